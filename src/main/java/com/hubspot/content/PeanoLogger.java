/*
 * Ships sampled ServiceKind log entries asynchronously to a single ByteWriter through an LMAX
 * Disruptor ring buffer, and hands entries to registered listeners. Every static facade method
 * forwards to one Dispatcher, created when the class loads, which reads its buffer size and live
 * settings from the bootstrap config. publish serializes an entry on the caller's thread.
 * handleEvent then writes the bytes on the Disruptor's consumer thread, once setDelegate has
 * supplied a writer.
 */
package com.hubspot.content;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.TextFormat;
import com.hubspot.content.ActivityProtos.ServiceKind;
import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.dsl.Disruptor;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PeanoLogger {
  private final static int MIN_COUNT = 1;
  private final static int MIN_SIZE = 32;

  private static final Logger LOGGER = LoggerFactory.getLogger(PeanoLogger.class);

  static final Dispatcher INSTANCE = new Dispatcher();

  public interface Listener {
    void onEvent(ServiceKind build);
  }

  static class Dispatcher {
    private final Disruptor<Event2> disruptor;
    private final RingBuffer<Event2> ringBuffer;
    private final AtomicReference<ByteWriter> delegateRef = new AtomicReference<>();

    private final Set<Listener> listeners = ConcurrentHashMap.newKeySet();
    private final PeanoConfigRefresher settings;
    // local copy of the delegate, filled in by the event handler on first use
    private ByteWriter cachedDelegate;

    Dispatcher() {
      ConfigSource config = ZkBootstrap.getBootstrapProperties();
      // The buffer defaults to 128 slots, and the Disruptor rejects sizes that are not a power of
      // two.
      int bufferSize = config.getInteger("peano.logger.buffer.size").or(128);
      ExecutorService service = Executors.newCachedThreadPool(ThreadFactories.newDaemonThreadFactory("peano-logger"));
      this.settings = new PeanoConfigRefresher(config);
      this.disruptor = new Disruptor<>(
          Event2::new,
          bufferSize,
          service
      );

      disruptor.handleEventsWith(PeanoLogger::handleEvent);
      ringBuffer = disruptor.start();

      // Disruptor.shutdown waits for queued events to be handled before stopping, so the backlog
      // is drained at exit.
      Runtime.getRuntime().addShutdownHook(new Thread(disruptor::shutdown));
    }

    void publish(ServiceKind request) {
      if (!settings.isLoggingEnabled()) {
        return;
      }

      // && binds tighter than ||, so an entry is queued when it is force-logged or sampled, and
      // then only if it has a count of at least 1 or a size of at least 32. The listeners below
      // see every entry that passed the enabled check, sampled or not.
      if ((request.hasForceLog() && request.getForceLog() || shouldSample())
          && (request.getCount() >= MIN_COUNT || request.getSize() >= MIN_SIZE)) {
        ringBuffer.publishEvent((event, sequence, entry) -> event.set(entry.toByteArray()), request);
      }
      listeners.stream().forEach(listener -> listener.onEvent(request));
    }

    public boolean shouldSample() {
      double probability = settings.getProbability();
      // Probabilities under 1e-10 never sample and 1.0 or more always do. In between, p = 0.25
      // accepts about one call in four.
      if (probability < 1e-10) {
        return false;
      }
      if (probability >= 1.0) {
        return true;
      }
      return ThreadLocalRandom.current().nextFloat() < probability;
    }
  }

  public static boolean shouldSample() {
    return INSTANCE.shouldSample();
  }

  static class Event2 {
    private byte[] value;

    private Event2() {}

    public void set(byte[] value) {
      this.value = value;
    }

    public void clear() {
      this.value = null;
    }
  }

  /**
   * Runs only on the Disruptor's consumer thread, which is why cachedDelegate can be a plain
   * field. Until a delegate is set, events are skipped without clearing the slot.
   */
  private static void handleEvent(Event2 wrapper, long sequence, boolean endOfBatch) {
    ByteWriter writer = INSTANCE.cachedDelegate;

    if (writer == null) {
      writer = INSTANCE.delegateRef.get();
      if (writer != null) {
        INSTANCE.cachedDelegate = writer;
      }
    }

    if (writer == null) {
      return;
    }

    byte[] value = wrapper.value;
    if (value != null) {
      try {
        writer.write(value, endOfBatch);
      } catch (Exception e) {
        if (LOGGER.isDebugEnabled()) {
          try {
            LOGGER.error(String.format("Error handling peano log entry: %s", TextFormat.shortDebugString(ServiceKind.parseFrom(value))), e);
          } catch (InvalidProtocolBufferException e1) {
            LOGGER.error("Error handling peano log entry, and couldn't parse it for you :(", e);
          }
        } else {
          LOGGER.error("Error handling peano log entry", e);
        }
      } finally {
        // Drops the byte array from the reused slot so it can be collected before the slot is
        // overwritten.
        wrapper.clear();
      }
    }
  }

  public static void publish(ServiceKind request) {
    INSTANCE.publish(request);
  }

  public static void setDelegate(ByteWriter delegate) {
    // Only the first delegate is kept; later calls have no effect.
    INSTANCE.delegateRef.compareAndSet(null, delegate);
  }

  public static boolean isLoggingEnabled() {
    return INSTANCE.settings.isLoggingEnabled();
  }

  public static void addListener(Listener listener) {
    INSTANCE.listeners.add(listener);
  }
}
