package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$7$1 implements Runnable {
   public CPUApiService$ApiRequestTask$7$1() {
      throw null;
   }

   @Override
   public final void run() {
      if (CommonMethods.INSTANCE != null) {
         throw null;
      }
      throw null;
   }
}
