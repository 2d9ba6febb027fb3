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
 * Immutable value with four required primitive attributes. They have no null state, so only the
 * builder and the bean track whether each one was given.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AudiencePerformanceReportView extends AudiencePerformanceReport {
  private final long clicks;
  private final long impressions;
  private final double cost;
  private final double conversions;

  private AudiencePerformanceReportView(long clicks, long impressions, double cost, double conversions) {
    this.clicks = clicks;
    this.impressions = impressions;
    this.cost = cost;
    this.conversions = conversions;
  }

  /**
   * @return The value of the {@code clicks} attribute
   */
  @JsonProperty
  @Override
  long getClicks() {
    return clicks;
  }

  /**
   * @return The value of the {@code impressions} attribute
   */
  @JsonProperty
  @Override
  long getImpressions() {
    return impressions;
  }

  /**
   * @return The value of the {@code cost} attribute
   */
  @JsonProperty
  @Override
  double getCost() {
    return cost;
  }

  /**
   * @return The value of the {@code conversions} attribute
   */
  @JsonProperty
  @Override
  double getConversions() {
    return conversions;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudiencePerformanceReport#getClicks() clicks} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clicks
   * @return A modified copy of the {@code this} object
   */
  public final AudiencePerformanceReportView withClicks(long value) {
    // The same clicks value returns this; the same applies to impressions.
    if (this.clicks == value) {
      return this;
    }
    return new AudiencePerformanceReportView(value, this.impressions, this.cost, this.conversions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudiencePerformanceReport#getImpressions() impressions} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for impressions
   * @return A modified copy of the {@code this} object
   */
  public final AudiencePerformanceReportView withImpressions(long value) {
    if (this.impressions == value) {
      return this;
    }
    return new AudiencePerformanceReportView(this.clicks, value, this.cost, this.conversions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudiencePerformanceReport#getCost() cost} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cost
   * @return A modified copy of the {@code this} object
   */
  public final AudiencePerformanceReportView withCost(double value) {
    // Compares bit patterns to match equals. A NaN on both sides returns this, while 0.0 against
    // -0.0 produces a new copy.
    if (Double.doubleToLongBits(this.cost) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new AudiencePerformanceReportView(this.clicks, this.impressions, value, this.conversions);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AudiencePerformanceReport#getConversions() conversions} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for conversions
   * @return A modified copy of the {@code this} object
   */
  public final AudiencePerformanceReportView withConversions(double value) {
    // Uses the same bit-pattern rule as withCost.
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) {
      return this;
    }
    return new AudiencePerformanceReportView(this.clicks, this.impressions, this.cost, value);
  }

  /**
   * This instance is equal to all instances of {@code AudiencePerformanceReportView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AudiencePerformanceReportView
        && equalTo((AudiencePerformanceReportView) another);
  }

  private boolean equalTo(AudiencePerformanceReportView another) {
    // doubleToLongBits keeps equals consistent with Double.hashCode: two NaN values are equal,
    // while 0.0 and -0.0 are not.
    return clicks == another.clicks
        && impressions == another.impressions
        && Double.doubleToLongBits(cost) == Double.doubleToLongBits(another.cost)
        && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions);
  }

  /**
   * Computes a hash code from attributes: {@code clicks}, {@code impressions}, {@code cost}, {@code conversions}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: clicks 1, impressions 0, cost 0.0 and conversions 0.0 give 31*17+1 = 528, then
    // 8976, 152592 and 2594064. The sums wrap on int overflow.
    int h = 31;
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Double.hashCode(cost);
    h = h * 17 + Double.hashCode(conversions);
    return h;
  }

  /**
   * Prints the immutable value {@code AudiencePerformanceReportView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AudiencePerformanceReportView{"
        + "clicks=" + clicks
        + ", impressions=" + impressions
        + ", cost=" + cost
        + ", conversions=" + conversions
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link AudiencePerformanceReport} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AudiencePerformanceReportView instance
   */
  public static AudiencePerformanceReportView copyOf(AudiencePerformanceReport instance) {
    // An instance of this class is returned as is. Others are read through the four getters, which
    // throw for AudiencePerformanceReportViewBean.
    if (instance instanceof AudiencePerformanceReportView) {
      return (AudiencePerformanceReportView) instance;
    }
    return AudiencePerformanceReportView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AudiencePerformanceReportView AudiencePerformanceReportView}.
   * <pre>
   * AudiencePerformanceReportView.builder()
   *    .setClicks(long) // required {@link AudiencePerformanceReport#getClicks() clicks}
   *    .setImpressions(long) // required {@link AudiencePerformanceReport#getImpressions() impressions}
   *    .setCost(double) // required {@link AudiencePerformanceReport#getCost() cost}
   *    .setConversions(double) // required {@link AudiencePerformanceReport#getConversions() conversions}
   *    .build();
   * </pre>
   * @return A new AudiencePerformanceReportView builder
   */
  public static AudiencePerformanceReportView.Builder builder() {
    return new AudiencePerformanceReportView.Builder();
  }

  /**
   * Builds instances of type {@link AudiencePerformanceReportView AudiencePerformanceReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per attribute, cleared by its setter even for zero values.
     */
    private static final long CLICKS_BIT = 0x1L;
    private static final long IMPRESSIONS_BIT = 0x2L;
    private static final long COST_BIT = 0x4L;
    private static final long CONVERSIONS_BIT = 0x8L;
    /**
     * All four bits start set. For example, calling only setClicks and setCost leaves 0xa, so
     * build names impressions and conversions.
     */
    private long initBits = 0xfL;

    private long clicks;
    private long impressions;
    private double cost;
    private double conversions;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AudiencePerformanceReport} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AudiencePerformanceReport instance) {
      // Calls all four setters, so build cannot afterwards fail on a missing attribute.
      Objects.requireNonNull(instance, "instance");
      setClicks(instance.getClicks());
      setImpressions(instance.getImpressions());
      setCost(instance.getCost());
      setConversions(instance.getConversions());
      return this;
    }

    /**
     * Initializes the value for the {@link AudiencePerformanceReport#getClicks() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setClicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~CLICKS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AudiencePerformanceReport#getImpressions() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AudiencePerformanceReport#getCost() cost} attribute.
     * @param cost The value for cost 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCost(double cost) {
      this.cost = cost;
      initBits &= ~COST_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AudiencePerformanceReport#getConversions() conversions} attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~CONVERSIONS_BIT;
      return this;
    }

    /**
     * Builds a new {@link AudiencePerformanceReportView AudiencePerformanceReportView}.
     * @return An immutable instance of AudiencePerformanceReportView
     * @throws MissingAttributesException if any required attributes are missing
     */
    public AudiencePerformanceReportView build() throws MissingAttributesException {
      // Throws before construction if any bit remains. A setter called twice keeps its last value.
      checkRequiredAttributes();
      return new AudiencePerformanceReportView(clicks, impressions, cost, conversions);
    }

    private boolean isClicksSet() {
      return (initBits & CLICKS_BIT) == 0;
    }

    private boolean isImpressionsSet() {
      return (initBits & IMPRESSIONS_BIT) == 0;
    }

    private boolean isCostSet() {
      return (initBits & COST_BIT) == 0;
    }

    private boolean isConversionsSet() {
      return (initBits & CONVERSIONS_BIT) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names appear in declaration order.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isClicksSet()) attributes.add("clicks");
      if (!isImpressionsSet()) attributes.add("impressions");
      if (!isCostSet()) attributes.add("cost");
      if (!isConversionsSet()) attributes.add("conversions");
      return "Cannot build AudiencePerformanceReportView, some of required attributes are not set " + attributes;
    }
  }

  /*
   * @deprecated Do not use this bean
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AudiencePerformanceReportViewBean extends AudiencePerformanceReport {

    /**
     * Each value has a set flag because 0 and 0.0 cannot mark absence. Only the setters raise a
     * flag, and field detection is off, so binding goes through the setters alone.
     */
    long clicks;
    boolean clicksSet;
    long impressions;
    boolean impressionsSet;
    double cost;
    boolean costSet;
    double conversions;
    boolean conversionsSet;

    @JsonProperty
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }

    @JsonProperty
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }

    @JsonProperty
    public void setCost(double cost) {
      this.cost = cost;
      this.costSet = true;
    }

    @JsonProperty
    public void setConversions(double conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }

    /**
     * The getters throw because this bean only carries values into fromJson.
     */
    @Override
    long getClicks() { throw new UnsupportedOperationException(); }

    @Override
    long getImpressions() { throw new UnsupportedOperationException(); }

    @Override
    double getCost() { throw new UnsupportedOperationException(); }

    @Override
    double getConversions() { throw new UnsupportedOperationException(); }
  }

  /*
   * @deprecated Do not use this creator
   */
  @Deprecated
  @JsonCreator
  static AudiencePerformanceReportView fromJson(AudiencePerformanceReportViewBean json) {
    // Forwards only the attributes whose flag is set. Any property absent from the JSON leaves its
    // bit set, and build throws MissingAttributesException naming it.
    AudiencePerformanceReportView.Builder builder = AudiencePerformanceReportView.builder();
    if (json.clicksSet) {
      builder.setClicks(json.clicks);
    }
    if (json.impressionsSet) {
      builder.setImpressions(json.impressions);
    }
    if (json.costSet) {
      builder.setCost(json.cost);
    }
    if (json.conversionsSet) {
      builder.setConversions(json.conversions);
    }
    return builder.build();
  }
}
