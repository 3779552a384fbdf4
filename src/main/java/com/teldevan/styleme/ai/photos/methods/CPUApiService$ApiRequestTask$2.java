package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$2 implements Runnable {
   public CPUApiService$ApiRequestTask$2() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
