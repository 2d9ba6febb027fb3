/*
 * Collects accepted items into lists of up to batchSize and hands each list to the wrapped
 * collection consumer as one executor task run through the retryer. accept fills the buffer and
 * flushes when it is full. flush can also be called directly, and close calls it before waiting on
 * every submitted task, so a failed batch surfaces there as a RuntimeException.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class BatchingConsumer<T> implements Closeable, Consumer<T> {
  /**
   * Holds every submitted batch task so close can wait on them; entries are never removed.
   */
  private final List<Future<?>> futures = new ArrayList<>();
  private final ExecutorService executorService;
  private final Consumer<Collection<T>> consumer;
  private final Retryer<Void> retryer;
  private final int batchSize;

  /**
   * Holds the current partial batch; flush replaces it with a new list rather than clearing it, so
   * the submitted task keeps its own list.
   */
  private List<T> buffer = new ArrayList<>();

  public BatchingConsumer(Consumer<Collection<T>> consumer, ExecutorService executorService, Retryer<Void> retryer, int batchSize) {
    this.batchSize = batchSize;
    this.executorService = executorService;
    this.consumer = consumer;
    this.retryer = retryer;
  }

  /**
   * Each get builds a new instance, and all of them share the same consumer, executor and retryer.
   */
  public static <T> Supplier<BatchingConsumer<T>> supplier(
    Consumer<Collection<T>> consumer,
    ExecutorService executorService,
    Retryer<Void> retryer,
    int batchSize
  ) {
    return () -> new BatchingConsumer<>(consumer, executorService, retryer, batchSize);
  }

  @Deprecated
  public BatchingConsumer(ExecutorService executorService, Consumer<Collection<T>> consumer, ConfigSource valueConfig, int batchSize) {
    // Retries on any exception and stops after the configured number of attempts, waiting by the
    // configured millisecond value between attempts.
    this(
      consumer,
      executorService,
      RetryerBuilder.<Void>newBuilder()
        .retryIfException()
        .withStopStrategy(StopStrategies.stopAfterAttempt(valueConfig.getInt("retryablecallable.maxretries")))
        .withWaitStrategy(DynamicWaitStrategies.exponentialWait(TimeUnit.MILLISECONDS, valueConfig.getInt("retryablecallable.maxwaitms"), TimeUnit.MILLISECONDS))
        .build(),
        batchSize);
  }

  public void accept(T consumable) {
    buffer.add(consumable);
    // An exact match is required: with batchSize 3, the third accept flushes. A batchSize of 0 or
    // less never matches, so batches then go out only on flush or close.
    if (buffer.size() == batchSize) {
      this.flush();
    }
  }

  @Override
  public void close() {
    this.flush();
    try {
      // Futures are awaited in submission order, and the first failure or interrupt ends the loop,
      // so later futures are not awaited.
      for (Future<?> future : futures) {
        future.get();
      }
    } catch (InterruptedException |
             ExecutionException e) {
      throw new RuntimeException(e);
    }
  }

  public void flush() {
    // Skipping an empty buffer means a close right after a full batch submits nothing extra.
    if (this.buffer.isEmpty()) return;

    // The task captures this local list, so replacing the field below does not change what the
    // task consumes.
    final List<T> buffer = this.buffer;
    futures.add(
      executorService.submit(() -> this.retryer.call(() -> {
        consumer.accept(buffer);
        return null;
      }))
    );
    this.buffer = new ArrayList<>(batchSize);
  }
}
