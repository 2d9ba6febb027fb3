/*
 * Pairs a value with a boxed timestamp that may be null.
 */
package com.hubspot.content;

public class TimestampedValue<V> {
  final V value;
  final Long timestamp;
  public TimestampedValue(V value, Long timestamp) {
    this.value = value;
    this.timestamp = timestamp;
  }
  public V getValue() {
    return value;
  }
  public Long getTimestamp() {
    return timestamp;
  }
}
