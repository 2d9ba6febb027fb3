/*
 * Immutable pairing of a value with a long timestamp, ordered by timestamp alone.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * A value decorated with a timestamp.
 *
 * @param <T> the value type
 */
public final class TimestampedValue2<T> implements Comparable {
  private final T value;
  private final long timestamp;
  /**
   * Since of rejects null values, this is the only instance that can hold null. Its timestamp of
   * Long.MIN_VALUE makes it compare at or before every other instance.
   */
  private static final TimestampedValue2<Object> EMPTY = new TimestampedValue2<>(null, Long.MIN_VALUE);

  private TimestampedValue2(T value, long timestamp) {
    this.value = value;
    this.timestamp = timestamp;
  }

  public T getValue() {
    return value;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public static <T> TimestampedValue2<T> of(T value, long timestamp) {
    Preconditions.checkNotNull(value);
    return new TimestampedValue2<>(value, timestamp);
  }

  public static <T> TimestampedValue2<T> empty() {
    return (TimestampedValue2<T>) EMPTY;
  }

  public boolean isEmpty() {
    // This identity test works because empty always returns the single EMPTY instance.
    return this == EMPTY;
  }

  public int compareByTimestamp(TimestampedValue2<T> other) {
    return Long.valueOf(timestamp).compareTo(other.timestamp);
  }

  public boolean isBefore(TimestampedValue2<T> other) {
    return this.timestamp < other.timestamp;
  }

  public boolean isAfter(TimestampedValue2<T> other) {
    return this.timestamp > other.timestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TimestampedValue2)) return false;

    TimestampedValue2 other = (TimestampedValue2) o;
    return Objects.equal(this.timestamp, other.timestamp) && Objects.equal(this.value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(timestamp, value);
  }

  @Override
  public int compareTo(Object o) {
    // Orders by timestamp only. Two instances with equal timestamps but different values compare
    // as 0 even though equals returns false. An argument of another type throws
    // ClassCastException.
    return compareByTimestamp((TimestampedValue2) o);
  }
}
