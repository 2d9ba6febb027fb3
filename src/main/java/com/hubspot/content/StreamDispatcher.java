/*
 * Reads messages from one Kafka stream and hands each to one of several worker queues, steered by
 * the shared StreamState. For each message it first tries to lease the offset in the OffsetTracker
 * and skips messages it cannot lease, then picks a queue through the partitioner for keyed
 * messages or at random otherwise, and blocks until that queue accepts it. PAUSED makes the loop
 * sleep and check again; SHUTDOWN ends it.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import kafka.consumer.ConsumerTimeoutException;
import kafka.consumer.KafkaStream;
import kafka.message.MessageAndMetadata;
import kafka.producer.Partitioner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamDispatcher implements Runnable {

  private static final Logger LOG = LoggerFactory.getLogger(StreamDispatcher.class);
  private final Random random = new Random();
  private final Partitioner partitioner;
  private final LargeMessageTopic topicConfig;
  private final KafkaStream<byte[], byte[]> stream;
  private final AtomicReference<StreamState> streamState;
  private final List<BlockingQueue<StreamMessage>> queues;
  private final OffsetTracker offsetStore;
  private final Value2<Long> idleSleepMs;

  public StreamDispatcher(LargeMessageTopic topicConfig, KafkaStream<byte[], byte[]> stream,
                          AtomicReference<StreamState> streamState, List<BlockingQueue<StreamMessage>> queues,
                          OffsetTracker offsetStore, Partitioner partitioner, Value2<Long> idleSleepMs) {
    this.topicConfig = topicConfig;
    this.stream = stream;
    this.streamState = streamState;
    this.queues = queues;
    this.offsetStore = offsetStore;
    this.partitioner = partitioner;
    this.idleSleepMs = idleSleepMs;
  }

  @Override
  public void run() {
    try {
      consumeLoop();
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * State is rechecked after each dispatched message and after each ConsumerTimeoutException,
   * which is when a pause or shutdown takes effect.
   */
  private void consumeLoop() throws Exception {
    while (true) {
      if (streamState.get() == StreamState.SHUTDOWN) {
        LOG.info("Stopping stream handler");
        break;
      }

      if (streamState.get() == StreamState.PAUSED) {
        LOG.info("Pausing stream handler for " + idleSleepMs.get() + " ms.");
        Thread.sleep(idleSleepMs.get());
        continue;
      }

      try {
        for (MessageAndMetadata<byte[], byte[]> message : stream) {
          if (!shouldHandle(message)) {
            continue;
          }

          dispatch(message);

          if (streamState.get() != StreamState.RUNNING) {
            break;
          }
        }
      } catch (ConsumerTimeoutException cte) {
        LOG.debug("continuing iteration after ConsumerTimeoutException");
      }
    }
  }

  private boolean shouldHandle(MessageAndMetadata<byte[], byte[]> message) {
    // Uses the topic config's tier name as the cluster name, the same value
    // StreamMessage.getClusterName returns; a false result drops the message from this loop.
    return offsetStore.tryLease(message.topic(), topicConfig.getTier().getName(), message.partition(), message.offset());
  }

  private void dispatch(MessageAndMetadata<byte[], byte[]> message) throws Exception {
    int i = selectQueue(message);
    LOG.debug("Sending message key='{}' to consumer thread={}", message.key(), i);
    // put blocks while the chosen queue is full, which holds back reading from the stream.
    queues.get(i).put(new StreamMessage(message, topicConfig));
  }

  private int selectQueue(MessageAndMetadata<byte[], byte[]> message) {
    // Keyed messages go through the partitioner, so a key-based partitioner sends equal keys to
    // the same queue.
    if (message.key() != null) {
      byte[] key = message.key();
      // Wrapped so the partitioner sees content-based equals and hashCode; raw arrays compare and
      // hash by identity.
      return partitioner.partition(new ByteArrayKey(key), queues.size());
    } else {
      // Throws if there are no queues, since nextInt needs a positive bound.
      return random.nextInt(queues.size());
    }
  }

  // Wraps a key so that equality and hashing use the array contents
  static class ByteArrayKey {

    private final byte[] keyBytes;

    ByteArrayKey(byte[] bytes) {
      keyBytes = bytes;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj != null && obj.getClass() == ByteArrayKey.class) {
        return Arrays.equals(keyBytes, ((ByteArrayKey) obj).keyBytes);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(keyBytes);
    }
  }
}
