/*
 * Routes process lifecycle events to MyAppApplication. callMethods ignores the onAny pass and, for
 * ON_START, calls onMoveToForeground. When a MethodCallsLogger is present, it is asked first, so
 * it can veto a repeat call within the same dispatch.
 */
package com.teldevan.styleme.ai.photos.methods;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Dispatches ON_START to MyAppApplication.onMoveToForeground().
public class MyAppApplication_LifecycleAdapter implements GeneratedAdapter {
  public final MyAppApplication application;

  public MyAppApplication_LifecycleAdapter(MyAppApplication application) {
    this.application = application;
  }

  @Override
  public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        application.onMoveToForeground();
      }
    }
  }
}
