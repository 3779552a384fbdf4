package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$1 implements Runnable {
   public CPUApiService$ApiRequestTask$1() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
