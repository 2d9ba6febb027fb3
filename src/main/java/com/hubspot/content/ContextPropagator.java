package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries one kind of thread-bound context from the thread that hands work off to the thread that
 * runs it: snapshotContext runs on the caller, setContext on the worker before the work, and
 * resetContext on the worker after it, with what setContext returned.
 *
 * @param <C> the captured context
 * @param <R> what setContext hands on to resetContext
 */
public interface ContextPropagator<C, R> {

  /**
   * Every known propagator, applied together by {@link ContextCommand}.
   */
  Propagators INSTANCE = new Propagators(ImmutableList.<ContextPropagator<?, ?>>of(
      new PeanoStoreAdapter(),
      new StaleReadContextPropagator()));

  C snapshotContext(String name);

  R setContext(String name, C context);

  default void resetContext(String name, R previous) {
  }

  /**
   * The contexts of all propagators, as captured on one thread or as set on another.
   */
  final class RequestContext {
    private final Map<ContextPropagator<?, ?>, Object> values;

    RequestContext(Map<ContextPropagator<?, ?>, Object> values) {
      this.values = values;
    }
  }

  /**
   * Applies a fixed list of propagators together.
   */
  final class Propagators {
    private final List<ContextPropagator<?, ?>> propagators;

    Propagators(List<ContextPropagator<?, ?>> propagators) {
      this.propagators = propagators;
    }

    /**
     * Takes a snapshot of every propagator's context on the calling thread.
     */
    public RequestContext captureContext() {
      Map<ContextPropagator<?, ?>, Object> values = new IdentityHashMap<>();
      for (ContextPropagator<?, ?> propagator : propagators) {
        values.put(propagator, propagator.snapshotContext(nameOf(propagator)));
      }
      return new RequestContext(values);
    }

    /**
     * Sets the captured contexts on the calling thread and returns what {@link #restore} needs.
     * A null context (nothing was captured) sets nothing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RequestContext enter(RequestContext captured) {
      Map<ContextPropagator<?, ?>, Object> results = new IdentityHashMap<>();
      if (captured == null) {
        return new RequestContext(results);
      }
      for (ContextPropagator propagator : propagators) {
        if (captured.values.containsKey(propagator)) {
          results.put(propagator, propagator.setContext(nameOf(propagator), captured.values.get(propagator)));
        }
      }
      return new RequestContext(results);
    }

    /**
     * Resets the contexts that {@link #enter} set.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void restore(RequestContext entered) {
      if (entered == null) {
        return;
      }
      for (ContextPropagator propagator : propagators) {
        if (entered.values.containsKey(propagator)) {
          propagator.resetContext(nameOf(propagator), entered.values.get(propagator));
        }
      }
    }

    private static String nameOf(ContextPropagator<?, ?> propagator) {
      return propagator.getClass().getSimpleName();
    }
  }
}
