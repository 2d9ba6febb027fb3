/*
 * Applies deadlines to asynchronous work with a Netty HashedWheelTimer. Each call schedules a
 * timer task that fails the returned future with TimeoutException when the delay passes, and that
 * task is cancelled once the work completes first. withTimeout wraps an existing stage, while
 * submitWithTimeout runs a Callable on an executor and also interrupts it if the timeout wins. The
 * variants without a timer argument share one static timer.
 */
package com.hubspot.content;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * Utilities for applying timeouts to CompletableFuture instances.
 */
public final class FutureTimeouts {

    /**
     * Created once when the class loads and shared by withTimeout and submitWithTimeout; nothing
     * in this class stops it.
     */
    private final static HashedWheelTimer timer = new HashedWheelTimer(
        ThreadFactories.newDaemonThreadFactory("javautils-future-timeouts")
    );

    /**
     * Create a {@link java.util.concurrent.Future} of {@code stage}'s value or completes exceptionally if
     * the timeout is reached. Cancels the timeout on completion.
     */
    public static <T> CompletableFuture<T> withTimeout(
        CompletionStage<T> stage,
        long timeout,
        TimeUnit unit
    ) {
        return withTimeoutUsing(stage, timer, timeout, unit);
    }

    /**
     * A version of {@link #withTimeout(CompletionStage, long, TimeUnit)} that accepts a specific scheduling
     * mechanism to use.
     */
    public static <T> CompletableFuture<T> withTimeoutUsing(
        CompletionStage<T> stage,
        HashedWheelTimer timer,
        long timeout,
        TimeUnit unit
    ) {
        // thenApply with the identity function yields a new future, so failing it on timeout
        // leaves the caller's stage untouched. Whichever of the stage or the timer completes it
        // first wins, and the later completion is ignored.
        final CompletableFuture<T> result = stage.thenApply(t -> t).toCompletableFuture();
        final Timeout t = timer.newTimeout(timeout1 -> result.completeExceptionally(new TimeoutException()), timeout, unit);
        // Cancels the pending timer task on any completion, so finished work does not leave tasks
        // waiting in the wheel.
        result.whenComplete((BiConsumer<T, Throwable>) (ignore1, ignore2) -> t.cancel());
        return result;
    }

    public static <T> CompletableFuture<T> submitWithTimeout(
        Callable<T> callable,
        ExecutorService executor,
        long timeout,
        TimeUnit unit
    ) {
        return submitWithTimeoutUsing(
            callable,
            executor,
            timer,
            timeout,
            unit
        );
    }

    public static <T> CompletableFuture<T> submitWithTimeoutUsing(
        Callable<T> callable,
        ExecutorService executor,
        HashedWheelTimer timer,
        long timeout,
        TimeUnit unit
    ) {
        final CompletableFuture<T> result = new CompletableFuture<T>();
        // The task is submitted before the timeout is scheduled, so a task that finishes before
        // set runs sees null and skips cancelling.
        final AtomicReference<Timeout> timeoutHolder = new AtomicReference<>();
        final Future<Void> submitted = executor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                boolean completed;
                try {
                    completed = result.complete(callable.call());
                } catch (Throwable e) {
                    completed = result.completeExceptionally(e);
                }
                // Only the thread that completed the result cancels the timer; if the timeout
                // already won, complete returns false.
                if (completed) {
                    final Timeout nullableTimeout = timeoutHolder.get();
                    if (nullableTimeout != null) {
                        nullableTimeout.cancel();
                    }
                }
                return null;
            }
        });

        timeoutHolder.set(timer.newTimeout(timeout1 -> {
            // Interrupts the task only when this timer really failed the result, so a task that
            // just completed is not cancelled.
            if (!result.isDone() && result.completeExceptionally(new TimeoutException())) {
                submitted.cancel(true);
            }
        }, timeout, unit));

        return result;
    }

    private FutureTimeouts() {}
}
