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
 * Immutable holder for the seven tracker settings. All seven are required. Instances come only
 * from the builder, copyOf, or the with methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TicketUsageTrackerConfig
    implements TicketUsageTrackerConfigSource {
  private final boolean trackUsageMetrics;
  private final int rollingWindowBucketCount;
  private final int rollingWindowTotalTimeMinutes;
  private final int initialAssumptionRatePerMinute;
  private final int initialAssumptionTimeMinutes;
  private final int targetedMinutesBeforeFetch;
  private final int targetedMinutesAfterFetch;

  /**
   * All six ints are positional and share one type. Swapping two in any call still compiles, so
   * keep the order the same in every call.
   */
  private TicketUsageTrackerConfig(boolean trackUsageMetrics, int rollingWindowBucketCount, int rollingWindowTotalTimeMinutes, int initialAssumptionRatePerMinute, int initialAssumptionTimeMinutes, int targetedMinutesBeforeFetch, int targetedMinutesAfterFetch) {
    this.trackUsageMetrics = trackUsageMetrics;
    this.rollingWindowBucketCount = rollingWindowBucketCount;
    this.rollingWindowTotalTimeMinutes = rollingWindowTotalTimeMinutes;
    this.initialAssumptionRatePerMinute = initialAssumptionRatePerMinute;
    this.initialAssumptionTimeMinutes = initialAssumptionTimeMinutes;
    this.targetedMinutesBeforeFetch = targetedMinutesBeforeFetch;
    this.targetedMinutesAfterFetch = targetedMinutesAfterFetch;
  }

  /**
   * @return The value of the {@code trackUsageMetrics} attribute
   */
  @JsonProperty
  @Override
  public boolean isTrackUsageMetrics() {
    return trackUsageMetrics;
  }

  /**
   * @return The value of the {@code rollingWindowBucketCount} attribute
   */
  @JsonProperty
  @Override
  public int getRollingWindowBucketCount() {
    return rollingWindowBucketCount;
  }

  /**
   * @return The value of the {@code rollingWindowTotalTimeMinutes} attribute
   */
  @JsonProperty
  @Override
  public int getRollingWindowTotalTimeMinutes() {
    return rollingWindowTotalTimeMinutes;
  }

  /**
   * @return The value of the {@code initialAssumptionRatePerMinute} attribute
   */
  @JsonProperty
  @Override
  public int getInitialAssumptionRatePerMinute() {
    return initialAssumptionRatePerMinute;
  }

  /**
   * @return The value of the {@code initialAssumptionTimeMinutes} attribute
   */
  @JsonProperty
  @Override
  public int getInitialAssumptionTimeMinutes() {
    return initialAssumptionTimeMinutes;
  }

  /**
   * @return The value of the {@code targetedMinutesBeforeFetch} attribute
   */
  @JsonProperty
  @Override
  public int getTargetedMinutesBeforeFetch() {
    return targetedMinutesBeforeFetch;
  }

  /**
   * @return The value of the {@code targetedMinutesAfterFetch} attribute
   */
  @JsonProperty
  @Override
  public int getTargetedMinutesAfterFetch() {
    return targetedMinutesAfterFetch;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#isTrackUsageMetrics() trackUsageMetrics} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for trackUsageMetrics
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withTrackUsageMetrics(boolean value) {
    // Returning this when the value is unchanged means callers may get the same instance back.
    if (this.trackUsageMetrics == value) return this;
    // The new value goes in first position. The other six are copied in constructor order.
    return new TicketUsageTrackerConfig(value, this.rollingWindowBucketCount, this.rollingWindowTotalTimeMinutes, this.initialAssumptionRatePerMinute, this.initialAssumptionTimeMinutes, this.targetedMinutesBeforeFetch, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getRollingWindowBucketCount() rollingWindowBucketCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rollingWindowBucketCount
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withRollingWindowBucketCount(int value) {
    if (this.rollingWindowBucketCount == value) return this;
    // The new value goes in second position. Every other argument keeps its place.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, value, this.rollingWindowTotalTimeMinutes, this.initialAssumptionRatePerMinute, this.initialAssumptionTimeMinutes, this.targetedMinutesBeforeFetch, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getRollingWindowTotalTimeMinutes() rollingWindowTotalTimeMinutes} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rollingWindowTotalTimeMinutes
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withRollingWindowTotalTimeMinutes(int value) {
    if (this.rollingWindowTotalTimeMinutes == value) return this;
    // The new value goes in third position.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, this.rollingWindowBucketCount, value, this.initialAssumptionRatePerMinute, this.initialAssumptionTimeMinutes, this.targetedMinutesBeforeFetch, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getInitialAssumptionRatePerMinute() initialAssumptionRatePerMinute} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for initialAssumptionRatePerMinute
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withInitialAssumptionRatePerMinute(int value) {
    if (this.initialAssumptionRatePerMinute == value) return this;
    // The new value goes in fourth position.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, this.rollingWindowBucketCount, this.rollingWindowTotalTimeMinutes, value, this.initialAssumptionTimeMinutes, this.targetedMinutesBeforeFetch, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getInitialAssumptionTimeMinutes() initialAssumptionTimeMinutes} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for initialAssumptionTimeMinutes
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withInitialAssumptionTimeMinutes(int value) {
    if (this.initialAssumptionTimeMinutes == value) return this;
    // The new value goes in fifth position.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, this.rollingWindowBucketCount, this.rollingWindowTotalTimeMinutes, this.initialAssumptionRatePerMinute, value, this.targetedMinutesBeforeFetch, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getTargetedMinutesBeforeFetch() targetedMinutesBeforeFetch} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for targetedMinutesBeforeFetch
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withTargetedMinutesBeforeFetch(int value) {
    if (this.targetedMinutesBeforeFetch == value) return this;
    // The new value goes in sixth position.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, this.rollingWindowBucketCount, this.rollingWindowTotalTimeMinutes, this.initialAssumptionRatePerMinute, this.initialAssumptionTimeMinutes, value, this.targetedMinutesAfterFetch);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TicketUsageTrackerConfigSource#getTargetedMinutesAfterFetch() targetedMinutesAfterFetch} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for targetedMinutesAfterFetch
   * @return A modified copy of the {@code this} object
   */
  public final TicketUsageTrackerConfig withTargetedMinutesAfterFetch(int value) {
    if (this.targetedMinutesAfterFetch == value) return this;
    // The new value goes in the last position.
    return new TicketUsageTrackerConfig(this.trackUsageMetrics, this.rollingWindowBucketCount, this.rollingWindowTotalTimeMinutes, this.initialAssumptionRatePerMinute, this.initialAssumptionTimeMinutes, this.targetedMinutesBeforeFetch, value);
  }

  /**
   * This instance is equal to all instances of {@code TicketUsageTrackerConfig} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // The instanceof check also rejects null. Only this concrete class compares equal, never
    // another TicketUsageTrackerConfigSource with the same values.
    return another instanceof TicketUsageTrackerConfig
        && equalTo((TicketUsageTrackerConfig) another);
  }

  private boolean equalTo(TicketUsageTrackerConfig another) {
    // If you add an attribute, add it here, in hashCode, and in toString too. Otherwise equal
    // objects could print or hash differently.
    return trackUsageMetrics == another.trackUsageMetrics
        && rollingWindowBucketCount == another.rollingWindowBucketCount
        && rollingWindowTotalTimeMinutes == another.rollingWindowTotalTimeMinutes
        && initialAssumptionRatePerMinute == another.initialAssumptionRatePerMinute
        && initialAssumptionTimeMinutes == another.initialAssumptionTimeMinutes
        && targetedMinutesBeforeFetch == another.targetedMinutesBeforeFetch
        && targetedMinutesAfterFetch == another.targetedMinutesAfterFetch;
  }

  /**
   * Computes a hash code from attributes: {@code trackUsageMetrics}, {@code rollingWindowBucketCount}, {@code rollingWindowTotalTimeMinutes}, {@code initialAssumptionRatePerMinute}, {@code initialAssumptionTimeMinutes}, {@code targetedMinutesBeforeFetch}, {@code targetedMinutesAfterFetch}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each field as h * 17 + field. Int overflow wraps silently. Field
    // order changes the result, so keep it the same as in equalTo.
    int h = 31;
    h = h * 17 + Boolean.hashCode(trackUsageMetrics);
    h = h * 17 + rollingWindowBucketCount;
    h = h * 17 + rollingWindowTotalTimeMinutes;
    h = h * 17 + initialAssumptionRatePerMinute;
    h = h * 17 + initialAssumptionTimeMinutes;
    h = h * 17 + targetedMinutesBeforeFetch;
    h = h * 17 + targetedMinutesAfterFetch;
    return h;
  }

  /**
   * Prints the immutable value {@code TicketUsageTrackerConfig} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TicketUsageTrackerConfig{"
        + "trackUsageMetrics=" + trackUsageMetrics
        + ", rollingWindowBucketCount=" + rollingWindowBucketCount
        + ", rollingWindowTotalTimeMinutes=" + rollingWindowTotalTimeMinutes
        + ", initialAssumptionRatePerMinute=" + initialAssumptionRatePerMinute
        + ", initialAssumptionTimeMinutes=" + initialAssumptionTimeMinutes
        + ", targetedMinutesBeforeFetch=" + targetedMinutesBeforeFetch
        + ", targetedMinutesAfterFetch=" + targetedMinutesAfterFetch
        + "}";
  }

  /**
   * JSON binding data structure.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class TicketUsageTrackerConfigJson implements TicketUsageTrackerConfigSource {
    /**
     * Each value has a matching Set flag. The flag tells an absent JSON property apart from an
     * explicit 0 or false.
     */
    boolean trackUsageMetrics;
    boolean trackUsageMetricsSet;
    int rollingWindowBucketCount;
    boolean rollingWindowBucketCountSet;
    int rollingWindowTotalTimeMinutes;
    boolean rollingWindowTotalTimeMinutesSet;
    int initialAssumptionRatePerMinute;
    boolean initialAssumptionRatePerMinuteSet;
    int initialAssumptionTimeMinutes;
    boolean initialAssumptionTimeMinutesSet;
    int targetedMinutesBeforeFetch;
    boolean targetedMinutesBeforeFetchSet;
    int targetedMinutesAfterFetch;
    boolean targetedMinutesAfterFetchSet;

    @JsonProperty
    public void setTrackUsageMetrics(boolean trackUsageMetrics) {
      this.trackUsageMetrics = trackUsageMetrics;
      this.trackUsageMetricsSet = true;
    }

    @JsonProperty
    public void setRollingWindowBucketCount(int rollingWindowBucketCount) {
      this.rollingWindowBucketCount = rollingWindowBucketCount;
      this.rollingWindowBucketCountSet = true;
    }

    @JsonProperty
    public void setRollingWindowTotalTimeMinutes(int rollingWindowTotalTimeMinutes) {
      this.rollingWindowTotalTimeMinutes = rollingWindowTotalTimeMinutes;
      this.rollingWindowTotalTimeMinutesSet = true;
    }

    @JsonProperty
    public void setInitialAssumptionRatePerMinute(int initialAssumptionRatePerMinute) {
      this.initialAssumptionRatePerMinute = initialAssumptionRatePerMinute;
      this.initialAssumptionRatePerMinuteSet = true;
    }

    @JsonProperty
    public void setInitialAssumptionTimeMinutes(int initialAssumptionTimeMinutes) {
      this.initialAssumptionTimeMinutes = initialAssumptionTimeMinutes;
      this.initialAssumptionTimeMinutesSet = true;
    }

    @JsonProperty
    public void setTargetedMinutesBeforeFetch(int targetedMinutesBeforeFetch) {
      this.targetedMinutesBeforeFetch = targetedMinutesBeforeFetch;
      this.targetedMinutesBeforeFetchSet = true;
    }

    @JsonProperty
    public void setTargetedMinutesAfterFetch(int targetedMinutesAfterFetch) {
      this.targetedMinutesAfterFetch = targetedMinutesAfterFetch;
      this.targetedMinutesAfterFetchSet = true;
    }

    /**
     * These getters only throw. This type is only a binding target and is never read through the
     * interface.
     */
    @Override
    public boolean isTrackUsageMetrics() { throw new UnsupportedOperationException(); }

    @Override
    public int getRollingWindowBucketCount() { throw new UnsupportedOperationException(); }

    @Override
    public int getRollingWindowTotalTimeMinutes() { throw new UnsupportedOperationException(); }

    @Override
    public int getInitialAssumptionRatePerMinute() { throw new UnsupportedOperationException(); }

    @Override
    public int getInitialAssumptionTimeMinutes() { throw new UnsupportedOperationException(); }

    @Override
    public int getTargetedMinutesBeforeFetch() { throw new UnsupportedOperationException(); }

    @Override
    public int getTargetedMinutesAfterFetch() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON-binding only
   */
  @Deprecated
  @JsonCreator
  static TicketUsageTrackerConfig fromJson(TicketUsageTrackerConfigJson json) {
    // A property missing from the JSON stays unset on the builder. build then throws a
    // BuildException that names it, instead of defaulting it to 0 or false.
    TicketUsageTrackerConfigBuilder builder = TicketUsageTrackerConfig.builder();
    if (json.trackUsageMetricsSet) {
      builder.setTrackUsageMetrics(json.trackUsageMetrics);
    }
    if (json.rollingWindowBucketCountSet) {
      builder.setRollingWindowBucketCount(json.rollingWindowBucketCount);
    }
    if (json.rollingWindowTotalTimeMinutesSet) {
      builder.setRollingWindowTotalTimeMinutes(json.rollingWindowTotalTimeMinutes);
    }
    if (json.initialAssumptionRatePerMinuteSet) {
      builder.setInitialAssumptionRatePerMinute(json.initialAssumptionRatePerMinute);
    }
    if (json.initialAssumptionTimeMinutesSet) {
      builder.setInitialAssumptionTimeMinutes(json.initialAssumptionTimeMinutes);
    }
    if (json.targetedMinutesBeforeFetchSet) {
      builder.setTargetedMinutesBeforeFetch(json.targetedMinutesBeforeFetch);
    }
    if (json.targetedMinutesAfterFetchSet) {
      builder.setTargetedMinutesAfterFetch(json.targetedMinutesAfterFetch);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TicketUsageTrackerConfigSource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TicketUsageTrackerConfig instance
   */
  public static TicketUsageTrackerConfig copyOf(TicketUsageTrackerConfigSource instance) {
    // An instance that is already immutable is returned as is, so the result may be the argument
    // itself.
    if (instance instanceof TicketUsageTrackerConfig) {
      return (TicketUsageTrackerConfig) instance;
    }
    return TicketUsageTrackerConfig.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TicketUsageTrackerConfig TicketUsageTrackerConfig}.
   * <pre>
   * TicketUsageTrackerConfig.builder()
   *    .setTrackUsageMetrics(boolean) // required {@link TicketUsageTrackerConfigSource#isTrackUsageMetrics() trackUsageMetrics}
   *    .setRollingWindowBucketCount(int) // required {@link TicketUsageTrackerConfigSource#getRollingWindowBucketCount() rollingWindowBucketCount}
   *    .setRollingWindowTotalTimeMinutes(int) // required {@link TicketUsageTrackerConfigSource#getRollingWindowTotalTimeMinutes() rollingWindowTotalTimeMinutes}
   *    .setInitialAssumptionRatePerMinute(int) // required {@link TicketUsageTrackerConfigSource#getInitialAssumptionRatePerMinute() initialAssumptionRatePerMinute}
   *    .setInitialAssumptionTimeMinutes(int) // required {@link TicketUsageTrackerConfigSource#getInitialAssumptionTimeMinutes() initialAssumptionTimeMinutes}
   *    .setTargetedMinutesBeforeFetch(int) // required {@link TicketUsageTrackerConfigSource#getTargetedMinutesBeforeFetch() targetedMinutesBeforeFetch}
   *    .setTargetedMinutesAfterFetch(int) // required {@link TicketUsageTrackerConfigSource#getTargetedMinutesAfterFetch() targetedMinutesAfterFetch}
   *    .build();
   * </pre>
   * @return A new TicketUsageTrackerConfig builder
   */
  public static TicketUsageTrackerConfigBuilder builder() {
    return new TicketUsageTrackerConfigBuilder();
  }

  /**
   * Builds instances of type {@link TicketUsageTrackerConfig TicketUsageTrackerConfig}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code TicketUsageTrackerConfigBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class TicketUsageTrackerConfigBuilder {
    /**
     * Each attribute owns one bit. The seven bits together make 0x7f.
     */
    private static final long INIT_BIT_TRACK_USAGE_METRICS = 0x1L;
    private static final long INIT_BIT_ROLLING_WINDOW_BUCKET_COUNT = 0x2L;
    private static final long INIT_BIT_ROLLING_WINDOW_TOTAL_TIME = 0x4L;
    private static final long INIT_BIT_INITIAL_ASSUMPTION_RATE = 0x8L;
    private static final long INIT_BIT_INITIAL_ASSUMPTION_TIME = 0x10L;
    private static final long INIT_BIT_TARGETED_BEFORE_FETCH = 0x20L;
    private static final long INIT_BIT_TARGETED_AFTER_FETCH = 0x40L;
    /**
     * All seven bits start set, meaning nothing is initialized yet. A setter clears its bit, and
     * build requires every bit to be clear.
     */
    private long initBits = 0x7fL;

    private boolean trackUsageMetrics;
    private int rollingWindowBucketCount;
    private int rollingWindowTotalTimeMinutes;
    private int initialAssumptionRatePerMinute;
    private int initialAssumptionTimeMinutes;
    private int targetedMinutesBeforeFetch;
    private int targetedMinutesAfterFetch;

    private TicketUsageTrackerConfigBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.TicketUsageTrackerConfigSource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder from(TicketUsageTrackerConfigSource instance) {
      // A null instance throws NullPointerException. Passing a TicketUsageTrackerConfigJson fails
      // on its first getter with UnsupportedOperationException.
      Objects.requireNonNull(instance, "instance");
      setTrackUsageMetrics(instance.isTrackUsageMetrics());
      setRollingWindowBucketCount(instance.getRollingWindowBucketCount());
      setRollingWindowTotalTimeMinutes(instance.getRollingWindowTotalTimeMinutes());
      setInitialAssumptionRatePerMinute(instance.getInitialAssumptionRatePerMinute());
      setInitialAssumptionTimeMinutes(instance.getInitialAssumptionTimeMinutes());
      setTargetedMinutesBeforeFetch(instance.getTargetedMinutesBeforeFetch());
      setTargetedMinutesAfterFetch(instance.getTargetedMinutesAfterFetch());
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#isTrackUsageMetrics() trackUsageMetrics} attribute.
     * @param trackUsageMetrics The value for trackUsageMetrics 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setTrackUsageMetrics(boolean trackUsageMetrics) {
      this.trackUsageMetrics = trackUsageMetrics;
      // Calling a setter twice keeps the bit clear. The last value wins.
      initBits &= ~INIT_BIT_TRACK_USAGE_METRICS;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getRollingWindowBucketCount() rollingWindowBucketCount} attribute.
     * @param rollingWindowBucketCount The value for rollingWindowBucketCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setRollingWindowBucketCount(int rollingWindowBucketCount) {
      this.rollingWindowBucketCount = rollingWindowBucketCount;
      initBits &= ~INIT_BIT_ROLLING_WINDOW_BUCKET_COUNT;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getRollingWindowTotalTimeMinutes() rollingWindowTotalTimeMinutes} attribute.
     * @param rollingWindowTotalTimeMinutes The value for rollingWindowTotalTimeMinutes 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setRollingWindowTotalTimeMinutes(int rollingWindowTotalTimeMinutes) {
      this.rollingWindowTotalTimeMinutes = rollingWindowTotalTimeMinutes;
      initBits &= ~INIT_BIT_ROLLING_WINDOW_TOTAL_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getInitialAssumptionRatePerMinute() initialAssumptionRatePerMinute} attribute.
     * @param initialAssumptionRatePerMinute The value for initialAssumptionRatePerMinute 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setInitialAssumptionRatePerMinute(int initialAssumptionRatePerMinute) {
      this.initialAssumptionRatePerMinute = initialAssumptionRatePerMinute;
      initBits &= ~INIT_BIT_INITIAL_ASSUMPTION_RATE;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getInitialAssumptionTimeMinutes() initialAssumptionTimeMinutes} attribute.
     * @param initialAssumptionTimeMinutes The value for initialAssumptionTimeMinutes 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setInitialAssumptionTimeMinutes(int initialAssumptionTimeMinutes) {
      this.initialAssumptionTimeMinutes = initialAssumptionTimeMinutes;
      initBits &= ~INIT_BIT_INITIAL_ASSUMPTION_TIME;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getTargetedMinutesBeforeFetch() targetedMinutesBeforeFetch} attribute.
     * @param targetedMinutesBeforeFetch The value for targetedMinutesBeforeFetch 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setTargetedMinutesBeforeFetch(int targetedMinutesBeforeFetch) {
      this.targetedMinutesBeforeFetch = targetedMinutesBeforeFetch;
      initBits &= ~INIT_BIT_TARGETED_BEFORE_FETCH;
      return this;
    }

    /**
     * Initializes the value for the {@link TicketUsageTrackerConfigSource#getTargetedMinutesAfterFetch() targetedMinutesAfterFetch} attribute.
     * @param targetedMinutesAfterFetch The value for targetedMinutesAfterFetch 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TicketUsageTrackerConfigBuilder setTargetedMinutesAfterFetch(int targetedMinutesAfterFetch) {
      this.targetedMinutesAfterFetch = targetedMinutesAfterFetch;
      initBits &= ~INIT_BIT_TARGETED_AFTER_FETCH;
      return this;
    }

    /**
     * Builds a new {@link TicketUsageTrackerConfig TicketUsageTrackerConfig}.
     * @return An immutable instance of TicketUsageTrackerConfig
     * @throws BuildException if a required attribute is not set
     */
    public TicketUsageTrackerConfig build() throws BuildException {
      // Checks the bits before constructing, so a partly filled builder never yields an instance.
      checkRequiredAttributes();
      return new TicketUsageTrackerConfig(trackUsageMetrics, rollingWindowBucketCount, rollingWindowTotalTimeMinutes, initialAssumptionRatePerMinute, initialAssumptionTimeMinutes, targetedMinutesBeforeFetch, targetedMinutesAfterFetch);
    }

    private boolean isTrackUsageMetricsSet() {
      return (initBits & INIT_BIT_TRACK_USAGE_METRICS) == 0;
    }

    private boolean isRollingWindowBucketCountSet() {
      return (initBits & INIT_BIT_ROLLING_WINDOW_BUCKET_COUNT) == 0;
    }

    private boolean isRollingWindowTotalTimeMinutesSet() {
      return (initBits & INIT_BIT_ROLLING_WINDOW_TOTAL_TIME) == 0;
    }

    private boolean isInitialAssumptionRatePerMinuteSet() {
      return (initBits & INIT_BIT_INITIAL_ASSUMPTION_RATE) == 0;
    }

    private boolean isInitialAssumptionTimeMinutesSet() {
      return (initBits & INIT_BIT_INITIAL_ASSUMPTION_TIME) == 0;
    }

    private boolean isTargetedMinutesBeforeFetchSet() {
      return (initBits & INIT_BIT_TARGETED_BEFORE_FETCH) == 0;
    }

    private boolean isTargetedMinutesAfterFetchSet() {
      return (initBits & INIT_BIT_TARGETED_AFTER_FETCH) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any set bit means at least one attribute is missing. The message lists every missing one,
      // not just the first.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Only called when build fails, so it always lists at least one attribute.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTrackUsageMetricsSet()) attributes.add("trackUsageMetrics");
      if (!isRollingWindowBucketCountSet()) attributes.add("rollingWindowBucketCount");
      if (!isRollingWindowTotalTimeMinutesSet()) attributes.add("rollingWindowTotalTimeMinutes");
      if (!isInitialAssumptionRatePerMinuteSet()) attributes.add("initialAssumptionRatePerMinute");
      if (!isInitialAssumptionTimeMinutesSet()) attributes.add("initialAssumptionTimeMinutes");
      if (!isTargetedMinutesBeforeFetchSet()) attributes.add("targetedMinutesBeforeFetch");
      if (!isTargetedMinutesAfterFetchSet()) attributes.add("targetedMinutesAfterFetch");
      return "Cannot build TicketUsageTrackerConfig, some of required attributes are not set " + attributes;
    }
  }
}
