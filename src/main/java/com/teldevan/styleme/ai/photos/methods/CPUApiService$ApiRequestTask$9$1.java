package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$9$1 implements Runnable {
   CPUApiService$ApiRequestTask$9$1() {
   }

   @Override
   public final void run() {
      throw null;
   }
}
