package com.hubspot.content;

/**
 * Base of the column operators that {@code @Converted} names: each one stands for the filter
 * suffixes in {@link #names()}, and two operators of the same class are equal.
 */
public abstract class ColumnOperator implements ColumnSpec {
  private final String[] names;

  protected ColumnOperator(String... names) {
    this.names = names;
  }

  @Override
  public String[] names() {
    return names.clone();
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass();
  }

  @Override
  public int hashCode() {
    return getClass().hashCode();
  }
}
