/*
 * Runs an asynchronous callable and retries it without blocking until its outcome is accepted or
 * the stop strategy gives up. callAttempt wraps each call's outcome as a Success or Failure
 * attempt. attemptAsync then retries when a RetryDelayException sits in the failure's cause chain
 * or the retry predicate matches, scheduling the next call on a HashedWheelTimer, or running it at
 * once for a zero delay. One stopwatch, started with the first call, feeds elapsed time to both
 * the stop and wait strategies, and execute unwraps the final attempt into a value or an
 * exceptional completion.
 */
package com.hubspot.content;

import static com.google.common.base.Preconditions.checkNotNull;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import com.github.rholder.retry.Attempt;
import com.github.rholder.retry.RetryException;
import com.github.rholder.retry.StopStrategy;
import com.github.rholder.retry.WaitStrategy;
import com.google.common.base.Predicate;
import com.google.common.base.Throwables;
import com.google.seventeen.common.base.Stopwatch;

import io.netty.util.HashedWheelTimer;

import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.Immutable;

public class AsyncRetryer<V> {

  /**
   * Delayed retries use this timer when present, else shadedTimer, whose get() throws if it is
   * empty too.
   */
  private final Optional<HashedWheelTimer> timer;
  private final Optional<nettyfourone.io.netty.util.HashedWheelTimer> shadedTimer;
  private final StopStrategy stopStrategy;
  private final WaitStrategy waitStrategy;
  private final Predicate<Attempt<V>> retryPredicate;

  AsyncRetryer(
      Optional<HashedWheelTimer> timer,
      Optional<nettyfourone.io.netty.util.HashedWheelTimer> shadedTimer,
      StopStrategy stopStrategy,
      WaitStrategy waitStrategy,
      Predicate<Attempt<V>> retryPredicate
  ) {
    this.timer = timer;
    this.shadedTimer = shadedTimer;
    this.stopStrategy = checkNotNull(stopStrategy, "null stopStrategy");
    this.waitStrategy = checkNotNull(waitStrategy, "null waitStrategy");
    this.retryPredicate = retryPredicate;
  }

  /**
   * The first call runs synchronously on the caller's thread before execute returns. A final
   * Failure completes the result exceptionally with its original cause; when the stop strategy
   * ends retries, the cause is a RetryException holding the attempt count and last attempt.
   */
  public CompletableFuture<V> execute(Callable<CompletableFuture<? extends V>> callable) {
    int startAttempt = 1;
    return attemptAsync(callable, callAttempt(callable), Stopwatch.createStarted(), startAttempt)
        .thenCompose(attempt -> {
          if (attempt.hasException()) {
            CompletableFuture<V> future = new CompletableFuture<>();
            future.completeExceptionally(attempt.getExceptionCause());
            return future;
          } else {
            return CompletableFuture.completedFuture(attempt.getResult());
          }
        });
  }

  private CompletableFuture<Attempt<V>> attemptAsync(Callable<CompletableFuture<? extends V>> callable,
                                                   CompletableFuture<Attempt<V>> attemptFuture,
                                                   Stopwatch stopwatch,
                                                   int attemptNumber) {
    // A RetryDelayException forces a retry even when the predicate would reject the attempt; the
    // predicate is consulted only when none was found (-1). An attempt that is not retried, failed
    // or not, ends the chain as is.
    return attemptFuture.thenCompose(attempt -> {
      long retryAfter = getRetryAfter(attempt);
      if (retryAfter == -1 && !retryPredicate.apply(attempt)) {
        return CompletableFuture.completedFuture(attempt);
      }

      long sinceFirstAttemptMillis = stopwatch.elapsed(MILLISECONDS);

      // attemptNumber is the attempt just finished, so a strategy that stops after 3 attempts
      // stops here on attempt 3 instead of launching a fourth; an exception-requested delay does
      // not bypass this check.
      if (stopStrategy.shouldStop(attemptNumber, sinceFirstAttemptMillis)) {
        CompletableFuture<Attempt<V>> future = new CompletableFuture<>();
        future.completeExceptionally(new RetryException(attemptNumber, attempt));
        return future;
      } else {
        long delay = computeDelay(retryAfter, attemptNumber, sinceFirstAttemptMillis);
        // nextFuture is returned at once and later completed with whatever the recursive chain
        // yields, success or failure, so the outer thenCompose stays pending across timer delays.
        CompletableFuture<Attempt<V>> nextFuture = new CompletableFuture<>();
        Runnable runnable = () -> attemptAsync(callable, callAttempt(callable), stopwatch, attemptNumber + 1)
            .whenComplete((nextAttempt, throwable) -> {
              if (throwable == null) {
                nextFuture.complete(nextAttempt);
              } else {
                nextFuture.completeExceptionally(throwable);
              }
            });

        // A zero delay runs the next attempt right away on the thread that completed the previous
        // attempt's future.
        if (delay == 0) {
          runnable.run();
        } else if (timer.isPresent()) {
          timer.get().newTimeout(timeout -> runnable.run(), delay, MILLISECONDS);
        } else {
          shadedTimer.get().newTimeout(timeout -> runnable.run(), delay, MILLISECONDS);
        }

        return nextFuture;
      }
    });
  }

  /**
   * A delay found in the cause chain is used verbatim (500 stays 500 on any attempt number);
   * otherwise the wait strategy decides. Strategy failures are rethrown with the inputs in the
   * message and, being thrown inside attemptAsync's lambda, fail the chain.
   */
  private long computeDelay(long retryAfter, int attemptNumber, long sinceFirstAttemptMillis) {
    try {
      return retryAfter == -1 ? waitStrategy.computeSleepTime(attemptNumber, sinceFirstAttemptMillis) : retryAfter;
    } catch (Throwable t) {
      throw new RuntimeException(
          String.format(
              "Exception while trying to compute sleep time. Strategy:%s, attemptNumber:%s, delaySinceFirstAttempt:%s, retryDelay:%s",
              waitStrategy,
              attemptNumber,
              sinceFirstAttemptMillis,
              retryAfter),
          t);
    }
  }

  /**
   * The returned future completes normally with a Success or Failure; an exception thrown by the
   * callable itself, including from a null returned future, becomes an already-completed Failure.
   */
  private CompletableFuture<Attempt<V>> callAttempt(Callable<CompletableFuture<? extends V>> callable) {
    try {
      return callable.call()
          .handle((success, exception) -> {
            if (exception == null) {
              return new Success<V>(success);
            } else {
              return new Failure<V>(exception);
            }
          });
    } catch (Exception e) {
      CompletableFuture<Attempt<V>> attempt = new CompletableFuture<>();
      attempt.complete(new Failure<>(e));
      return attempt;
    }
  }

  /**
   * Scans the cause chain from the outermost throwable inward and returns the first
   * RetryDelayException's delay; -1 means none, so a requested delay of -1 counts as no request.
   */
  private long getRetryAfter(Attempt<V> attempt) {
    if (attempt.hasException()) {
      for (Throwable throwable : Throwables.getCausalChain(attempt.getExceptionCause())) {
        if (throwable instanceof RetryDelayException) {
          return ((RetryDelayException) throwable).getDelayMillis();
        }
      }
    }
    return -1;
  }


  /**
   * Keeps the cause inside an ExecutionException so get() throws in the form Attempt declares,
   * while getExceptionCause returns the original throwable.
   */
  @Immutable
  static final class Failure<R> implements Attempt<R> {
    private final ExecutionException exception;

    public Failure(Throwable cause) {
      this.exception = new ExecutionException(cause);
    }

    @Override
    public R get() throws ExecutionException {
      throw exception;
    }

    @Override
    public boolean hasResult() {
      return false;
    }

    @Override
    public boolean hasException() {
      return true;
    }

    @Override
    public R getResult() throws IllegalStateException {
      throw new IllegalStateException("The attempt resulted in an exception, not in a result");
    }

    @Override
    public Throwable getExceptionCause() throws IllegalStateException {
      return exception.getCause();
    }
  }

  @Immutable
  static final class Success<R> implements Attempt<R> {
    private final R result;

    public Success(R result) {
      this.result = result;
    }

    @Override
    public R get() throws ExecutionException {
      return result;
    }

    @Override
    public boolean hasResult() {
      return true;
    }

    @Override
    public boolean hasException() {
      return false;
    }

    @Override
    public R getResult() throws IllegalStateException {
      return result;
    }

    @Override
    public Throwable getExceptionCause() throws IllegalStateException {
      throw new IllegalStateException("The attempt resulted in a result, not in an exception");
    }
  }


  static class Outcome<V> {
    private final V value;
    private final Throwable throwable;

    public Outcome(V value, Throwable throwable) {
      this.value = value;
      this.throwable = throwable;
    }
  }
}
