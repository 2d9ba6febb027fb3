/*
 * Treats a fixed Integer as seconds; getMillis multiplies by 1000L, so the product is a long.
 */
package com.hubspot.content;

public class FixedIntegerDuration extends FixedValue<Integer> implements IntegerDuration {
  public FixedIntegerDuration(Integer value) {
    super(value);
  }

  @Override
  public int getSeconds() {
    return get();
  }

  @Override
  public long getMillis() {
    return get() * 1000L;
  }
}
