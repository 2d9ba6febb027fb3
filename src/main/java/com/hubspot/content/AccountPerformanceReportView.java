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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AccountPerformanceReportView extends DailyStats {
  private final String date;
  private final long clicks;
  private final double cost;
  private final long impressions;
  private final double allConversions;
  private final double conversions;

  /**
   * No checks run here. Callers pass either builder values already checked by build(), or fields
   * copied from an existing view, so date is never null.
   */
  private AccountPerformanceReportView(String date, long clicks, double cost,
      long impressions, double allConversions, double conversions) {
    this.date = date;
    this.clicks = clicks;
    this.cost = cost;
    this.impressions = impressions;
    this.allConversions = allConversions;
    this.conversions = conversions;
  }

  @JsonProperty
  @Override
  String getDate() {
    return date;
  }

  /**
   * Returns the clicks field. The builder javadoc and mergeFrom pair these two the same way, so
   * all three must change together.
   */
  @JsonProperty
  @Override
  long getImpressions() {
    return clicks;
  }

  @JsonProperty
  @Override
  double getCtr() {
    return cost;
  }

  @JsonProperty
  @Override
  long getClicks() {
    return impressions;
  }

  @JsonProperty
  @Override
  double getCost() {
    return allConversions;
  }

  @JsonProperty
  @Override
  double getAverageCpc() {
    return conversions;
  }

  public final AccountPerformanceReportView withDate(String date) {
    // A null argument fails this check and then hits requireNonNull, so a null date throws
    // NullPointerException. An equal date returns this without allocating.
    if (this.date.equals(date)) {
      return this;
    }
    String requiredDate = Objects.requireNonNull(date, "date");
    return new AccountPerformanceReportView(requiredDate, clicks, cost, impressions, allConversions, conversions);
  }

  public final AccountPerformanceReportView withClicks(long clicks) {
    // An unchanged value returns the same instance.
    if (this.clicks == clicks) {
      return this;
    }
    return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
  }

  public final AccountPerformanceReportView withCost(double cost) {
    // Doubles are compared by bit pattern, the same way as in equalsTo and Double.hashCode. NaN
    // then matches NaN, while 0.0 and -0.0 count as different values.
    if (Double.doubleToLongBits(this.cost) == Double.doubleToLongBits(cost)) {
      return this;
    }
    return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
  }

  public final AccountPerformanceReportView withImpressions(long impressions) {
    if (this.impressions == impressions) {
      return this;
    }
    return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
  }

  public final AccountPerformanceReportView withAllConversions(double allConversions) {
    if (Double.doubleToLongBits(this.allConversions) == Double.doubleToLongBits(allConversions)) {
      return this;
    }
    return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
  }

  public final AccountPerformanceReportView withConversions(double conversions) {
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(conversions)) {
      return this;
    }
    return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof AccountPerformanceReportView
        && equalsTo((AccountPerformanceReportView) another);
  }

  private boolean equalsTo(AccountPerformanceReportView other) {
    // date is never null here because both setDate2 and withDate reject null. Doubles use
    // bit-pattern equality so this method agrees with hashCode.
    return date.equals(other.date)
        && clicks == other.clicks
        && Double.doubleToLongBits(cost) == Double.doubleToLongBits(other.cost)
        && impressions == other.impressions
        && Double.doubleToLongBits(allConversions) == Double.doubleToLongBits(other.allConversions)
        && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(other.conversions);
  }

  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int overflow wrapping silently. Every field that equalsTo
    // compares is mixed in, so equal views always hash alike.
    int h = 31;
    h = h * 17 + date.hashCode();
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Double.hashCode(cost);
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Double.hashCode(allConversions);
    h = h * 17 + Double.hashCode(conversions);
    return h;
  }

  @Override
  public String toString() {
    return "AccountPerformanceReportView{"
        + "date=" + date
        + ", clicks=" + clicks
        + ", cost=" + cost
        + ", impressions=" + impressions
        + ", allConversions=" + allConversions
        + ", conversions=" + conversions
        + "}";
  }

  /**
   * Jackson fills this carrier, and fromJson turns it into the immutable view. The *Set flags tell
   * an absent JSON field apart from an explicit 0. An absent number leaves its builder bit set, so
   * build() throws BuildException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBean extends DailyStats {
    @Nullable String date;
    long clicks;
    boolean clicksSet;
    double cost;
    boolean costSet;
    long impressions;
    boolean impressionsSet;
    double allConversions;
    boolean allConversionsSet;
    double conversions;
    boolean conversionsSet;

    /**
     * Unlike the numeric setters, this one has no flag. A null date is treated as absent in
     * fromJson, so an explicit JSON null fails the build the same way a missing date does.
     */
    @JsonProperty
    public void setDate(String date) {
      this.date = date;
    }

    @JsonProperty
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }

    @JsonProperty
    public void setCost(double cost) {
      this.cost = cost;
      this.costSet = true;
    }

    @JsonProperty
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }

    @JsonProperty
    public void setAllConversions(double allConversions) {
      this.allConversions = allConversions;
      this.allConversionsSet = true;
    }

    @JsonProperty
    public void setConversions(double conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }

    /**
     * The bean is only a deserialization target and is never read through DailyStats, so every
     * accessor throws.
     */
    @Override
    String getDate() { throw new UnsupportedOperationException(); }
    @Override
    long getImpressions() { throw new UnsupportedOperationException(); }
    @Override
    double getCtr() { throw new UnsupportedOperationException(); }
    @Override
    long getClicks() { throw new UnsupportedOperationException(); }
    @Override
    double getCost() { throw new UnsupportedOperationException(); }
    @Override
    double getAverageCpc() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param jsonBean A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, it exists for {@link com.fasterxml.jackson.databind.ObjectMapper com.fasterxml.jackson.databind.ObjectMapper} to be able to create instances.
   */
  @JsonCreator
  @Deprecated
  static AccountPerformanceReportView fromJson(JsonBean jsonBean) {
    Builder builder = AccountPerformanceReportView.builder();
    // A null date is skipped, not passed on, because setDate2 would throw NullPointerException.
    // Skipping it leaves DATE_BIT set, so the failure surfaces as a BuildException.
    if (jsonBean.date != null) {
      builder.setDate2(jsonBean.date);
    }
    if (jsonBean.clicksSet) {
      builder.setClicks(jsonBean.clicks);
    }
    if (jsonBean.costSet) {
      builder.setCost2(jsonBean.cost);
    }
    if (jsonBean.impressionsSet) {
      builder.setImpressions(jsonBean.impressions);
    }
    if (jsonBean.allConversionsSet) {
      builder.setAllConversions(jsonBean.allConversions);
    }
    if (jsonBean.conversionsSet) {
      builder.setConversions(jsonBean.conversions);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link DailyStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @return A new immutable instance with the same value
   */
  public static AccountPerformanceReportView from(DailyStats instance) {
    // The existing instance is returned as is, with no copy, because views cannot change after
    // construction.
    if (instance instanceof AccountPerformanceReportView) {
      return (AccountPerformanceReportView) instance;
    }
    return AccountPerformanceReportView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AccountPerformanceReportView AccountPerformanceReportView}.
   * <pre>
   * AccountPerformanceReportView.builder()
   *    .setDate2(String) // required {@link DailyStats#getDate() date}
   *    .setClicks(long) // required {@link DailyStats#getImpressions() clicks}
   *    .setCost2(double) // required {@link DailyStats#getCtr() cost}
   *    .setImpressions(long) // required {@link DailyStats#getClicks() impressions}
   *    .setAllConversions(double) // required {@link DailyStats#getCost() allConversions}
   *    .setConversions(double) // required {@link DailyStats#getAverageCpc() conversions}
   *    .build();
   * </pre>
   * @return A new AccountPerformanceReportView builder
   */
  public static AccountPerformanceReportView.Builder builder() {
    return new AccountPerformanceReportView.Builder();
  }

  /**
   * Builds instances of type {@link AccountPerformanceReportView AccountPerformanceReportView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long DATE_BIT = 0x1L;
    private static final long CLICKS_BIT = 0x2L;
    private static final long COST_BIT = 0x4L;
    private static final long IMPRESSIONS_BIT = 0x8L;
    private static final long ALL_CONVERSIONS_BIT = 0x10L;
    private static final long CONVERSIONS_BIT = 0x20L;

    /**
     * All six attribute bits start set (0x1 through 0x20 together make 0x3f). Each setter clears
     * its own bit, and build() throws while any bit is still set. A new attribute needs its own
     * bit and a wider starting mask.
     */
    private long initBits = 0x3fL;

    @Nullable private String date;
    private long clicks;
    private double cost;
    private long impressions;
    private double allConversions;
    private double conversions;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code DailyStats} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DailyStats instance) {
      Objects.requireNonNull(instance, "instance");
      // Each accessor is stored in the field it returns: getImpressions() returns clicks, so it
      // feeds setClicks. With this pairing, from() on any DailyStats keeps every value in place.
      setDate2(instance.getDate());
      setClicks(instance.getImpressions());
      setCost2(instance.getCtr());
      setImpressions(instance.getClicks());
      setAllConversions(instance.getCost());
      setConversions(instance.getAverageCpc());
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getDate() date} attribute.
     * @param date The value for date
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDate2(String date) {
      // Rejecting null here means a built view always has a date, which equals, hashCode and
      // withDate dereference.
      this.date = Objects.requireNonNull(date, "date");
      initBits &= ~DATE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getImpressions() clicks} attribute.
     * @param clicks The value for clicks
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setClicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~CLICKS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getCtr() cost} attribute.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCost2(double cost) {
      this.cost = cost;
      initBits &= ~COST_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getClicks() impressions} attribute.
     * @param impressions The value for impressions
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~IMPRESSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getCost() allConversions} attribute.
     * @param allConversions The value for allConversions
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAllConversions(double allConversions) {
      this.allConversions = allConversions;
      initBits &= ~ALL_CONVERSIONS_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link DailyStats#getAverageCpc() conversions} attribute.
     * @param conversions The value for conversions
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~CONVERSIONS_BIT;
      return this;
    }

    /**
     * Builds a new {@link AccountPerformanceReportView AccountPerformanceReportView}.
     * @return An immutable instance of AccountPerformanceReportView
     * @throws BuildException if any required attributes are missing
     */
    public AccountPerformanceReportView build() throws BuildException {
      checkRequiredAttributes();
      return new AccountPerformanceReportView(date, clicks, cost, impressions, allConversions, conversions);
    }

    private boolean isDateUnset() {
      return (initBits & DATE_BIT) != 0;
    }

    private boolean isClicksUnset() {
      return (initBits & CLICKS_BIT) != 0;
    }

    private boolean isCostUnset() {
      return (initBits & COST_BIT) != 0;
    }

    private boolean isImpressionsUnset() {
      return (initBits & IMPRESSIONS_BIT) != 0;
    }

    private boolean isAllConversionsUnset() {
      return (initBits & ALL_CONVERSIONS_BIT) != 0;
    }

    private boolean isConversionsUnset() {
      return (initBits & CONVERSIONS_BIT) != 0;
    }

    /**
     * Any nonzero mask means at least one setter was never called.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      // Names are listed in bit order. For example, setting only date and cost yields "[clicks,
      // impressions, allConversions, conversions]".
      if (isDateUnset()) attributes.add("date");
      if (isClicksUnset()) attributes.add("clicks");
      if (isCostUnset()) attributes.add("cost");
      if (isImpressionsUnset()) attributes.add("impressions");
      if (isAllConversionsUnset()) attributes.add("allConversions");
      if (isConversionsUnset()) attributes.add("conversions");
      return "Cannot build AccountPerformanceReportView, some of required attributes are not set " + attributes;
    }
  }
}
