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
 * Immutable value with six required attributes. The constructor is private, so instances come only
 * from Builder.build(), copyOf, fromJson or the with* methods. Every one of these paths rejects a
 * null date, so dateStart and dateStop are never null.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class InsightsWrapper
    extends FacebookInsightsWrapper {
  private final double ctr;
  private final double cpc;
  private final long clicks;
  private final long impressions;
  private final String dateStart;
  private final String dateStop;

  private InsightsWrapper(
      double ctr,
      double cpc,
      long clicks,
      long impressions,
      String dateStart,
      String dateStop) {
    this.ctr = ctr;
    this.cpc = cpc;
    this.clicks = clicks;
    this.impressions = impressions;
    this.dateStart = dateStart;
    this.dateStop = dateStop;
  }

  /**
   * @return The value of the {@code ctr} attribute
   */
  @JsonProperty
  @Override
  public double getCtr() {
    return ctr;
  }

  /**
   * @return The value of the {@code cpc} attribute
   */
  @JsonProperty
  @Override
  public double getCpc() {
    return cpc;
  }

  /**
   * @return The value of the {@code clicks} attribute
   */
  @JsonProperty
  @Override
  public long getClicks() {
    return clicks;
  }

  /**
   * @return The value of the {@code impressions} attribute
   */
  @JsonProperty
  @Override
  public long getImpressions() {
    return impressions;
  }

  /**
   * @return The value of the {@code dateStart} attribute
   */
  @JsonProperty
  @Override
  public String getDateStart() {
    return dateStart;
  }

  /**
   * @return The value of the {@code dateStop} attribute
   */
  @JsonProperty
  @Override
  public String getDateStop() {
    return dateStop;
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getCtr() ctr} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ctr
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withCtr(double value) {
    // Comparing bit patterns instead of using == keeps this consistent with equalTo. A NaN ctr
    // therefore matches NaN and returns this, while 0.0 and -0.0 differ and produce a copy.
    if (Double.doubleToLongBits(this.ctr) == Double.doubleToLongBits(value)) return this;
    return new InsightsWrapper(value, this.cpc, this.clicks, this.impressions, this.dateStart, this.dateStop);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getCpc() cpc} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cpc
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withCpc(double value) {
    if (Double.doubleToLongBits(this.cpc) == Double.doubleToLongBits(value)) return this;
    return new InsightsWrapper(this.ctr, value, this.clicks, this.impressions, this.dateStart, this.dateStop);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getClicks() clicks} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clicks
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withClicks(long value) {
    if (this.clicks == value) return this;
    return new InsightsWrapper(this.ctr, this.cpc, value, this.impressions, this.dateStart, this.dateStop);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getImpressions() impressions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for impressions
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withImpressions(long value) {
    if (this.impressions == value) return this;
    return new InsightsWrapper(this.ctr, this.cpc, this.clicks, value, this.dateStart, this.dateStop);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getDateStart() dateStart} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dateStart
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withDateStart(String value) {
    // A null value never equals the current date, so it falls through to requireNonNull and throws
    // NullPointerException with message "dateStart" rather than being stored.
    if (this.dateStart.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "dateStart");
    return new InsightsWrapper(this.ctr, this.cpc, this.clicks, this.impressions, newValue, this.dateStop);
  }

  /**
   * Copy the current immutable object with a value for the {@link FacebookInsightsWrapper#getDateStop() dateStop} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dateStop
   * @return A modified copy or the {@code this} object
   */
  public final InsightsWrapper withDateStop(String value) {
    // Same rule as withDateStart: a null value fails in requireNonNull with message "dateStop".
    if (this.dateStop.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "dateStop");
    return new InsightsWrapper(this.ctr, this.cpc, this.clicks, this.impressions, this.dateStart, newValue);
  }

  /**
   * This instance is equal to all instances of {@code InsightsWrapper} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@javax.annotation.Nullable Object another) {
    if (this == another) return true;
    return another instanceof InsightsWrapper
        && equalTo((InsightsWrapper) another);
  }

  private boolean equalTo(InsightsWrapper another) {
    // Doubles are compared by bit pattern so that equals agrees with Double.hashCode, which is
    // also bit based. NaN equals NaN here, and 0.0 does not equal -0.0.
    return Double.doubleToLongBits(ctr) == Double.doubleToLongBits(another.ctr)
        && Double.doubleToLongBits(cpc) == Double.doubleToLongBits(another.cpc)
        && clicks == another.clicks
        && impressions == another.impressions
        && dateStart.equals(another.dateStart)
        && dateStop.equals(another.dateStop);
  }

  /**
   * Computes a hash code from attributes: {@code ctr}, {@code cpc}, {@code clicks}, {@code impressions}, {@code dateStart}, {@code dateStop}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17 per attribute; overflow simply wraps. Reordering the lines changes
    // the hash values but keeps them consistent with equalTo.
    int h = 31;
    h = h * 17 + Double.hashCode(ctr);
    h = h * 17 + Double.hashCode(cpc);
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + dateStart.hashCode();
    h = h * 17 + dateStop.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code InsightsWrapper} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "InsightsWrapper{"
        + "ctr=" + ctr
        + ", cpc=" + cpc
        + ", clicks=" + clicks
        + ", impressions=" + impressions
        + ", dateStart=" + dateStart
        + ", dateStop=" + dateStop
        + "}";
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder
      extends FacebookInsightsWrapper {
    /**
     * Each *Set flag records whether Jackson called the setter. The primitive fields default to 0,
     * so without the flags an absent property would build silently with 0 instead of failing.
     */
    double ctr;
    boolean ctrSet;
    double cpc;
    boolean cpcSet;
    long clicks;
    boolean clicksSet;
    long impressions;
    boolean impressionsSet;
    /**
     * The dates need no flag: null here means not supplied, and fromJson leaves them unset so
     * build() reports them missing.
     */
    @Nullable String dateStart;
    @Nullable String dateStop;

    @JsonProperty
    public void setCtr(double ctr) {
      this.ctr = ctr;
      this.ctrSet = true;
    }

    @JsonProperty
    public void setCpc(double cpc) {
      this.cpc = cpc;
      this.cpcSet = true;
    }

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
    public void setDateStart(String dateStart) {
      this.dateStart = dateStart;
    }

    @JsonProperty
    public void setDateStop(String dateStop) {
      this.dateStop = dateStop;
    }

    /**
     * The getters only satisfy the superclass; this class is a holder for fromJson and is never
     * read through them. Field visibility NONE makes Jackson bind through the setters only.
     */
    @Override
    public double getCtr() { throw new UnsupportedOperationException(); }

    @Override
    public double getCpc() { throw new UnsupportedOperationException(); }

    @Override
    public long getClicks() { throw new UnsupportedOperationException(); }

    @Override
    public long getImpressions() { throw new UnsupportedOperationException(); }

    @Override
    public String getDateStart() { throw new UnsupportedOperationException(); }

    @Override
    public String getDateStop() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Use builder or constructor instead.
   */
  @Deprecated
  @JsonCreator
  static InsightsWrapper fromJson(JsonBuilder json) {
    // Only supplied values reach the builder. Anything absent leaves its bit set, so build()
    // throws MissingAttributesException naming it.
    InsightsWrapper.Builder builder = InsightsWrapper.builder();
    if (json.ctrSet) {
      builder.setCtr(json.ctr);
    }
    if (json.cpcSet) {
      builder.setCpc(json.cpc);
    }
    if (json.clicksSet) {
      builder.setClicks(json.clicks);
    }
    if (json.impressionsSet) {
      builder.setImpressions(json.impressions);
    }
    if (json.dateStart != null) {
      builder.setDateStart(json.dateStart);
    }
    if (json.dateStop != null) {
      builder.setDateStop(json.dateStop);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link FacebookInsightsWrapper} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InsightsWrapper instance
   */
  public static InsightsWrapper copyOf(FacebookInsightsWrapper instance) {
    // An existing InsightsWrapper is returned as is. Any other implementation is read through its
    // getters, and a null date from them throws NullPointerException in the builder.
    if (instance instanceof InsightsWrapper) {
      return (InsightsWrapper) instance;
    }
    return InsightsWrapper.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InsightsWrapper InsightsWrapper}.
   * <pre>
   * InsightsWrapper.builder()
   *    .setCtr(double) // required {@link FacebookInsightsWrapper#getCtr() ctr}
   *    .setCpc(double) // required {@link FacebookInsightsWrapper#getCpc() cpc}
   *    .setClicks(long) // required {@link FacebookInsightsWrapper#getClicks() clicks}
   *    .setImpressions(long) // required {@link FacebookInsightsWrapper#getImpressions() impressions}
   *    .setDateStart(String) // required {@link FacebookInsightsWrapper#getDateStart() dateStart}
   *    .setDateStop(String) // required {@link FacebookInsightsWrapper#getDateStop() dateStop}
   *    .build();
   * </pre>
   * @return A new InsightsWrapper builder
   */
  public static InsightsWrapper.Builder builder() {
    return new InsightsWrapper.Builder();
  }

  /**
   * Builds instances of type {@link InsightsWrapper InsightsWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts at 0x3f = 1+2+4+8+16+32 = 63, all six unset.
     * Each setter clears its bit, and build() needs 0. A seventh attribute would need flag 0x40
     * and a start value of 0x7f.
     */
    private static final long CTR_FLAG = 0x1L;
    private static final long CPC_FLAG = 0x2L;
    private static final long CLICKS_FLAG = 0x4L;
    private static final long IMPRESSIONS_FLAG = 0x8L;
    private static final long DATE_START_FLAG = 0x10L;
    private static final long DATE_STOP_FLAG = 0x20L;
    private long initBits = 0x3fL;

    private double ctr;
    private double cpc;
    private long clicks;
    private long impressions;
    private @Nullable String dateStart;
    private @Nullable String dateStop;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FacebookInsightsWrapper} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FacebookInsightsWrapper instance) {
      // Overwrites all six attributes and clears every bit, discarding any values set earlier on
      // this builder.
      Objects.requireNonNull(instance, "instance");
      setCtr(instance.getCtr());
      setCpc(instance.getCpc());
      setClicks(instance.getClicks());
      setImpressions(instance.getImpressions());
      setDateStart(instance.getDateStart());
      setDateStop(instance.getDateStop());
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getCtr() ctr} attribute.
     * @param ctr The value for ctr 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCtr(double ctr) {
      this.ctr = ctr;
      // Clearing an already cleared bit has no effect, so calling a setter twice is allowed and
      // the last value wins.
      initBits &= ~CTR_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getCpc() cpc} attribute.
     * @param cpc The value for cpc 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCpc(double cpc) {
      this.cpc = cpc;
      initBits &= ~CPC_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getClicks() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setClicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~CLICKS_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getImpressions() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getDateStart() dateStart} attribute.
     * @param dateStart The value for dateStart 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDateStart(String dateStart) {
      this.dateStart = Objects.requireNonNull(dateStart, "dateStart");
      initBits &= ~DATE_START_FLAG;
      return this;
    }

    /**
     * Initializes the value for the {@link FacebookInsightsWrapper#getDateStop() dateStop} attribute.
     * @param dateStop The value for dateStop 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDateStop(String dateStop) {
      this.dateStop = Objects.requireNonNull(dateStop, "dateStop");
      initBits &= ~DATE_STOP_FLAG;
      return this;
    }

    /**
     * Builds a new {@link InsightsWrapper InsightsWrapper}.
     * @return An immutable instance of InsightsWrapper
     * @throws MissingAttributesException if any required attributes are missing
     */
    public InsightsWrapper build() throws MissingAttributesException {
      // Checked before construction, so no instance is ever built with default zeros or null
      // dates.
      checkRequiredAttributes();
      return new InsightsWrapper(
          ctr,
          cpc,
          clicks,
          impressions,
          dateStart,
          dateStop);
    }

    private boolean isCtrSet() {
      return (initBits & CTR_FLAG) == 0;
    }

    private boolean isCpcSet() {
      return (initBits & CPC_FLAG) == 0;
    }

    private boolean isClicksSet() {
      return (initBits & CLICKS_FLAG) == 0;
    }

    private boolean isImpressionsSet() {
      return (initBits & IMPRESSIONS_FLAG) == 0;
    }

    private boolean isDateStartSet() {
      return (initBits & DATE_START_FLAG) == 0;
    }

    private boolean isDateStopSet() {
      return (initBits & DATE_STOP_FLAG) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order. For example, with only ctr and dateStop set
     * the message ends in "[cpc, clicks, impressions, dateStart]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isCtrSet()) attributes.add("ctr");
      if (!isCpcSet()) attributes.add("cpc");
      if (!isClicksSet()) attributes.add("clicks");
      if (!isImpressionsSet()) attributes.add("impressions");
      if (!isDateStartSet()) attributes.add("dateStart");
      if (!isDateStopSet()) attributes.add("dateStop");
      return "Cannot build InsightsWrapper, some of required attributes are not set " + attributes;
    }
  }
}
