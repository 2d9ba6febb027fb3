/*
 * Immutable holder of an Optional value. Every constructor ends in the protected Optional
 * constructor.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * @deprecated Wraps a {@link com.google.common.base.Optional}; use the Optional directly.
 */
@Deprecated
public class OptionalHolder<T> {
  private final Optional<T> value;

  public OptionalHolder() {
    this(Optional.<T>absent());
  }

  /**
   * Optional.of rejects null, so use the no-argument constructor for an empty holder.
   */
  public OptionalHolder(T value) {
    this(Optional.of(value));
  }

  /**
   * The boolean is ignored; this constructor behaves exactly like the one-argument constructor.
   */
  public OptionalHolder(T value, @SuppressWarnings("unused") boolean hack) {
    this(value);
  }

  protected OptionalHolder(Optional<T> value) {
    this.value = value;
  }

  protected OptionalHolder(Optional<T> value, @SuppressWarnings("unused") boolean hack) {
    this(value);
  }

  public Optional<T> getValue() { return value; }
}
