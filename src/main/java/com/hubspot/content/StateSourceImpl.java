package com.hubspot.content;

/**
 * A StateSource that uses a value supplier as a key.
 */
public class StateSourceImpl implements StateSource {
  private final Value2<String> valueSupplier;

  public StateSourceImpl(Value2<String> valueSupplier) {
    this.valueSupplier = valueSupplier;
  }

  @Override
  public String getStateKey() {
    // The supplied value itself is the key, so any change to it counts as new state.
    return valueSupplier.get();
  }
}
