package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Coordinate shutdown of the consumer thread.
 */
public class ShutdownCoordinator {

  private static final Logger LOG = LoggerFactory.getLogger(ShutdownCoordinator.class);
  /**
   * Reasons queue up until handle() drains them. Only a non-empty drain triggers shutdown.
   */
  private final LinkedBlockingQueue<String> pendingShutdownReasons = new LinkedBlockingQueue<String>();
  private final LinkedBlockingQueue<Throwable> shutdownErrors = new LinkedBlockingQueue<Throwable>();
  private final AtomicBoolean shutdownTriggered = new AtomicBoolean(false);

  /**
   * Opened exactly once, by the first shutdown. Later awaits return at once.
   */
  private final CountDownLatch shutdownLatch = new CountDownLatch(1);

  /**
   * Queue a reason for a normal shutdown.
   *
   * @param reason human-readable reason describing why the shutdown was requested
   */
  public void signalShutdown(String reason) {
    try {
      pendingShutdownReasons.put(reason);
    } catch (InterruptedException e) {
      LOG.warn(String.format("Interrupted trying to signal shutdown (reason: '%s')", reason));
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Handle normal shutdown signal.
   */
  public void handle() {
    List<String> pendings = Lists.newArrayList();
    // Takes every reason queued so far, so all of them are logged together in one line.
    pendingShutdownReasons.drainTo(pendings);
    if (pendings.isEmpty()) {
      return;
    }

    LOG.info(String.format("Normal shutdown signaled (%s)", Joiner.on("; ").join(pendings)));

    shutdown(true);
  }

  public void handleError(Throwable t) {
    LOG.error(String.format("Error shutdown signaled (uncaught exception in thread '%s')", Thread.currentThread().getName()), t);

    try {
      // All errors are queued, but the await methods report only the first one.
      shutdownErrors.put(t);
    } catch (InterruptedException e) {
      shutdownErrors.offer(t);
      Thread.currentThread().interrupt();
    }

    shutdown(true);
  }

  /**
   * Blocks calling thread until a shutdown is triggered.
   *
   * @return the first recorded shutdown error, if any
   * @throws InterruptedException if the current thread is interrupted while waiting
   */
  public Optional<? extends Throwable> awaitShutdown() throws InterruptedException {
    shutdownLatch.await();
    return drainShutdownErrors();
  }

  /**
   * Blocks calling thread for maximum duration until a shutdown is triggered.
   *
   * @return the first recorded shutdown error, if any
   * @throws InterruptedException if the current thread is interrupted while waiting
   * @throws TimeoutException if waited without having been triggered
   */
  public Optional<? extends Throwable> awaitShutdownWithTimeout(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
    if (!shutdownLatch.await(timeout, unit)) {
      throw new TimeoutException("timed-out waiting for shutdown to be triggered");
    }
    return drainShutdownErrors();
  }

  /**
   * Draining empties the queue. A second await after shutdown therefore returns absent.
   */
  private Optional<? extends Throwable> drainShutdownErrors() {
    List<Throwable> errors = Lists.newArrayList();
    shutdownErrors.drainTo(errors);
    if (errors.isEmpty()) {
      return Optional.absent();
    }

    return Optional.of(errors.get(0));
  }

  /**
   * Trigger a shutdown without interrupting the current thread.
   */
  public void triggerShutdown() {
    shutdown(false);
  }

  /**
   * @param clearInterruptState when true, the current thread is interrupted after the shutdown is triggered
   */
  private void shutdown(boolean clearInterruptState) {
    // Only the first caller proceeds. Later shutdown calls are logged and ignored.
    if (!shutdownTriggered.compareAndSet(false, true)) {
      LOG.info("Shutdown already triggered, ignoring.");
      return;
    }

    LOG.info(String.format("Shutdown triggered by thread '%s'.", Thread.currentThread().getName()));
    shutdownLatch.countDown();

    if (clearInterruptState) {
      // Interrupts the calling thread so any blocking work it returns to is cut short.
      Thread.currentThread().interrupt();
    }
  }
}
