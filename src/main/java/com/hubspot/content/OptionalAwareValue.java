/*
 * Reverses AbstractValue for subclasses that implement get directly: getOptional calls get, turns
 * a ValueMissingException into absent, and wraps any other exception.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * For Value types that override the 'get' method.
 */
public abstract class OptionalAwareValue<T> extends AbstractValue<T> {
  @Override
  public abstract T get();

  @Override
  public Optional<T> getOptional() {
    try {
      // If get returns null, Optional.of throws, and that exception is wrapped below.
      return Optional.of(get());
    } catch (ValueMissingException e) {
      return Optional.absent();
    } catch (Exception e) {
      throw new ValueDeterminationException(e);
    }
  }
}
