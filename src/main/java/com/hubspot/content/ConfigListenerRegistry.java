/*
 * Keeps a set of config listeners, each with its own single-thread daemon executor, and passes
 * config changes on to them. notifyChanged computes the differences between two key/value maps
 * once. It then submits one task per listener, and that task feeds the listener every change in
 * order. A separate monitor thread logs an error for any listener task still running ten seconds
 * later. An exception from a listener is logged for that one change, so the remaining changes
 * still reach it.
 */
package com.hubspot.content;

import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigListenerRegistry {
  private static final Logger LOG = LoggerFactory.getLogger(ConfigListenerRegistry.class);

  private final ScheduledExecutorService monitorExecutor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory("ConfigListenerMonitor"));

  /**
   * Stops a listener from being registered twice, using the listener's equals and hashCode. The
   * add is atomic, so when several threads register the same listener only one creates an
   * executor.
   */
  private final Set<ConfigOverride> registeredListeners = Collections.newSetFromMap(new ConcurrentHashMap<ConfigOverride, Boolean>());
  /**
   * Copy-on-write list, so notifyChanged can iterate while listeners are added. Giving each
   * listener its own single thread keeps its callbacks in order and stops a slow listener from
   * delaying the others.
   */
  private final List<Pair2<ConfigOverride, ExecutorService>> listeners = new CopyOnWriteArrayList<>();

  public void addListener(ConfigOverride listener) {
    if (registeredListeners.add(listener)) {
      // Construct threads lazily
      ExecutorService service = Executors.newSingleThreadExecutor(ThreadFactories.newDaemonThreadFactory("ConfigListener"));
      listeners.add(Pair2.of(listener, service));
    }
  }

  public void notifyChanged(Map<String, String> left, Map<String, String> right) {
    // The diff is computed once and shared by every task. When the maps are equal it is empty, but
    // a task is still submitted and checked for each listener.
    final List<ConfigOverride.OverrideValue> changes = diff(left, right);

    for (final Pair2<ConfigOverride, ExecutorService> listener : listeners) {
      Future<?> future = listener.getSecond().submit(new Runnable() {
        @Override
        public void run() {
          for (ConfigOverride.OverrideValue override : changes) {
            try {
              listener.getFirst().onChange(override);
            } catch (Exception e) {
              LOG.error("Error in config listener", e);
            }
          }
        }
      });
      // The check only observes the future, so a slow listener is reported but not interrupted.
      scheduleCompletionCheck(listener.getFirst(), future);
    }
  }

  /**
   * Keys only in left become ofValue, keys whose values differ become ofValues(old, new), and keys
   * only in right become ofOverride, grouped in that order. For example, left {a=1, b=2} and right
   * {b=3, c=4} give ofValue(a,1), ofValues(b,2,3) and ofOverride(c,4).
   */
  private static List<ConfigOverride.OverrideValue> diff(Map<String, String> left, Map<String, String> right) {
    MapDifference<String, String> difference = Maps.difference(left, right);
    if (difference.areEqual()) {
      return Collections.emptyList();
    }

    List<ConfigOverride.OverrideValue> overrides = new ArrayList<>();
    for (Map.Entry<String, String> entry : difference.entriesOnlyOnLeft().entrySet()) {
      overrides.add(ConfigOverride.OverrideValue.ofValue(entry.getKey(), entry.getValue()));
    }
    for (Map.Entry<String, MapDifference.ValueDifference<String>> entry : difference.entriesDiffering().entrySet()) {
      String oldValue = entry.getValue().leftValue();
      String newValue = entry.getValue().rightValue();
      overrides.add(ConfigOverride.OverrideValue.ofValues(entry.getKey(), oldValue, newValue));
    }
    for (Map.Entry<String, String> entry : difference.entriesOnlyOnRight().entrySet()) {
      overrides.add(ConfigOverride.OverrideValue.ofOverride(entry.getKey(), entry.getValue()));
    }
    return overrides;
  }

  private void scheduleCompletionCheck(final ConfigOverride config, final Future<?> future) {
    // Schedule a check for 10 seconds in the future.
    monitorExecutor.schedule(new Runnable() {
      @Override
      public void run() {
        // Runs once on the monitor thread. isDone is also true for a task that threw or was
        // cancelled, so only a still-running task is logged.
        if (!future.isDone()) {
          LOG.error("Listener '{}' did not complete after 10 seconds", config);
        }
      }
    }, 10, TimeUnit.SECONDS);
  }
}
