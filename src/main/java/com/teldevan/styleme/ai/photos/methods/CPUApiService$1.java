package com.teldevan.styleme.ai.photos.methods;

import android.app.Dialog;

class CPUApiService$1 implements Runnable {
   CPUApiService$1() {
   }

   @Override
   public final void run() {
      new Dialog(null);
      throw null;
   }
}
