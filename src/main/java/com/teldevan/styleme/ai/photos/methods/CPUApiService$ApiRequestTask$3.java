package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$3 implements Runnable {
   public CPUApiService$ApiRequestTask$3() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
