/*
 * Captures and restores the current ActivityContext state for context propagation; the name
 * arguments are ignored.
 */
package com.hubspot.content;

public class PeanoStoreAdapter implements ContextPropagator {
  @Override
  public ActivityContext.ContextState snapshotContext(String s) {
    return ActivityContext.getState();
  }

  public Void store(String name, ActivityContext.ContextState context) {
    ActivityContext.setState(context);
    return null;
  }

  @Override
  public Object setContext(String name, Object context) {
    // Any context that is not a ContextState fails with a ClassCastException.
    return store(name, (ActivityContext.ContextState) context);
  }
}
