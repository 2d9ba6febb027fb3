/*
 * Adapts a value store of one type to another. Subclasses supply the two conversions: reads
 * convert from the delegate's intermediate form, and writes convert into it before handing off.
 * Keys, TTLs and deletes pass through unchanged.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public abstract class TransformingCache<ValueType, IntermediateValueType> implements ValueStore<ValueType> {
  private ValueStore<IntermediateValueType> delegate;

  public TransformingCache(ValueStore<IntermediateValueType> delegate) {
    this.delegate = delegate;
  }

  protected abstract ValueType fromIntermediate(IntermediateValueType value);
  protected abstract IntermediateValueType toIntermediate(ValueType value);

  @Override
  public Optional<ValueType> findValue(String key) {
    Optional<IntermediateValueType> value = delegate.findValue(key);
    // An absent entry stays absent, so fromIntermediate runs only on present values.
    if (!value.isPresent()) {
      return Optional.absent();
    }

    return Optional.of(fromIntermediate(value.get()));
  }
  
  @Override
  public ValueType putValue(String key, ValueType value, int ttl) {
    Preconditions.checkNotNull(value, "we're not allowing you to set a cache to null -- if you're trying to clear it, then delete it");
    delegate.putValue(key, toIntermediate(value), ttl);
    // Returns the value passed in rather than anything the delegate returns; replaceValue does the
    // same.
    return value;
  }

  @Override
  public ValueType replaceValue(String key, ValueType value, int ttl) {
    Preconditions.checkNotNull(value, "we're not allowing you to set a cache to null -- if you're trying to clear it, then delete it");
    delegate.replaceValue(key, toIntermediate(value), ttl);
    return value;
  }

  @Override
  public void delete(String key) {
    delegate.delete(key);
  }
}
