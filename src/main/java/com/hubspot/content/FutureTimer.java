/*
 * Records into the histogram the milliseconds from wrapping a future until it completes.
 */
package com.hubspot.content;

import com.yammer.metrics.core.Histogram;

import java.util.concurrent.CompletableFuture;

public final class FutureTimer {
  private FutureTimer() {}

  public static <T> CompletableFuture<T> timeFuture(CompletableFuture<T> future, Histogram timer ) {
    // Timing starts here, so work done before this call is not counted.
    long start = System.currentTimeMillis();

    // Records on normal or exceptional completion.
    return future.whenComplete((x, t) -> timer.update(System.currentTimeMillis() - start));
  }
}
