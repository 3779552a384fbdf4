package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$4 implements Runnable {
   public CPUApiService$ApiRequestTask$4() {
      throw null;
   }

   @Override
   public final void run() {
      throw null;
   }
}
