package com.teldevan.styleme.ai.photos.methods;

import android.view.View;

class CPUApiService$ApiRequestTask$10$1 implements View.OnClickListener {
   public CPUApiService$ApiRequestTask$10$1() {
      throw null;
   }

   @Override
   public final void onClick(View view) {
      throw null;
   }
}
