package com.hubspot.content;

import com.google.seventeen.common.util.concurrent.ThreadFactoryBuilder;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

public class FutureUtils {
  private FutureUtils() {
  }
  public static <T> CompletableFuture<Void> allOf(Collection<CompletableFuture<T>> futures) {
    return CompletableFuture.allOf(futures.toArray(new CompletableFuture[futures.size()]));
  }

  /**
   * With an empty collection the returned future never completes, unlike allOf, which completes at
   * once.
   */
  public static <T> CompletableFuture<Object> anyOf(Collection<CompletableFuture<T>> futures) {
    return CompletableFuture.anyOf(futures.toArray(new CompletableFuture[futures.size()]));
  }

  public static <T> CompletableFuture<T> failedFuture(Throwable error) {
    CompletableFuture<T> future = new CompletableFuture<>();
    future.completeExceptionally(error);
    return future;
  }

  /**
   * Completes with the timer's Timeout handle once the delay passes. If scheduling throws, e.g. on
   * a stopped timer, a failed future is returned instead.
   */
  public static CompletableFuture<Timeout> delay(HashedWheelTimer timer, long duration, TimeUnit timeUnit) {
    try {
      CompletableFuture<Timeout> future = new CompletableFuture<>();
      timer.newTimeout(future::complete, duration, timeUnit);
      return future;
    } catch (Throwable e) {
      return failedFuture(e);
    }
  }

  public static CompletableFuture<nettyfourone.io.netty.util.Timeout> delay(nettyfourone.io.netty.util.HashedWheelTimer timer, long duration, TimeUnit timeUnit) {
    try {
      CompletableFuture<nettyfourone.io.netty.util.Timeout> future = new CompletableFuture<>();
      timer.newTimeout(future::complete, duration, timeUnit);
      return future;
    } catch (Throwable e) {
      return failedFuture(e);
    }
  }

  /**
   * Packs value and error into an Outcome so fn runs on both success and failure, then flattens
   * the stage fn returns.
   */
  public static <T, U> CompletableFuture<U> handleResult(CompletionStage<T> stage, BiFunction<? super T, Throwable, ? extends CompletionStage<U>> fn) {
    return stage
      .handle((item, error) -> new Outcome<>(item, error))
      .thenCompose(outcome -> fn.apply(outcome.item, outcome.error))
      .toCompletableFuture();
  }

  public static <T, U> CompletableFuture<U> handleResultAsync(CompletionStage<T> stage, BiFunction<? super T, Throwable, ? extends CompletionStage<U>> fn, ExecutorService executor) {
    return stage
      .handleAsync((item, error) -> new Outcome<>(item, error), executor)
      .thenComposeAsync(outcome -> fn.apply(outcome.item, outcome.error), executor)
      .toCompletableFuture();
  }

  static class Outcome<T> {
    private final T item;
    private final Throwable error;

    public Outcome(T item, Throwable error) {
      this.item = item;
      this.error = error;
    }
  }

  /**
   * Daemon threads, so this shared timer does not keep the JVM alive.
   */
  private static final HashedWheelTimer DEFAULT_TIMER = new HashedWheelTimer(
      new ThreadFactoryBuilder().setDaemon(true).setNameFormat("futures-utils-%s").build());

  /**
   * Ensures the passed in {@link CompletionStage} expires after the timout duration, sending a {@link TimeoutException} if so.
   * If the stage completes before the timeout is completed, then the timeout is canceled.
   */
  public static <T> CompletableFuture<T> withTimeout(CompletionStage<T> stage, long duration, TimeUnit timeUnit) {
    // Uses the io.netty timer overload.
    return withShadedTimeout(stage, DEFAULT_TIMER, duration, timeUnit);
  }

  /**
   * Ensures the passed in {@link CompletionStage} expires after the timout duration, sending a {@link TimeoutException} if so.
   * If the stage completes before the timeout is completed, then the timeout is canceled.
   */
  public static <T> CompletableFuture<T> withTimeout(CompletionStage<T> stage, nettyfourone.io.netty.util.HashedWheelTimer timer,
                                                     long duration, TimeUnit timeUnit) {
    // The identity thenApply gives a separate future, so the timeout fails only the returned
    // future and never the caller's stage.
    CompletableFuture<T> future = stage.thenApply((t) -> t).toCompletableFuture();

    nettyfourone.io.netty.util.Timeout timeout = timer.newTimeout(
          (to) -> future.completeExceptionally(new TimeoutException()),
          duration,
          timeUnit
        );

    // Cancelling on completion frees the timer entry. If the timer fired first, the stage's later
    // value is ignored.
    future.whenComplete((val, err) -> {
      timeout.cancel();
    });
    return future;
  }

  /**
   * Ensures the passed in {@link CompletionStage} expires after the timout duration, sending a {@link TimeoutException} if so.
   * If the stage completes before the timeout is completed, then the timeout is canceled.
   */
  public static <T> CompletableFuture<T> withShadedTimeout(CompletionStage<T> stage, HashedWheelTimer timer,
                                                     long duration, TimeUnit timeUnit) {
    // Separate future so the timeout does not complete the caller's stage.
    CompletableFuture<T> future = stage.thenApply((t) -> t).toCompletableFuture();

    Timeout timeout = timer.newTimeout(
      (to) -> future.completeExceptionally(new TimeoutException()),
      duration,
      timeUnit
    );

    future.whenComplete((val, err) -> {
      timeout.cancel();
    });
    return future;
  }

  /**
   * Run a task in the provided executor and schedule a timeout after a delay. If the task does not complete before the
   * timeout, the task will be interrupted (if possible) and the Future will be completed exceptionally with a TimeoutException
   */
  public static <T> CompletableFuture<T> runWithTimeout(Callable<T> task, ExecutorService executorService,
                                                        long duration, TimeUnit timeUnit) {
    return runWithTimeout(task, executorService, DEFAULT_TIMER, duration, timeUnit);
  }

  /**
   * Run a task in the provided executor and schedule a timeout after a delay. If the task does not complete before the
   * timeout, the task will be interrupted (if possible) and the Future will be completed exceptionally with a TimeoutException
   */
  public static <T> CompletableFuture<T> runWithTimeout(Callable<T> task, ExecutorService executorService,
                                                        HashedWheelTimer timer, long duration, TimeUnit timeUnit) {
    CompletableFuture<T> future = new CompletableFuture<>();

    AtomicReference<Timeout> timeout = new AtomicReference<>();

    Future<?> taskFuture = executorService.submit(() -> {
      // complete returns false if the timer already failed the future, and the timer is then left
      // alone.
      boolean completed;
      try {
        completed = future.complete(task.call());
      } catch (Throwable e) {
        completed = future.completeExceptionally(e);
      }
      if (completed) {
        // The timeout is set only after submit, so a fast task can find it null. The timer then
        // fires later, finds the future done and does nothing.
        Timeout t = timeout.get();
        if (t != null) {
          t.cancel();
        }
      }
      return null;
    });

    timeout.set(timer.newTimeout(
      (to) -> {
        if (!future.isDone()) {
          // Interrupt the task only when this timeout completed the future, not when the result
          // arrived between the check and here.
          boolean completed = future.completeExceptionally(new TimeoutException());
          if (completed) {
            taskFuture.cancel(true);
          }
        }
      },
      duration,
      timeUnit
    ));

    return future;
  }
}
