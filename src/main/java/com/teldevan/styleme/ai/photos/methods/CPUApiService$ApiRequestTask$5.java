package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$5 implements Runnable {
   public CPUApiService$ApiRequestTask$5() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
