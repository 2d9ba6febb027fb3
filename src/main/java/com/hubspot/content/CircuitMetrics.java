/*
 * Defines one contract for recording call outcomes and durations, asking whether a call may go
 * ahead, resetting and querying open state, and tracking futures or stages with or without a
 * timeout. The nested timer reads the clock once when it is built and reports the elapsed
 * nanoseconds to its monitor through whichever stop method the caller invokes.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

public interface CircuitMetrics {
    void recordSuccess(long duration, TimeUnit unit);

    void recordFailure(long duration, TimeUnit unit);

    void recordTimeout(long duration, TimeUnit unit);

    boolean allowRequest();

    void reset();

    boolean isOpen();

    ExecutionTimer start();

    void trackFuture(ListenableFuture<?> future);

    void trackFuture(ListenableFuture<?> future, long timeoutMs);

    void trackStage(CompletionStage<?> future);

    void trackStage(CompletionStage<?> future, long timeoutMs);

    <T> CompletionStage<T> execute(Supplier<? extends CompletionStage<T>> thunk);

    /**
     * Captures System.nanoTime() at construction, and each stop method passes the nanoseconds
     * elapsed since then to the matching record method. Nothing stops a caller from invoking more
     * than one stop method, and each call records a separate outcome.
     */
    static class ExecutionTimer {
        private final CircuitMetrics monitor;
        private final long startNanos;

        public ExecutionTimer(CircuitMetrics monitor) {
            this.monitor = monitor;
            this.startNanos = System.nanoTime();
        }

        public void stopAsSuccess() {
            monitor.recordSuccess(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }

        public void stopAsFailure() {
            monitor.recordFailure(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }

        public void timeout() {
            monitor.recordTimeout(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }
    }
}
