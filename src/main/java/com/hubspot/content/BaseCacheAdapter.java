package com.hubspot.content;

/**
 * Untyped view over a cached source value: {@link #getDerived()} hands out the value converted by
 * {@link #convert(Object)}, computed again only when the source hands out another value.
 * Subclasses override convert, or derive for the whole step.
 */
public abstract class BaseCacheAdapter extends MemoizedDerivation<Object, Object> {

  @SuppressWarnings("unchecked")
  protected BaseCacheAdapter(ValueSource<?> source) {
    super((ValueSource<Object>) source);
  }

  @Override
  protected Object derive(Object value) {
    return convert(value);
  }

  /**
   * The default hands the source value on unchanged.
   */
  protected Object convert(Object value) {
    return value;
  }
}
