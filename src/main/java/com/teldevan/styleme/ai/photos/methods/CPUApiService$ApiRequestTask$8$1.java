package com.teldevan.styleme.ai.photos.methods;

class CPUApiService$ApiRequestTask$8$1 implements Runnable {
   public CPUApiService$ApiRequestTask$8$1() {
      throw null;
   }

   @Override
   public final void run() {
      CommonMethods methods = CommonMethods.INSTANCE;
      if (methods != null) {
         // Clears the running flag on the shared instance. Nothing happens when INSTANCE is null.
         methods.waitingForResult = false;
         throw null;
      }

   }
}
