package com.hubspot.content;

/**
 * Derives a value from the value of a source and keeps it: the derivation runs again only when
 * the source hands out another value (by identity) or after {@link #invalidate()}.
 */
public abstract class MemoizedDerivation<S, T> {
  private final ValueSource<S> source;
  private S derivedFrom;
  private T derived;

  protected MemoizedDerivation(ValueSource<S> source) {
    this.source = source;
  }

  protected abstract T derive(S value);

  /** The current value of the source. */
  public S getValue() {
    return source.get();
  }

  /** The value derived from the source's current value. */
  public synchronized T getDerived() {
    S value = source.get();
    if (derived == null || value != derivedFrom) {
      derived = derive(value);
      derivedFrom = value;
    }
    return derived;
  }

  /** Drops the source's value and the derived one, so both are computed again on next use. */
  public synchronized void invalidate() {
    source.invalidate();
    derived = null;
    derivedFrom = null;
  }
}
