/*
 * Limits how many asynchronous tasks run at once and queues the rest. A task that wins a slot in
 * the shared inFlight counter starts at once; otherwise it is wrapped in a QueuedTask and offered
 * to the queue, or rejected with a failed future if the queue is full. Each returned future, on
 * completion, polls and starts one queued task, so queued work advances only as earlier work
 * completes. Both limits come from suppliers cached for one minute.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.StampedLock;

public class ConcurrencyLimiter<T> {
  private final StampedLock lock = new StampedLock();

  private final AtomicInteger inFlight = new AtomicInteger();

  private final Supplier<Integer> maxConcurrent;
  private final Queue<QueuedTask<T>> queue;
  private final Supplier<Integer> maxQueued;

  public ConcurrencyLimiter(java.util.function.Supplier<Integer> concurrencySupplier) {
    this(concurrencySupplier, new ConcurrentLinkedQueue<>(), () -> -1);
  }

  /**
   * The queue capacity is fixed at maxQueued, while featureToggle supplies the limit checked in
   * offerQueue; a negative toggle value skips that check, but a full queue still refuses offers.
   */
  public ConcurrencyLimiter(java.util.function.Supplier<Integer> concurrencySupplier, int maxQueued, java.util.function.Supplier<Integer> featureToggle) {
    this(concurrencySupplier, new ArrayBlockingQueue<>(maxQueued), featureToggle);
  }

  private ConcurrencyLimiter(java.util.function.Supplier<Integer> concurrencySupplier, Queue<QueuedTask<T>> queue, java.util.function.Supplier<Integer> featureToggle) {
    // Caching means the suppliers are consulted about once a minute, so a changed limit can take
    // up to a minute to apply.
    this.maxConcurrent = Suppliers.memoizeWithExpiration(concurrencySupplier::get, 1, TimeUnit.MINUTES);
    this.queue = queue;
    this.maxQueued = Suppliers.memoizeWithExpiration(featureToggle::get, 1, TimeUnit.MINUTES);
  }

  public CompletableFuture<T> submit(Callable<CompletableFuture<T>> task) {
    return enqueue(task, Optional.empty());
  }

  public CompletableFuture<T> submitWithTimeout(Callable<CompletableFuture<T>> task, long timeout, TimeUnit timeoutUnit) {
    // Converted to milliseconds to match the wall-clock deadline in QueuedTask; e.g. 2 SECONDS
    // becomes 2000.
    return enqueue(task, Optional.of(TimeUnit.MILLISECONDS.convert(timeout, timeoutUnit)));
  }

  private CompletableFuture<T> enqueue(Callable<CompletableFuture<T>> task, Optional<Long> maxWaitDuration) {
    CompletableFuture<T> future;
    if (tryAcquire()) {
      future = runSafely(task)
              .whenComplete((x, error) -> inFlight.decrementAndGet());
    } else {
      QueuedTask<T> queuedTask = new QueuedTask<>(task, inFlight, maxWaitDuration);
      if (offerQueue(queuedTask)) {
        future = queuedTask.getFuture();
        // Every in-flight task may have finished before the offer, so start a queued task if a
        // slot is free now.
        if (tryAcquire()) {
          // The slot is given back because QueuedTask.execute increments inFlight itself; the
          // polled task may be an earlier one than this.
          inFlight.decrementAndGet();
          executeNextQueued();
        }
      } else {
        return FutureUtils.failedFuture(new RejectedExecutionException("Could not queue future for execution."));
      }
    }
    // Every completion, including a queued task timing out, starts at most one queued task;
    // callers receive this dependent stage, not the original future.
    return future.whenComplete((x, error) -> executeNextQueued());
  }

  private void executeNextQueued() {
    QueuedTask<T> queuedTask = queue.poll();
    if (queuedTask != null) {
      queuedTask.execute();
    }
  }

  private boolean tryAcquire() {
    int maxConcurrentValue = maxConcurrent.get();
    int cur;
    do {
      cur = inFlight.get();
      // E.g. a limit of 3 with 3 in flight returns false; a limit of zero or below always returns
      // false.
      if (cur >= maxConcurrentValue) {
        return false;
      }
    } while (!inFlight.compareAndSet(cur, cur + 1));
    return true;
  }

  private static <T> CompletableFuture<T> runSafely(Callable<CompletableFuture<T>> task) {
    try {
      // Exceptions thrown synchronously become a failed future, so the whenComplete cleanup still
      // runs.
      return task.call();
    } catch (Throwable e) {
      return FutureUtils.failedFuture(e);
    }
  }

  private boolean offerQueue(QueuedTask<T> task) {
    int maxQueuedValue = maxQueued.get();
    if (maxQueuedValue < 0) {
      return queue.offer(task);
    }
    long readStamp = lock.readLock();
    try {
      // The size is rechecked after each lock change because another thread may have filled the
      // queue while no lock was held.
      while (queue.size() < maxQueuedValue) {
        // Upgrading succeeds only when no other reader holds the lock; otherwise the read lock is
        // dropped and a full write lock taken before looping.
        long writeStamp = lock.tryConvertToWriteLock(readStamp);
        if (writeStamp != 0L) {
          readStamp = writeStamp;
          return queue.offer(task);
        }
        lock.unlock(readStamp);
        readStamp = lock.writeLock();
      }
      return false;
    } finally {
      lock.unlock(readStamp);
    }
  }

  static class QueuedTask<T> {
    private static final AtomicIntegerFieldUpdater<QueuedTask> stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(QueuedTask.class, "hek");

    private final Callable<CompletableFuture<T>> task;
    private final CompletableFuture<T> future;
    private final AtomicInteger inFlight;
    private final long expiresAt;

    // 0 while pending, 1 once started; looked up by name through stateUpdater
    private volatile int hek = 0;

    private QueuedTask(Callable<CompletableFuture<T>> task, AtomicInteger inFlight, Optional<Long> maxWaitDuration) {
      this.task = task;
      this.future = new CompletableFuture<>();
      this.inFlight = inFlight;
      this.expiresAt = maxWaitDuration
              .map(d -> System.currentTimeMillis() + d)
              .orElse(0L);
    }

    private CompletableFuture<T> getFuture() {
      return future;
    }

    private void execute() {
      // Only the first caller moves hek from 0 to 1, so each queued task runs or times out at most
      // once.
      if (!stateUpdater.compareAndSet(this, 0, 1)) {
        return;
      }
      // The deadline is checked only when the task is polled; an expired task completes with
      // TimeoutException without running or counting toward inFlight.
      if (isExpired()) {
        TimeoutException timeoutException = new TimeoutException();
        future.completeExceptionally(timeoutException);
      } else {
        inFlight.incrementAndGet();
        runSafely(task).whenComplete((value, error) -> {
          inFlight.decrementAndGet();
          if (error == null) {
            future.complete(value);
          } else {
            future.completeExceptionally(error);
          }
        });
      }
    }

    private boolean isExpired() {
      // A deadline of 0 means no timeout; e.g. a 2000 ms wait set at time t expires once polled
      // after t+2000.
      return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
    }
  }

  // Only for testing
  @VisibleForTesting
  int getQueueSize() {
    long stamp = lock.tryOptimisticRead();
    int size = queue.size();
    if (!lock.validate(stamp)) {
      stamp = lock.readLock();
      try {
        size = queue.size();
      } finally {
        lock.unlockRead(stamp);
      }
    }
    return size;
  }

  @VisibleForTesting
  int getInFlight() {
    return inFlight.get();
  }
}
