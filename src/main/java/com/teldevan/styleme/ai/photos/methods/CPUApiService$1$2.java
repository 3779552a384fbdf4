package com.teldevan.styleme.ai.photos.methods;

import android.view.View;

class CPUApiService$1$2 implements View.OnClickListener {
   public CPUApiService$1$2() {
      throw null;
   }

   @Override
   public final void onClick(View view) {
      throw null;
   }
}
