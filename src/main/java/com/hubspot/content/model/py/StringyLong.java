/*
 * Holds a long read from a string or taken from a raw long, and records whether the string was
 * empty, parsed or unparseable. The factories call two private constructors. hasValue gates
 * longValue, intValue and toOptional, while isPresent tracks a separate notion of presence.
 */
package com.hubspot.content.model.py;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class StringyLong {
  /**
   * EMPTY covers null or zero-length strings; MISPARSED covers non-empty text that Long.parseLong
   * rejects.
   */
  enum State {
    PARSED, EMPTY, MISPARSED
  }

  private final State state;
  private final long value;
  private final boolean present;
  private final String source;

  private StringyLong(final String value) {
    if (StringUtils.isEmpty(value)) {
      state = State.EMPTY;
      this.value = -1;
      present = false;
    } else {
      long parsed;
      State state;
      try {
        parsed = Long.parseLong(value);
        state = State.PARSED;
      } catch (NumberFormatException ignored) {
        parsed = -1;
        state = State.MISPARSED;
      }

      this.state = state;
      this.value = parsed;
      // Unparseable text still counts as present: "abc" gives isPresent true but hasValue false.
      present = true;
    }

    source = value;
  }

  private StringyLong(final long value) {
    this.value = value;
    state = State.PARSED;
    // Zero counts as absent here, yet hasValue stays true, so fromLong(0) has isPresent false and
    // longValue 0.
    present = value != 0;
    source = null;
  }

  public boolean isPresent() {
    return present;
  }

  public static StringyLong fromLong(final long value) {
    return new StringyLong(value);
  }

  public static StringyLong fromString(final String value) {
    return new StringyLong(value);
  }

  public static StringyLong empty() {
    return new StringyLong((String) null);
  }

  public boolean hasValue() {
    return state == State.PARSED;
  }

  public long longValue() {
    if (!hasValue()) {
      throw new IllegalStateException("No value; StringyLong is " + state.name().toLowerCase());
    }

    return value;
  }

  /**
   * downcast the raw number to an int, with range checks
   *
   * @return - the number as an int
   */
  public int intValue() {
    long longValue = longValue();
    // For example, 3000000000 is above Integer.MAX_VALUE and throws instead of wrapping to a
    // negative int.
    if (longValue > Integer.MAX_VALUE || longValue < Integer.MIN_VALUE) {
      throw new IllegalStateException("can't fit long in int: " + longValue);
    }

    return (int) longValue;
  }

  public int intValueOr(int defaultInt) {
    // Only a missing parse gives the default; a parsed value outside int range still throws from
    // intValue.
    return hasValue() ? intValue() : defaultInt;
  }

  public Optional<Long> toOptional() {
    return hasValue() ? Optional.of(value) : Optional.empty();
  }

  /**
   * @return - the original string if we know it, otherwise the long value
   */
  @Override
  public String toString() {
    return source != null ? source : Long.toString(value);
  }
}
