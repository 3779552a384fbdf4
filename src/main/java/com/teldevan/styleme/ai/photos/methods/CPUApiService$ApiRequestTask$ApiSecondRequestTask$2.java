package com.teldevan.styleme.ai.photos.methods;

/**
 * Keeps the task that created it. Logs the notifydialogShown event only when the shared
 * CommonMethods instance exists.
 */
class CPUApiService$ApiRequestTask$ApiSecondRequestTask$2 implements Runnable {
   public final CPUApiService.ApiRequestTask.ApiSecondRequestTask task;

   public CPUApiService$ApiRequestTask$ApiSecondRequestTask$2(CPUApiService.ApiRequestTask.ApiSecondRequestTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      if (CommonMethods.INSTANCE != null) {
         // logEvent is static, but it is only called while INSTANCE is non-null.
         CommonMethods.logEvent(null, null, "notifydialogShown", "notifydialogShown");
      }
   }
}
