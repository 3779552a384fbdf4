package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$8 implements Runnable {
   CPUApiService$ApiRequestTask$8() {
   }

   @Override
   public final void run() {
      if (CommonMethods.INSTANCE != null) {
         throw null;
      }

   }
}
