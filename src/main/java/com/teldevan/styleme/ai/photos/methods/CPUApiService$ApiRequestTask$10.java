package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$10 implements Runnable {
   public CPUApiService$ApiRequestTask$10() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
