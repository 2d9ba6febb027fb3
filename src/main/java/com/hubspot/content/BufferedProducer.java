/*
 * Puts each message into a bounded in-memory queue without waiting for space. A fixed pool of
 * daemon threads repeatedly empties that queue and sends everything drained as one batch to the
 * delegate producer, with retries. A message that does not fit goes to the fallback producer, is
 * dropped, or causes an exception, depending on configuration. Each queued message carries the
 * partition multiset captured from ActivityContext when it was queued, and that context is rebuilt
 * from the batch before sending. The shared running flag stops the drain loops and the re-queue
 * path, and close flushes whatever is left on the calling thread.
 */
package com.hubspot.content;

import com.github.rholder.retry.Retryer;
import com.github.rholder.retry.RetryerBuilder;
import com.github.rholder.retry.StopStrategies;
import com.github.rholder.retry.WaitStrategies;
import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.Meter;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kafka.javaapi.producer.Producer;
import kafka.producer.KeyedMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferedProducer extends BatchProducer<String, byte[]> implements Closeable {
  private final static Logger LOGGER = LoggerFactory.getLogger(BufferedProducer.class);

  /**
   * Cleared only by close; the drain loops and the re-queue branch of sendBatch both read it.
   */
  private final AtomicBoolean running = new AtomicBoolean(true);
  private final BufferedProducerConfig config;
  private final ExecutorService drainExecutor;
  /**
   * Holds at most getBufferSize entries; each entry pairs the ActivityContext multiset captured by
   * partitionSet with the message itself.
   */
  private final BlockingQueue<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> buffer;
  private final Producer<String, byte[]> delegate;
  private final Optional<Producer<String, byte[]>> fallback;
  private final Retryer<Void> retryer;

  /**
   * Marked both when a message is silently dropped and just before enqueue throws for lack of
   * room.
   */
  private final Meter droppedMeter = HubMetricsRegistry.getInstance().meter("buffered producer dropped messages", "messages", TimeUnit.MINUTES);
  private final Meter queuedMeter = Metrics.defaultRegistry().newMeter(getClass(), "buffered.producer.queued.messages", "messages", TimeUnit.MINUTES);

  public BufferedProducer(Producer<String, byte[]> delegate, Optional<Producer<String, byte[]>> fallback, BufferedProducerConfig config) {
    Preconditions.checkArgument(config.getDrainingThreads() > 0, "Should have at least 1 draining thread.");
    drainExecutor = Executors.newFixedThreadPool(config.getDrainingThreads(), ThreadFactories.newDaemonThreadFactory("kafka-buffered-producer"));
    // ArrayBlockingQueue rejects a capacity below 1, so a config whose buffer size was never set
    // fails here.
    buffer = new ArrayBlockingQueue<>(config.getBufferSize());
    this.config = config;
    this.delegate = delegate;
    this.fallback = fallback;
    // stopAfterAttempt counts the first try, so getRetries of 3 means up to three delegate sends,
    // with getBackoffMs between them; any exception triggers another attempt.
    this.retryer = RetryerBuilder.<Void>newBuilder().retryIfException()
            .withStopStrategy(StopStrategies.stopAfterAttempt(config.getRetries()))
            .withWaitStrategy(WaitStrategies.fixedWait(config.getBackoffMs(), TimeUnit.MILLISECONDS))
            .build();

    for (int i = 0; i < config.getDrainingThreads(); i++) {
      startDrainThread();
    }

    HubMetricsRegistry.getInstance().addGauge("async producer buffer usage %", new Gauge<Float>() {
      @Override
      public Float value() {
        // Percent of capacity in use; for example, 250 messages queued in a 1000-slot buffer gives
        // 25.0.
        return 100f * buffer.size() / config.getBufferSize();
      }
    });
  }

  private Multiset<Integer> partitionSet() {
    Multiset<Integer> set = HashMultiset.create();
    // A known portal id wins and the multiset then holds just that id; otherwise the context's
    // entries are used as returned.
    Optional<Integer> id = ActivityContext.findPortalId();
    if (id.isPresent()) {
      set.add(id.get());
      return set;
    }
    return ActivityContext.getEntries();
  }

  private void enqueue(KeyedMessage<String, byte[]> message) {
    // offer never blocks and fails at once when the queue is full; only then are the fallback,
    // drop and throw branches tried, in that order, with the fallback send running on the caller's
    // thread.
    if (buffer.offer(Pair2.of(partitionSet(), message))) {
      queuedMeter.mark();
    } else if (fallback.isPresent()) {
      fallback.get().send(message);
    } else if (config.isAllowDroppedMessages()) {
      droppedMeter.mark();
      LOGGER.debug("DROPPING MESSAGE ON THE FLOOR since allow.dropped.messages is true and there's no fallback producer.");
    } else {
      droppedMeter.mark();
      throw new RuntimeException("Failed to produce to buffered producer and no fallback available.");
    }
  }
  
  private void drainBuffer(List<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> list) throws Exception {
    // One drain thread reuses this list on every pass, so it is emptied first.
    list.clear();

    // drainTo without a limit takes everything queued at this moment, so a drain-thread batch can
    // be larger than getBatchSize.
    buffer.drainTo(list);

    if (!list.isEmpty()) {
      sendBatch(list);
    }
  }

  private void drainRemaining() throws Exception {
    List<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> gl = new ArrayList<>(config.getBatchSize());
    // Unlike the drain threads, this takes at most getBatchSize per batch; with a size of 100 and
    // 250 queued it sends 100, 100 and 50, then stops when drainTo returns 0.
    while (buffer.drainTo(gl, config.getBatchSize()) > 0) {
      sendBatch(gl);
      gl.clear();
    }
  }

  private void sendBatch(List<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> list) {
    // Resets ActivityContext to the union of the multisets stored with the messages, so the
    // delegate send sees the context that was active when they were queued.
    releasePartitions(list);

    List<KeyedMessage<String, byte[]>> messages = list.stream().map(Pair2::getSecond).collect(Collectors.toList());
    try  {
      // The whole batch goes out in one delegate call; when every attempt fails, the retryer
      // throws and the catch below decides where the batch goes.
      retryer.call(() -> {
        delegate.send(messages);
        return null;
      });
    } catch (Exception e) {
      if (fallback.isPresent()) {
        LOGGER.warn("Failed to send buffered messages. Sending to fallback.", e);
        fallback.get().send(messages);
      } else {
        LOGGER.error("Failed to send buffered messages. Attempting to resend.", e);
        // without a fallback the batch goes back into the buffer while the producer is running
        if (running.get()) {
          try {
            // Goes back through enqueue message by message, so on a full buffer some messages may
            // be queued before a later one is dropped or throws.
            send(messages);
          } catch (RuntimeException re) {
            LOGGER.error("Failed to re-queue buffered messages; the batch is lost.", re);
          }
        } else {
          LOGGER.error("Producer is closing; {} buffered messages are lost.", messages.size());
        }
      }
    }
  }

  private void releasePartitions(List<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> list) {
    ActivityContext.clear();
    list.stream().map(Pair2::getFirst).forEach(ActivityContext::addEntries);
  }

  private void startDrainThread() {
    final List<Pair2<Multiset<Integer>, KeyedMessage<String, byte[]>>> list = new ArrayList<>(config.getBatchSize());
    drainExecutor.submit(() -> {
      // Each pass drains and then sleeps getDrainSleepMs, even if it found work; any Throwable is
      // logged at debug level so the thread keeps looping.
      while (running.get()) {
        try {
          drainBuffer(list);
        } catch (Throwable e) {
          LOGGER.debug("Error in buffered rain thread.", e);
        }

        try {
          Thread.sleep(config.getDrainSleepMs());
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    });
  }

  @Override
  public void send(List<KeyedMessage<String, byte[]>> keyedMessages) {
    for (KeyedMessage<String, byte[]> keyedMessage : keyedMessages) {
      enqueue(keyedMessage);
    }
  }

  @Override
  public void close() {
    // The flag is cleared first so drain threads leave their loops, and close waits for them to
    // finish. Each later step runs even if an earlier one failed, and all failures are reported
    // together at the end.
    running.set(false);
    int failCount = 0;
    try {
      drainExecutor.shutdown();
      // shutdown does not interrupt the drain threads, so this waits until each one finishes its
      // current pass and sleep and then sees running is false.
      drainExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      failCount++;
      LOGGER.error("Error closing worker thread pool.", e);
    }

    try {
      // Runs after the pool has stopped, so with running false a batch that fails here is logged
      // as lost instead of being queued again.
      drainRemaining();
    } catch (Exception e) {
      failCount++;
      LOGGER.error("Error draining the rest of the queue.", e);
    }

    try {
      delegate.close();
    } catch (Exception e) {
      failCount++;
      LOGGER.error("Error closing delegate producer.", e);
    }

    if (fallback.isPresent()) {
      try {
        fallback.get().close();
      } catch (Exception e) {
        failCount++;
        LOGGER.error("Error closing the fallback producer.", e);
      }
    }
    if (failCount > 0) {
      throw new RuntimeException("Failed to close producer: " + failCount + " exceptions > 0");
    }
  }

  @Override
  public String getClusterName() {
    return null;
  }
}
