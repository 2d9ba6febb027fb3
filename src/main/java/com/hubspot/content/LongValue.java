package com.hubspot.content;

/**
 * Exposes a primitive long, so the value is never null.
 */
public interface LongValue extends Measurable {
  public long getValue();
}
