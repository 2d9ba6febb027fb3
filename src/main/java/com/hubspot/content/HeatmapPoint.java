package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable pair of a double seconds and an int value. Both are required when building.
 */
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class HeatmapPoint extends TimedValue {
  private final double seconds;
  private final int value;

  private HeatmapPoint(double seconds, int value) {
    this.seconds = seconds;
    this.value = value;
  }

  /**
   * @return The value of the {@code seconds} attribute
   */
  @JsonProperty
  @Override
  public double getSeconds() {
    return seconds;
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public int getValue() {
    return value;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimedValue#getSeconds() seconds} attribute.
   * A primitive value replaces an existing value.
   * <br>A value strict bits equality used to compare attribute values.
   * @param value A new value for seconds
   * @return A modified copy of the {@code this} object
   */
  public final HeatmapPoint withSeconds(double value) {
    // Compares by bit pattern. So NaN on NaN returns this, but 0.0 to -0.0 produces a new
    // instance.
    if (Double.doubleToLongBits(this.seconds) == Double.doubleToLongBits(value)) return this;
    return new HeatmapPoint(value, this.value);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TimedValue#getValue() value} attribute.
   * A primitive value replaces an existing value.
   * <br>A value strict bits equality used to compare attribute values.
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final HeatmapPoint withValue(int value) {
    if (this.value == value) return this;
    return new HeatmapPoint(this.seconds, value);
  }

  /**
   * This instance is equal to all instances of {@code HeatmapPoint} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HeatmapPoint
        && equalTo((HeatmapPoint) another);
  }

  private boolean equalTo(HeatmapPoint another) {
    // Uses the bit comparison as well, matching Double.hashCode, so equal instances always hash
    // equally.
    return Double.doubleToLongBits(seconds) == Double.doubleToLongBits(another.seconds)
        && value == another.value;
  }

  /**
   * Computes a hash code from attributes: {@code seconds}, {@code value}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: seconds 0.0 and value 0 gives 31*17 + 0 = 527, then 527*17 + 0 = 8959. Overflow
    // wraps silently.
    int h = 31;
    h = h * 17 + Double.hashCode(seconds);
    h = h * 17 + value;
    return h;
  }

  /**
   * Prints the immutable value {@code HeatmapPoint} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HeatmapPoint{"
        + "seconds=" + seconds
        + ", value=" + value
        + "}";
  }

  /**
   * The has flags tell a missing property apart from an explicit 0 or 0.0, which primitives alone
   * cannot show.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonPoint extends TimedValue {
    double seconds;
    boolean hasSeconds;
    int value;
    boolean hasValue;

    @JsonProperty
    public void setSeconds(double seconds) {
      this.seconds = seconds;
      this.hasSeconds = true;
    }
    @JsonProperty
    public void setValue(int value) {
      this.value = value;
      this.hasValue = true;
    }

    @Override
    public double getSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public int getValue() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static HeatmapPoint fromJson(JsonPoint json) {
    HeatmapPoint.Builder builder = HeatmapPoint.builder();
    // A property missing from the JSON leaves its builder bit set, so build throws BuildException
    // naming it.
    if (json.hasSeconds) {
      builder.setSeconds(json.seconds);
    }
    if (json.hasValue) {
      builder.setValue(json.value);
    }
    return builder.build();
  }

  /**
   * Returns the given instance if it already is a {@code HeatmapPoint}, otherwise builds a copy of its attribute values.
   * @param instance The instance to copy
   * @return An immutable HeatmapPoint instance
   */
  public static HeatmapPoint copyOf(TimedValue instance) {
    // Returns the same instance with no copy; this is possible only because HeatmapPoint is
    // immutable.
    if (instance instanceof HeatmapPoint) {
      return (HeatmapPoint) instance;
    }
    return HeatmapPoint.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HeatmapPoint HeatmapPoint}.
   * <pre>
   * HeatmapPoint.builder()
   *    .setSeconds(double) // required {@link TimedValue#getSeconds() seconds}
   *    .setValue(int) // required {@link TimedValue#getValue() value}
   *    .build();
   * </pre>
   * @return A new HeatmapPoint builder
   */
  public static HeatmapPoint.Builder builder() {
    return new HeatmapPoint.Builder();
  }

  /**
   * Builds instances of type {@link HeatmapPoint HeatmapPoint}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HeatmapPoint.Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 1 marks seconds unset and bit 2 marks value unset. Starting at 0x3 means both are unset.
     * Each setter clears its bit, and build requires 0.
     */
    private static final long SECONDS_INIT_BIT = 0x1L;
    private static final long VALUE_INIT_BIT = 0x2L;
    private long initBits = 0x3L;

    private double seconds;
    private int value;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TimedValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapPoint.Builder mergeFrom(TimedValue instance) {
      Objects.requireNonNull(instance, "instance");
      // Both attributes are always copied, so merging marks both as set.
      setSeconds(instance.getSeconds());
      setValue(instance.getValue());
      return this;
    }

    /**
     * Initializes the value for the {@link TimedValue#getSeconds() seconds} attribute.
     * @param seconds The value for seconds 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapPoint.Builder setSeconds(double seconds) {
      this.seconds = seconds;
      initBits &= ~SECONDS_INIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link TimedValue#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HeatmapPoint.Builder setValue(int value) {
      this.value = value;
      initBits &= ~VALUE_INIT_BIT;
      return this;
    }

    /**
     * Builds a new {@link HeatmapPoint HeatmapPoint}.
     * @return An immutable instance of HeatmapPoint
     * @throws BuildException if a required attribute is not set
     */
    public HeatmapPoint build() throws BuildException {
      checkRequiredAttributes();
      return new HeatmapPoint(seconds, value);
    }

    private boolean isSecondsSet() {
      return (initBits & SECONDS_INIT_BIT) == 0;
    }

    private boolean isValueSet() {
      return (initBits & VALUE_INIT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: calling only setSeconds leaves initBits at 0x2. The message then ends with
      // "[value]".
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isSecondsSet()) attributes.add("seconds");
      if (!isValueSet()) attributes.add("value");
      return "Cannot build HeatmapPoint, some of required attributes are not set " + attributes;
    }
  }
}
