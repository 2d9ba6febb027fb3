/*
 * Callback wrapper that reports a trace exit event in a given context before passing each outcome
 * to the delegate. The delegate is called in finally, so it still runs if reporting throws.
 * Reporting swallows its own exceptions and afterward restores the thread's previous default trace
 * context.
 */
package com.hubspot.content;

import com.tracelytics.api.ext.Trace;
import com.tracelytics.api.ext.TraceContext;
import com.tracelytics.api.ext.TraceEvent;

class TracedCallback implements ResponseCallback2 {
  private final TraceContext tracingContext;
  private final String traceName;
  private final ResponseCallback2 delegate;

  TracedCallback(
      TraceContext tracingContext,
      String traceName,
      ResponseCallback2 delegate
  ) {
    this.tracingContext = tracingContext;
    this.traceName = traceName;
    this.delegate = delegate;
  }

  @Override
  public void onResponse(HttpResponse2 response) {
    try {
      reportExitEvent();
    } finally {
      delegate.onResponse(response);
    }
  }

  @Override
  public void failed(Exception ex) {
    try {
      reportExitEvent();
    } finally {
      delegate.failed(ex);
    }
  }

  @Override
  public void cancelled() {
    try {
      reportExitEvent();
    } finally {
      delegate.cancelled();
    }
  }

  private void reportExitEvent() {
    // A null context means no trace was captured, and only the delegation happens.
    if (tracingContext == null) {
      return;
    }

    try {
      TraceContext before = TraceContext.getDefault();
      tracingContext.setAsDefault();

      try {
        TraceEvent exit = Trace.createExitEvent(traceName);
        exit.report();
      } finally {
        // When there was no previous default, the default is cleared rather than left pointing at
        // the request's context.
        if (before != null) {
          before.setAsDefault();
        } else {
          TraceContext.clearDefault();
        }
      }
    } catch (Exception ignored) {}
  }
}
