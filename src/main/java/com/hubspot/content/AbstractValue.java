/*
 * Builds every Value2 operation on top of one abstract lookup, getOptional. get unwraps the
 * lookup, the or and orNull variants fall back on it, and transform chains a new value that
 * repeats the lookup on every call. Subclasses can replace the two exception factories to give
 * more detailed messages.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

public abstract class AbstractValue<T> implements Value2<T> {
  @Override
  public T get() {
    // Any exception from getOptional, including a parse failure, is rethrown as a
    // ValueDeterminationException.
    try {
      final Optional<T> optional = getOptional();
      if (optional.isPresent()) {
        return optional.get();
      }
    } catch(Exception e) { throw wrapException(e); }
    // Thrown outside the try, so this exception is never wrapped.
    throw newMissingValueException();
  }

  protected ValueMissingException newMissingValueException() {
    return new ValueMissingException();
  }

  protected ValueDeterminationException wrapException(Exception e) {
    return new ValueDeterminationException(e);
  }

  /**
   * Unlike get, these methods let exceptions from getOptional through unwrapped.
   */
  @Override
  public T or(T defaultValue) {
    return getOptional().or(defaultValue);
  }

  @Override
  public Optional<T> or(Optional<T> defaultValue) {
    return getOptional().or(defaultValue);
  }

  @Override
  public T orNull() {
    return getOptional().orNull();
  }

  @Override
  public <V> Value2<V> transform(final Function<T, V> function) {
    // Nothing is cached: each lookup calls this value's getOptional again and maps the result.
    return new AbstractValue<V>() {
      @Override
      public Optional<V> getOptional() {
        return OptionalConverter.transformOptional(AbstractValue.this.getOptional(), function);
      }
    };
  }
}
