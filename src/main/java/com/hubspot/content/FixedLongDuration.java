/*
 * Treats a fixed Long as milliseconds; getSeconds truncates, so 2500 gives 2.
 */
package com.hubspot.content;

public class FixedLongDuration extends FixedValue<Long> implements LongDuration {
  public FixedLongDuration(Long value) {
    super(value);
  }

  @Override
  public long getMillis() {
    return get();
  }

  @Override
  public int getSeconds() {
    return (int) (get() / 1000);
  }
}
