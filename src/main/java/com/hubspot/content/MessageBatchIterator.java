/*
 * Pulls Kafka records from a shared blocking queue and hands them out as batches. A batch ends at
 * a message count, a byte total or a time limit, each read from a ConfigValue once per batch. Each
 * payload goes through the LargeMessageResolver and is then parsed. A parsed message is kept in a
 * weak-keyed map next to its TrackedMessage, while a record that fails or is skipped is completed
 * to the AckSink at once. Callers report processed messages through complete, completeAll, release
 * or clear, which complete the TrackedMessage to the sink. A read-write lock lets completions run
 * together but makes clear exclusive, and a shared SHUTDOWN state stops batching.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Lists;
import com.google.common.math.IntMath;
import com.google.twenty.common.collect.MapMaker;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Histogram;
import com.yammer.metrics.core.Meter;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kafka.message.MessageAndMetadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageBatchIterator<T, V extends Collection<T>> extends AbstractIterator<V> implements BatchIterator<T, V> {
  private static final Logger LOG = LoggerFactory.getLogger(MessageBatchIterator.class);
  private final Meter unknownOffsetMeter;
  /**
   * Keyed by the parsed message object handed out in a batch. Weak keys let an entry disappear
   * once nothing else refers to the message, and the concurrent map lets completions run side by
   * side under the shared read lock.
   */
  private final ConcurrentMap<T, TrackedMessage> tracked = new MapMaker().weakKeys().makeMap();
  /**
   * The read lock guards per-message tracking and completion, and the write lock is taken only in
   * clear.
   */
  private final ReadWriteLock lock = new ReentrantReadWriteLock();
  private final ConfigValue<Integer> batchSize;
  private final ConfigValue<Long> maxWaitMillis;
  private final ConfigValue<Integer> maxBytes;
  private final AckSink sink;
  private final BlockingQueue<BatchRecord> queue;
  private final MessageParser<T> parser;
  private final ShutdownCoordinator streamLogger;
  private final AtomicReference<StreamState> state;
  private final LargeMessageResolver decoder;

  /**
   * Records the raw byte total of each finished batch.
   */
  private final Histogram batchSizeBytes = Metrics.defaultRegistry().newHistogram(BatchIterator.class, "batchSizeBytes"); 

  public MessageBatchIterator(AckSink sink,
                              BlockingQueue<BatchRecord> queue,
                              MessageParser<T> parser,
                              ShutdownCoordinator streamLogger,
                              AtomicReference<StreamState> state,
                              LargeMessageResolver decoder,
                              ConfigValue<Integer> batchSize,
                              ConfigValue<Long> maxWaitMillis,
                              ConfigValue<Integer> maxBytes) {
                               
    this.batchSize = batchSize;
    this.maxWaitMillis = maxWaitMillis;
    this.maxBytes = maxBytes;
    this.queue = queue;
    this.sink = sink;
    this.parser = parser;
    this.streamLogger = streamLogger;
    this.state = state;
    this.decoder = decoder;

    unknownOffsetMeter = HubMetricsRegistry.getInstance().meter("attempts to complete unknown offset", "message", TimeUnit.MINUTES);
  }

  @Override
  public void clear() {
    // Holding the write lock keeps complete, completeAll, release and track out until every entry
    // has been completed and the map emptied.
    lock.writeLock().lock();
    try {
      for (TrackedMessage message : tracked.values()) {
        sink.complete(message);
      }

      tracked.clear();
    } finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void complete(T data) {
    if (null == data) {
      return;
    }

    // The lookup runs outside the lock. The conditional remove below decides which caller
    // completes the entry, so two threads completing the same message send it to the sink once.
    TrackedMessage message = tracked.get(data);
    // A message never tracked, already completed or already taken is only logged and counted.
    if (message == null) {
      reportUntracked(data);
      return;
    }

    lock.readLock().lock();
    try {
      if (tracked.remove(data, message)) {
        sink.complete(message);
      }
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public void completeAll(Collection<T> datas) {
    // Returns early on an empty collection. A null element is skipped, and every other element
    // follows the rules of complete, all under one hold of the read lock.
    if (datas.isEmpty()) {
      return;
    }

    lock.readLock().lock();
    try {
      for (T data : datas) {
        if (null == data) {
          continue;
        }
        TrackedMessage message = tracked.get(data);
        if (message == null) {
          reportUntracked(data);
          continue;
        }
        if (tracked.remove(data, message)) {
          sink.complete(message);
        }
      }
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public TrackedMessage take(T data) {
    // Removes the entry without completing it and without the lock, so the caller now owns the
    // TrackedMessage and must pass it to release. An untracked message yields null.
    TrackedMessage message = tracked.get(data);
    if (message == null) {
      reportUntracked(data);
      return null;
    }
    tracked.remove(data);

    return message;
  }

  @Override
  public void release(TrackedMessage message) {
    lock.readLock().lock();
    try {
      // A null, such as take returns for an untracked message, does nothing here.
      if (message != null) {
        sink.complete(message);
      }
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public void shutdown() {
    // Signals the coordinator first, then marks this iterator exhausted so later hasNext calls
    // return false.
    streamLogger.signalShutdown("shutdown requested by BatchHandler");

    endOfData();
  }

  @SuppressWarnings("unchecked")
  protected V computeBatch() {
    final V batch;
    // SHUTDOWN seen before polling ends iteration. Seen mid-batch, it only stops the loop, and
    // whatever was gathered is returned, possibly an empty batch.
    if (state.get() == StreamState.SHUTDOWN) {
      streamLogger.signalShutdown("streams have been shutdown");
      return endOfData();
    }

    // The batch is always an ArrayList cast to V, so V must be a type an ArrayList satisfies.
    batch = (V) Lists.<T>newArrayList();
    // The limits are read once per batch, so config changes take effect from the next batch.
    final int max = batchSize.get();
    final int maxBytes = this.maxBytes.get();
    
    int batchBytes = 0;
    boolean endOfBatch = false;

    int count = 0;
    // There is one deadline for the whole batch. With maxWaitMillis 500 starting at t=1000, the
    // batch ends at the first check after t=1500 even while records keep arriving.
    final long timeOutAt = System.currentTimeMillis() + maxWaitMillis.get();

    while (!endOfBatch && state.get() != StreamState.SHUTDOWN) {
      final BatchRecord batchRecord = poll(timeOutAt);

      if (null == batchRecord) {
        // A null poll before the deadline just polls again. After the deadline the batch is
        // released, even if it is empty.
        if (System.currentTimeMillis() > timeOutAt) {
          endOfBatch = true;
          LOG.debug("releasing batch based on time");
        }
        continue;
      }

      final MessageAndMetadata<byte[], byte[]> value = batchRecord.getMessage();
      byte[] bytes = value.message();
      T message = null;
      try {
        // join blocks until the resolved payload is ready. Any failure in resolving, joining or
        // parsing goes to onError and leaves message null.
        final CompletableFuture<byte[]> decodeF = decoder.resolve(batchRecord.getTopicConfig(), bytes);
        message = parser.parseFrom(decodeF.join());
      } catch (Exception e) {
        parser.onError(bytes, Optional.<T>absent(), e);
      }

      // Every record is tracked. A null message, from a parse failure or from the parser skipping
      // it, is completed to the sink at once instead of being kept in the map.
      track(message, value, batchRecord.getClusterName());

      // {@code message} may be {@code null}
      if (null != message) {
        batch.add(message);
        ++count;

        // Counts the raw record payload, not the resolved bytes, and skipped records add nothing.
        // checkedAdd throws ArithmeticException instead of wrapping past Integer.MAX_VALUE.
        batchBytes = IntMath.checkedAdd(batchBytes, bytes.length);
      }

      // The limits are checked after each record, so the last record can push a batch past
      // maxBytes. With maxBytes 1000, records of 600 and 600 bytes end the batch at 1200.
      if (count >= max) {
        endOfBatch = true;
        LOG.debug("hit batch size");
      } else if (batchBytes >= maxBytes) {
        endOfBatch = true;
        LOG.debug("hit max bytes size");
      } else if (System.currentTimeMillis() > timeOutAt) {
        endOfBatch = true;
        LOG.debug("releasing batch based on time");
      }
    }

    // Updated only for batches that reach this point, not for the early shutdown return.
    batchSizeBytes.update(batchBytes);

    return batch;
  }

  private void track(T message, MessageAndMetadata<byte[], byte[]> value, String clusterName) {
    TrackedMessage trackedMessage = TrackedMessage.fromMessage(value, clusterName);
    if (message == null) {
      sink.complete(trackedMessage);
    } else {
      // Taking the read lock means the put cannot happen while clear holds the write lock.
      lock.readLock().lock();
      try {
        tracked.put(message, trackedMessage);
      } finally {
        lock.readLock().unlock();
      }
    }
  }

  private void reportUntracked(T data) {
    LOG.error("Attempt to mark an untracked object as completed: " + data);
    unknownOffsetMeter.mark();
  }

  private BatchRecord poll(long timeOutAt) {
    try {
      return queue.poll(remainingMillis(timeOutAt), TimeUnit.MILLISECONDS);
    } catch (InterruptedException ie) {
      // An interrupt while waiting surfaces from next() as an unchecked exception.
      throw Throwables.propagate(ie);
    }
  }
  
  private long remainingMillis(long timeOutAt) {
    // Waits one millisecond past the remaining time, so the poll ends just after the deadline to
    // match the strict > checks. With the deadline at 1000 and now at 990 it waits 11 ms; at or
    // past the deadline it waits 1 ms.
    return Math.max(1, timeOutAt - System.currentTimeMillis() + 1);
  }
  
  /**
   * AbstractIterator calls this whenever next or hasNext needs a value, and each call builds one
   * whole batch.
   */
  protected V computeNext() {
    return computeBatch();
  }
}
