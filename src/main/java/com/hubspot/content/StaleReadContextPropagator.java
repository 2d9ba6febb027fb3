/*
 * Carries a thread's stale-read scope to another thread: snapshotContext copies the current scope,
 * setContext installs the copy, and resetContext removes the thread-local afterwards.
 */
package com.hubspot.content;

public class StaleReadContextPropagator implements ContextPropagator<StaleReadScope, Void> {

  @Override
  public StaleReadScope snapshotContext(String name) {
    return StaleReadScope.current().copy();
  }

  @Override
  public Void setContext(String name, StaleReadScope context) {
    StaleReadScope.setCurrent(context);
    return null;
  }

  @Override
  public void resetContext(String name, Void unused) {
    StaleReadScope.reset();
  }
}
