package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

/**
 * Immutable value class holding the result of encoding with {@link EventEncoder}. It includes both
 * the value (stored in {@link #getValue}) and the {@link EncodingType} used to encode the value
 * (returned from {@link #getVersion}).
 */
public final class EncodedValue {
  /**
   * Holds the encoding type even though the field and getter are named version.
   */
  private final EncodingType version;
  private final String value;

  private EncodedValue(EncodingType version, String value) {
    this.version = version;
    this.value = value;
  }

  /** Returns the {@link EncodingType} that was used to encode this value. */
  public EncodingType getVersion() {
    return version;
  }

  /** Returns the encoded value. */
  public String getValue() {
    return value;
  }

  /**
   * Performs no checks; either argument may be null.
   */
  public static EncodedValue of(EncodingType encodingType, String value) {
    return new EncodedValue(encodingType, value);
  }

  @Override public String toString() {
    return Objects.toStringHelper(this)
        .add("version", version)
        .add("value", value)
        .toString();
  }
}
