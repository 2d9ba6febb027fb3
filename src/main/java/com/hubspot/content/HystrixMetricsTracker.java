/*
 * Feeds the outcomes of work run outside Hystrix into the metrics and circuit breaker of a Hystrix
 * command key. The constructor builds a NoopCommand only to obtain that key's metrics and breaker.
 * The record methods update them, and allowRequest and reset consult the breaker. trackFuture,
 * trackStage and execute time asynchronous work from a nanoTime start and report success or
 * failure when it completes.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.netflix.hystrix.HystrixCircuitBreaker;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandKey;
import com.netflix.hystrix.HystrixCommandMetrics;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

public class HystrixMetricsTracker implements CircuitMetrics {
    private final HystrixCommandKey commandKey;
    private final HystrixCommandMetrics metrics;
    private final HystrixCircuitBreaker circuitBreaker;

    public HystrixMetricsTracker(HystrixCommand.Setter setter) {
        // The command is never executed; building it ties this tracker to the metrics and breaker
        // Hystrix keeps for the setter's key.
        NoopCommand command = new NoopCommand(setter);
        this.commandKey = command.getCommandKey();
        this.metrics = command.getMetrics();
        this.circuitBreaker = command.getCircuitBreaker();
    }

    static class NoopCommand extends HystrixCommand<Void> {
        public NoopCommand(HystrixCommand.Setter setter) {
            super(setter);
        }

        @Override
        protected Void run() throws Exception {
            return null;
        }
    }

    @Override
    public void recordSuccess(long elapsed, TimeUnit timeUnit) {
        // Elapsed time is converted to milliseconds, so durations under 1 ms record as 0. Only
        // success also notifies the breaker; failures and timeouts touch the metrics alone.
        metrics.markSuccess(timeUnit.toMillis(elapsed));
        metrics.addUserThreadExecutionTime(timeUnit.toMillis(elapsed));
        circuitBreaker.markSuccess();
    }

    @Override
    public void recordFailure(long elapsed, TimeUnit timeUnit) {
        metrics.markFailure(timeUnit.toMillis(elapsed));
        metrics.markExceptionThrown();
    }

    @Override
    public void recordTimeout(long elapsed, TimeUnit timeUnit) {
        metrics.markTimeout(timeUnit.toMillis(elapsed));
    }

    @Override
    public boolean allowRequest() {
        if (circuitBreaker.allowRequest()) {
            return true;
        } else {
            // Counts the refusal as short-circuited, so the metrics show requests rejected by the
            // open breaker.
            metrics.markShortCircuited();
            return false;
        }
    }

    @Override
    public void reset() {
        // Turns a refused request into a SHORTCIRCUIT HystrixRuntimeException that names the
        // command key. Through allowRequest, it also marks a short circuit.
        if (!allowRequest()) {
            throw new HystrixRuntimeException(HystrixRuntimeException.FailureType.SHORTCIRCUIT, null, String.format("Short circuited while trying to execute %s", commandKey.name()), null, null);
        }
    }

    @Override
    public boolean isOpen() {
        return circuitBreaker.isOpen();
    }

    @Override
    public ExecutionTimer start() {
        return new ExecutionTimer(this);
    }

    @Override
    public void trackFuture(ListenableFuture<?> future) {
        // The start time is taken here, so any time spent before this call is not counted.
        this.trackFuture(future, System.nanoTime());
    }

    @Override
    public void trackFuture(ListenableFuture<?> future, long startTime) {
        Futures.addCallback(future, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                recordSuccess(System.nanoTime() - startTime, TimeUnit.NANOSECONDS);
            }

            @Override
            public void onFailure(Throwable t) {
                recordFailure(System.nanoTime() - startTime, TimeUnit.NANOSECONDS);
            }
        });
    }

    @Override
    public void trackStage(CompletionStage<?> stage) {
        this.trackStage(stage, System.nanoTime());
    }

    @Override
    public void trackStage(CompletionStage<?> stage, long startTime) {
        // Elapsed nanoseconds are measured when the stage completes, and any non-null error counts
        // as a failure.
        stage.whenComplete((ignored, error) -> {
            if (error == null) {
                recordSuccess(System.nanoTime() - startTime, TimeUnit.NANOSECONDS);
            } else {
                recordFailure(System.nanoTime() - startTime, TimeUnit.NANOSECONDS);
            }
        });
    }

    @Override
    public <T> CompletionStage<T> execute(Supplier<? extends CompletionStage<T>> supplier) {
        // When the breaker refuses, the supplier is never called and the exception comes back in a
        // failed stage rather than being thrown.
        try {
            reset();
        } catch (Exception e) {
            return CompletionStages.failed(e);
        }
        CompletionStage<T> stage = supplier.get();
        trackStage(stage);
        return stage;
    }
}
