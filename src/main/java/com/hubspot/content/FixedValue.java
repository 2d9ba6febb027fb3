/*
 * Holds a constant value, or none, fixed at construction. getOptional returns the same Optional
 * every time, so get either always succeeds or always throws the missing-value exception.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public class FixedValue<T> extends AbstractValue<T> implements Value<T> {
  private final Optional<T> value;

  public FixedValue() {
    this.value = Optional.absent();
  }

  public FixedValue(T value) {
    // Optional.of rejects null, so use empty() when there is no value.
    this.value = Optional.of(value);
  }

  @Override
  public Optional<T> getOptional() {
    return value;
  }

  static public <T> FixedValue<T> of(T value) {
    return new FixedValue<T>(value);
  }

  static public <T> FixedValue<T> empty() {
    return new FixedValue<T>();
  }

  @Override
  public String toString() {
    return String.format("FixedValue{}=%s", value.orNull());
  }
}
