/*
 * Merges events that share a key into one pending entry, and hands the batch to the events client
 * once the pending count reaches a limit or the oldest pending event passes a maximum age. The
 * check runs after every add and also on a scheduled thread; both share the pending map and the
 * start time through atomics. A flush swaps in a fresh map and sends the old one asynchronously.
 * close stops the scheduler and then flushes whatever remains.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.Closeable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

/*
 * Collects events under a key and sends them in batches once enough are pending
 * or the oldest pending event is old enough.
 */
@Singleton
public class EventDebouncer implements Closeable {

  private static final Function<HublyticsEvent, String> EVENT_KEY_FUNCTION = HublyticsEvent::getEventKey;

  private static final long ZERO_TIME_MILLIS = 0;

  private final HublyticsEventClient eventsClient;
  private final Value2<Integer> maxPendingEvents;
  private final IntegerDuration maxPendingAge;

  /**
   * Epoch millis of the first add since the last flush, or 0 when nothing has been added since
   * then; isPendingAgeExceeded ignores the 0 case.
   */
  private final AtomicLong firstPendingTime = new AtomicLong(ZERO_TIME_MILLIS);
  /**
   * Held in an AtomicReference so flush can replace the whole map in one step while adds keep
   * merging into whichever map is current.
   */
  private final AtomicReference<ConcurrentHashMap<String, HublyticsEvent>> pendingEvents = new AtomicReference<>(
      new ConcurrentHashMap<>()
  );

  private ScheduledExecutorService scheduler;

  @Inject
  public EventDebouncer(HublyticsEventClient eventsClient,
                        @Named("hublytics.debouncing.client.max.pending.events") Value2<Integer> maxPendingEvents,
                        @Named("hublytics.debouncing.client.max.pending.age.seconds") IntegerDuration maxPendingAge) {
    this.eventsClient = eventsClient;
    this.maxPendingEvents = maxPendingEvents;
    this.maxPendingAge = maxPendingAge;

    scheduler = Executors.newSingleThreadScheduledExecutor(
        new ThreadFactoryBuilder()
            .setDaemon(false)
            .setNameFormat("hublytics-debouncing-client")
            .build()
    );
    // The background check first runs after maxPendingAge seconds and then repeats at that
    // interval. With 60 s, an event added just after one run passes the 60000 ms limit before the
    // next run, but is only seen as over age at the run after that, almost 120 s later, unless an
    // add flushes it sooner.
    scheduler.scheduleAtFixedRate(this::flushIfNeeded, maxPendingAge.getSeconds(), maxPendingAge.getSeconds(), TimeUnit.SECONDS);
  }

  public void add(HublyticsEvent event) {
    add(event, EVENT_KEY_FUNCTION);
  }

  public void add(HublyticsEvent event, Function<HublyticsEvent, String> eventKeyFunction) {
    mergeEvent(event, eventKeyFunction);

    // Only the first add after a flush sets the start time. Setting it after the merge means an
    // event that lands in a freshly swapped map always gets one.
    firstPendingTime.compareAndSet(ZERO_TIME_MILLIS, System.currentTimeMillis());

    flushIfNeeded();
  }

  private void flushIfNeeded() {
    if (shouldFlush()) {
      flush();
    }
  }

  private void flush() {
    long startTimeMillis = firstPendingTime.get();
    // The start time is cleared only if no other thread has changed it since the read above.
    firstPendingTime.compareAndSet(startTimeMillis, ZERO_TIME_MILLIS);
    // getAndSet gives this flush sole use of the old map; events that arrive afterwards go into
    // the new one.
    Map<String, HublyticsEvent> currentEvents = pendingEvents.getAndSet(new ConcurrentHashMap<>());
    eventsClient.sendAllAsync(currentEvents.values());
  }

  private boolean shouldFlush() {
    return isPendingCountExceeded() || isPendingAgeExceeded();
  }

  private boolean isPendingAgeExceeded() {
    long startTime = firstPendingTime.get();
    return startTime > ZERO_TIME_MILLIS &&
        System.currentTimeMillis() - startTime > maxPendingAge.getMillis();
  }

  private boolean isPendingCountExceeded() {
    // The limit is reached at equality: with a maximum of 3, the third distinct key triggers a
    // flush. Events with a repeated key merge into one entry and do not raise the size.
    return pendingEvents.get().size() >= maxPendingEvents.get();
  }

  @VisibleForTesting
  void mergeEvent(HublyticsEvent event, Function<HublyticsEvent, String> eventKeyFunction) {
    String key = eventKeyFunction.apply(event);
    // For a repeated key the stored event is kept and updated. If the incoming event is
    // ACTIVATION, the count is reset to 1; otherwise it goes up by one, with a null count read as
    // 1, so a second occurrence gives 2. A missing timestamp is filled from the newer event.
    pendingEvents.get().merge(key, event, (existing, incoming) -> {
      if (event.getEventType() == EventType2.ACTIVATION) {
        existing.setCount(1);
      } else {
        existing.setCount(Objects.firstNonNull(existing.getCount(), 1) + 1);
      }
      if (existing.getTimestamp() == null) {
        existing.setTimestamp(incoming.getTimestamp());
      }
      return existing;
    });
  }

  @Override
  public void close() {
    // Waits up to 30 s for a running check to finish. The finally block flushes the remaining
    // events even if the wait is interrupted, and the interrupt flag is restored.
    scheduler.shutdown();
    try {
      if (!scheduler.awaitTermination(30, TimeUnit.SECONDS)) {
        scheduler.shutdownNow();
      }
    } catch (InterruptedException e) {
      scheduler.shutdownNow();
      Thread.currentThread().interrupt();
    } finally {
      flush();
    }
  }

  @VisibleForTesting
  Map<String, HublyticsEvent> getPendingEvents() {
    return pendingEvents.get();
  }
}
