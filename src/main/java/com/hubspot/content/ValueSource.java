/*
 * Source of one value that callers can fetch and invalidate.
 */
package com.hubspot.content;

public interface ValueSource<ValueType> {
  public ValueType get();
  public void invalidate();
}
