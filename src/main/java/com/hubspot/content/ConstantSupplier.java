/*
 * Supplies one fixed value from every get call, and invalidate does nothing, so the value never
 * changes.
 */
package com.hubspot.content;

public class ConstantSupplier<T> implements ValueSource<T> {

  private final T value;

  public ConstantSupplier(final T value) {
    this.value = value;
  }

  @Override
  public T get() {
    return value;
  }

  @Override
  public void invalidate() {

  }
}
