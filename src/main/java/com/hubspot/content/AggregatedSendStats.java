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
 * Immutable SendStats value. Every instance comes through the constructor with value, time and
 * responseType set, and responseType is never null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AggregatedSendStats implements SendStats {
  private final long value;
  private final long time;
  private final EmailDelivery.DeliveryDetails.BounceType responseType;
  private final String formattedTime;

  private AggregatedSendStats(long value, long time, EmailDelivery.DeliveryDetails.BounceType responseType) {
    this.value = value;
    this.time = time;
    this.responseType = responseType;
    // Must stay after the time assignment. The interface default reads getTime(), which returns
    // this.time, so running it earlier would format 0 as "01/01/1970 12:00 AM".
    this.formattedTime = Objects.requireNonNull(SendStats.super.getFormattedTime(), "formattedTime");
  }

  /**
   * @return The value of the {@code value} attribute
   */
  @JsonProperty
  @Override
  public long getValue() {
    return value;
  }

  /**
   * @return The value of the {@code time} attribute
   */
  @JsonProperty
  @Override
  public long getTime() {
    return time;
  }

  /**
   * @return The value of the {@code responseType} attribute
   */
  @JsonProperty
  @Override
  public EmailDelivery.DeliveryDetails.BounceType getResponseType() {
    return responseType;
  }

  /**
   * @return The value of the {@code formattedTime} attribute
   */
  @JsonProperty
  @Override
  public String getFormattedTime() {
    return formattedTime;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendStats#getValue() value} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for value
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStats withValue(long value) {
    // Returns this when nothing changes, so callers must not count on getting a fresh object.
    if (this.value == value) return this;
    return new AggregatedSendStats(value, this.time, this.responseType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendStats#getTime() time} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param time A new value for time
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStats withTime(long time) {
    if (this.time == time) return this;
    return new AggregatedSendStats(this.value, time, this.responseType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SendStats#getResponseType() responseType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for responseType
   * @return A modified copy of the {@code this} object
   */
  public final AggregatedSendStats withResponseType(EmailDelivery.DeliveryDetails.BounceType value) {
    // The identity check runs first, so null only reaches requireNonNull and throws
    // NullPointerException. A built instance never holds null.
    if (this.responseType == value) return this;
    EmailDelivery.DeliveryDetails.BounceType newValue = Objects.requireNonNull(value, "responseType");
    return new AggregatedSendStats(this.value, this.time, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AggregatedSendStats} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AggregatedSendStats
        && sameAs(((AggregatedSendStats) another));
  }

  private boolean sameAs(AggregatedSendStats another) {
    // formattedTime is derived from time, so it agrees whenever time does. responseType is never
    // null here, so equals cannot throw.
    return value == another.value
        && time == another.time
        && responseType.equals(another.responseType)
        && formattedTime.equals(another.formattedTime);
  }

  /**
   * Computes a hash code from attributes: {@code value}, {@code time}, {@code responseType}, {@code formattedTime}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Every field used by equals also feeds the hash, so equal instances hash alike. Int overflow
    // wraps silently, and reordering these lines changes the hash values.
    int h = 31;
    h = h * 17 + Long.hashCode(value);
    h = h * 17 + Long.hashCode(time);
    h = h * 17 + responseType.hashCode();
    h = h * 17 + formattedTime.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AggregatedSendStats} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AggregatedSendStats{"
        + "value=" + value
        + ", time=" + time
        + ", responseType=" + responseType
        + ", formattedTime=" + formattedTime
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class DeserializedSendStats implements SendStats {
    /**
     * Each long is paired with a Set flag so an absent JSON field differs from an explicit 0.
     * responseType uses null for absent instead.
     */
    long value;
    boolean valueSet;
    long time;
    boolean timeSet;
    @Nullable
    EmailDelivery.DeliveryDetails.BounceType responseType;

    @JsonProperty
    public void setValue(long value) {
      this.value = value;
      this.valueSet = true;
    }
    @JsonProperty
    public void setTime(long time) {
      this.time = time;
      this.timeSet = true;
    }
    @JsonProperty
    public void setResponseType(EmailDelivery.DeliveryDetails.BounceType responseType) {
      this.responseType = responseType;
    }
    /**
     * Only a holder for Jackson. Passing it to copyOf or from throws UnsupportedOperationException
     * on the first getter.
     */
    @Override
    public long getValue() { throw new UnsupportedOperationException(); }
    @Override
    public long getTime() { throw new UnsupportedOperationException(); }
    @Override
    public EmailDelivery.DeliveryDetails.BounceType getResponseType() { throw new UnsupportedOperationException(); }
    @Override
    public String getFormattedTime() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AggregatedSendStats fromDeserialized(DeserializedSendStats json) {
    // Absent fields stay unset in the builder, so build reports them. Example: JSON with only
    // "value" fails listing [time, responseType]. formattedTime is never read from JSON; it is
    // recomputed.
    AggregatedSendStatsBuilder builder = AggregatedSendStats.builder();
    if (json.valueSet) builder.value(json.value);
    if (json.timeSet) builder.time(json.time);
    if (json.responseType != null) builder.responseType(json.responseType);
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SendStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AggregatedSendStats instance
   */
  public static AggregatedSendStats copyOf(SendStats instance) {
    // Already immutable, so the same instance is returned rather than a copy.
    if (instance instanceof AggregatedSendStats) {
      return (AggregatedSendStats) instance;
    }
    return AggregatedSendStats.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AggregatedSendStats AggregatedSendStats}.
   * <pre>
   * AggregatedSendStats.builder()
   *    .value(long) // required {@link SendStats#getValue() value}
   *    .time(long) // required {@link SendStats#getTime() time}
   *    .responseType(EmailDelivery.DeliveryDetails.BounceType) // required {@link SendStats#getResponseType() responseType}
   *    .build();
   * </pre>
   * @return A new AggregatedSendStats builder
   */
  public static AggregatedSendStatsBuilder builder() {
    return new AggregatedSendStatsBuilder();
  }

  /**
   * Builds instances of type {@link AggregatedSendStats AggregatedSendStats}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AggregatedSendStatsBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AggregatedSendStatsBuilder {
    private static final long VALUE_BIT = 0x1L;
    private static final long TIME_BIT = 0x2L;
    private static final long RESPONSE_TYPE_BIT = 0x4L;

    /**
     * One bit per required attribute, all set at the start. Each setter clears its bit and build
     * demands 0. Example: after value() and time(), initBits is 0x4, so only responseType is
     * reported. Setting an attribute twice just overwrites it.
     */
    private long initBits = 0x7L;

    private long value;
    private long time;
    @Nullable
    private EmailDelivery.DeliveryDetails.BounceType responseType;

    private AggregatedSendStatsBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code SendStats} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsBuilder from(SendStats instance) {
      // Copies through the getters, so a source returning null responseType fails in
      // responseType().
      Objects.requireNonNull(instance, "instance");
      value(instance.getValue());
      time(instance.getTime());
      responseType(instance.getResponseType());
      return this;
    }

    /**
     * Initializes the value for the {@link SendStats#getValue() value} attribute.
     * @param value The value for value 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsBuilder value(long value) {
      this.value = value;
      initBits &= ~VALUE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link SendStats#getTime() time} attribute.
     * @param time The value for time 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsBuilder time(long time) {
      this.time = time;
      initBits &= ~TIME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link SendStats#getResponseType() responseType} attribute.
     * @param responseType The value for responseType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AggregatedSendStatsBuilder responseType(EmailDelivery.DeliveryDetails.BounceType responseType) {
      // Null is rejected here at once, not deferred to build.
      this.responseType = Objects.requireNonNull(responseType, "responseType");
      initBits &= ~RESPONSE_TYPE_BIT;
      return this;
    }

    /**
     * Builds a new {@link AggregatedSendStats AggregatedSendStats}.
     * @return An immutable instance of AggregatedSendStats
     * @throws IncompleteBuildException if any required attributes are missing
     */
    public AggregatedSendStats build() throws IncompleteBuildException {
      checkRequiredAttributes();
      return new AggregatedSendStats(value, time, responseType);
    }

    private boolean isValueSet() {
      return (initBits & VALUE_BIT) == 0;
    }

    private boolean isTimeSet() {
      return (initBits & TIME_BIT) == 0;
    }

    private boolean isResponseTypeSet() {
      return (initBits & RESPONSE_TYPE_BIT) == 0;
    }

    private void checkRequiredAttributes() throws IncompleteBuildException {
      if (initBits != 0) {
        throw new IncompleteBuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isValueSet()) attributes.add("value");
      if (!isTimeSet()) attributes.add("time");
      if (!isResponseTypeSet()) attributes.add("responseType");
      return "Cannot build AggregatedSendStats, some of required attributes are not set " + attributes;
    }
  }
}
