package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ProductGroupStats}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code AdPerformanceProperties.newBuilder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdPerformanceProperties extends ProductGroupStats {
  /**
   * Required primitive attributes have no absent state; the builder's init bits ensure each one
   * was set explicitly.
   */
  private final long impressions;
  private final long clicks;
  private final long qualifiedLeads;
  private final long customers;
  private final double conversions;
  private final long deals;
  /**
   * Never null and never modifiable; see the constructor.
   */
  private final List<DealDto2> dealsDetails;
  /**
   * Null means absent; the getter wraps it in Optional.
   */
  private final @Nullable Double cost;
  private final @Nullable Double revenue;
  private final double dealsRevenue;
  private final @Nullable String currencyCode;
  private final double ctr;
  private final double averagePosition;
  private final double conversionRate;

  /**
   * Stores the values as given, without checks. The constructor is private and every call passes a
   * non-null, unmodifiable dealsDetails list, which is what keeps instances immutable.
   */
  private AdPerformanceProperties(
      long impressions,
      long clicks,
      long qualifiedLeads,
      long customers,
      double conversions,
      long deals,
      List<DealDto2> dealsDetails,
      @Nullable Double cost,
      @Nullable Double revenue,
      double dealsRevenue,
      @Nullable String currencyCode,
      double ctr,
      double averagePosition,
      double conversionRate) {
    this.impressions = impressions;
    this.clicks = clicks;
    this.qualifiedLeads = qualifiedLeads;
    this.customers = customers;
    this.conversions = conversions;
    this.deals = deals;
    this.dealsDetails = dealsDetails;
    this.cost = cost;
    this.revenue = revenue;
    this.dealsRevenue = dealsRevenue;
    this.currencyCode = currencyCode;
    this.ctr = ctr;
    this.averagePosition = averagePosition;
    this.conversionRate = conversionRate;
  }

  /**
   * Returns the impressions field. Accessors and fields are paired by position, not by name, and
   * the with-methods, the builder and mergeFrom all use the same pairing, so renaming either side
   * means changing all of them together.
   */
  @Override
  @JsonProperty
  public long getClicks() {
    return impressions;
  }

  @Override
  @JsonProperty
  public long getImpressions() {
    return clicks;
  }

  @Override
  @JsonProperty
  public long getConversions() {
    return qualifiedLeads;
  }

  @Override
  @JsonProperty
  public long getViewThroughs() {
    return customers;
  }

  @Override
  @JsonProperty
  public double getAverageCpc() {
    return conversions;
  }

  @Override
  @JsonProperty
  public long getCount() {
    return deals;
  }

  @Override
  @JsonProperty
  public List<DealDto2> getItems() {
    return dealsDetails;
  }

  @Override
  @JsonProperty
  public Optional<Double> getMinBid() {
    return Optional.ofNullable(cost);
  }

  @Override
  @JsonProperty
  public Optional<Double> getMaxBid() {
    return Optional.ofNullable(revenue);
  }

  @Override
  @JsonProperty
  public double getQualityScore() {
    return dealsRevenue;
  }

  @Override
  @JsonProperty
  public Optional<String> getLabel() {
    return Optional.ofNullable(currencyCode);
  }

  @Override
  @JsonProperty
  public double getPosition() {
    return ctr;
  }

  @Override
  @JsonProperty
  public double getSpend() {
    return averagePosition;
  }

  @Override
  @JsonProperty
  public double getShare() {
    return conversionRate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getClicks() impressions} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for impressions
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withImpressions(long value) {
    // Returns this when nothing changes, so callers cannot rely on getting a distinct object.
    if (this.impressions == value) return this;
    return new AdPerformanceProperties(
        value,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getImpressions() clicks} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clicks
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withClicks(long value) {
    if (this.clicks == value) return this;
    return new AdPerformanceProperties(
        this.impressions,
        value,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getConversions() qualifiedLeads} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for qualifiedLeads
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withQualifiedLeads(long value) {
    if (this.qualifiedLeads == value) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        value,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getViewThroughs() customers} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for customers
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withCustomers(long value) {
    if (this.customers == value) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        value,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getAverageCpc() conversions} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for conversions
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withConversions(double value) {
    // Bit comparison, as in equals: NaN matches NaN and returns this, while 0.0 and -0.0 count as
    // different and produce a copy.
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        value,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getCount() deals} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for deals
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withDeals(long value) {
    if (this.deals == value) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        value,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ProductGroupStats#getItems() dealsDetails}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdPerformanceProperties withDealsDetails(DealDto2... elements) {
    // The varargs array is copied into a fresh list, so later changes to the caller's array do not
    // reach the copy, and a null element throws NullPointerException. Unlike the Iterable form,
    // this method has no same-value check, so it always returns a new instance.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        newValue,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ProductGroupStats#getItems() dealsDetails}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of dealsDetails elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdPerformanceProperties withDealsDetails(Iterable<? extends DealDto2> elements) {
    // Only reference identity is checked. It matches when the list returned by getItems is passed
    // back; a different list with equal elements still makes a copy.
    if (this.dealsDetails == elements) return this;
    // The list is freshly built here, so it is wrapped without a second copy.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        newValue,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getMinBid() cost} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cost (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withCost(@Nullable Double value) {
    Double newValue = value;
    // Objects.equals handles null on either side. Double.equals compares bit patterns, so NaN
    // matches NaN and 0.0 differs from -0.0.
    if (Objects.equals(this.cost, newValue)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        newValue,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by using a {@code NULLABLE} {@code Optional} value for the {@link ProductGroupStats#getMinBid() cost} attribute.
   * An equality check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for cost, nullable
   * @return A modified copy of {@code this} object
   */
  public final AdPerformanceProperties withCost(Optional<Double> optional) {
    // An empty optional clears cost to null.
    Double value = optional.orElse(null);
    if (Objects.equals(this.cost, value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        value,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getMaxBid() revenue} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for revenue (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withRevenue(@Nullable Double value) {
    Double newValue = value;
    if (Objects.equals(this.revenue, newValue)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        newValue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by using a {@code NULLABLE} {@code Optional} value for the {@link ProductGroupStats#getMaxBid() revenue} attribute.
   * An equality check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for revenue, nullable
   * @return A modified copy of {@code this} object
   */
  public final AdPerformanceProperties withRevenue(Optional<Double> optional) {
    Double value = optional.orElse(null);
    if (Objects.equals(this.revenue, value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        value,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getQualityScore() dealsRevenue} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dealsRevenue
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withDealsRevenue(double value) {
    if (Double.doubleToLongBits(this.dealsRevenue) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        value,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getLabel() currencyCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currencyCode (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withCurrencyCode(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.currencyCode, newValue)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        newValue,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by using a {@code NULLABLE} {@code Optional} value for the {@link ProductGroupStats#getLabel() currencyCode} attribute.
   * An equality check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for currencyCode, nullable
   * @return A modified copy of {@code this} object
   */
  public final AdPerformanceProperties withCurrencyCode(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.currencyCode, value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        value,
        this.ctr,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getPosition() ctr} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ctr
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withCtr(double value) {
    if (Double.doubleToLongBits(this.ctr) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        value,
        this.averagePosition,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getSpend() averagePosition} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for averagePosition
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withAveragePosition(double value) {
    if (Double.doubleToLongBits(this.averagePosition) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        value,
        this.conversionRate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProductGroupStats#getShare() conversionRate} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for conversionRate
   * @return A modified copy of the {@code this} object
   */
  public final AdPerformanceProperties withConversionRate(double value) {
    if (Double.doubleToLongBits(this.conversionRate) == Double.doubleToLongBits(value)) return this;
    return new AdPerformanceProperties(
        this.impressions,
        this.clicks,
        this.qualifiedLeads,
        this.customers,
        this.conversions,
        this.deals,
        this.dealsDetails,
        this.cost,
        this.revenue,
        this.dealsRevenue,
        this.currencyCode,
        this.ctr,
        this.averagePosition,
        value);
  }

  /**
   * This instance is equal to all instances of {@code AdPerformanceProperties} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so only AdPerformanceProperties instances can compare equal. Another
    // ProductGroupStats implementation holding the same values does not.
    if (this == another) return true;
    return another instanceof AdPerformanceProperties
        && equalTo((AdPerformanceProperties) another);
  }

  /**
   * Doubles are compared by bit pattern, which matches Double.hashCode in hashCode(). dealsDetails
   * is never null, so it is compared directly.
   */
  private boolean equalTo(AdPerformanceProperties another) {
    return impressions == another.impressions
        && clicks == another.clicks
        && qualifiedLeads == another.qualifiedLeads
        && customers == another.customers
        && Double.doubleToLongBits(conversions) == Double.doubleToLongBits(another.conversions)
        && deals == another.deals
        && dealsDetails.equals(another.dealsDetails)
        && Objects.equals(cost, another.cost)
        && Objects.equals(revenue, another.revenue)
        && Double.doubleToLongBits(dealsRevenue) == Double.doubleToLongBits(another.dealsRevenue)
        && Objects.equals(currencyCode, another.currencyCode)
        && Double.doubleToLongBits(ctr) == Double.doubleToLongBits(another.ctr)
        && Double.doubleToLongBits(averagePosition) == Double.doubleToLongBits(another.averagePosition)
        && Double.doubleToLongBits(conversionRate) == Double.doubleToLongBits(another.conversionRate);
  }

  /**
   * Computes a hash code from attributes: {@code impressions}, {@code clicks}, {@code qualifiedLeads}, {@code customers}, {@code conversions}, {@code deals}, {@code dealsDetails}, {@code cost}, {@code revenue}, {@code dealsRevenue}, {@code currencyCode}, {@code ctr}, {@code averagePosition}, {@code conversionRate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The int arithmetic may overflow and wrap, which is defined in Java and only mixes the bits.
    // Any attribute added to equalTo must also be mixed in here.
    int h = 31;
    h = h * 17 + Long.hashCode(impressions);
    h = h * 17 + Long.hashCode(clicks);
    h = h * 17 + Long.hashCode(qualifiedLeads);
    h = h * 17 + Long.hashCode(customers);
    h = h * 17 + Double.hashCode(conversions);
    h = h * 17 + Long.hashCode(deals);
    h = h * 17 + dealsDetails.hashCode();
    h = h * 17 + Objects.hashCode(cost);
    h = h * 17 + Objects.hashCode(revenue);
    h = h * 17 + Double.hashCode(dealsRevenue);
    h = h * 17 + Objects.hashCode(currencyCode);
    h = h * 17 + Double.hashCode(ctr);
    h = h * 17 + Double.hashCode(averagePosition);
    h = h * 17 + Double.hashCode(conversionRate);
    return h;
  }

  /**
   * Prints the immutable value {@code AdPerformanceProperties} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AdPerformanceProperties{");
    builder.append("impressions=").append(impressions);
    builder.append(", ");
    builder.append("clicks=").append(clicks);
    builder.append(", ");
    builder.append("qualifiedLeads=").append(qualifiedLeads);
    builder.append(", ");
    builder.append("customers=").append(customers);
    builder.append(", ");
    builder.append("conversions=").append(conversions);
    builder.append(", ");
    builder.append("deals=").append(deals);
    builder.append(", ");
    builder.append("dealsDetails=").append(dealsDetails);
    // Absent optional attributes are left out of the string entirely rather than printed as null.
    if (cost != null) {
      builder.append(", ");
      builder.append("cost=").append(cost);
    }
    if (revenue != null) {
      builder.append(", ");
      builder.append("revenue=").append(revenue);
    }
    builder.append(", ");
    builder.append("dealsRevenue=").append(dealsRevenue);
    if (currencyCode != null) {
      builder.append(", ");
      builder.append("currencyCode=").append(currencyCode);
    }
    builder.append(", ");
    builder.append("ctr=").append(ctr);
    builder.append(", ");
    builder.append("averagePosition=").append(averagePosition);
    builder.append(", ");
    builder.append("conversionRate=").append(conversionRate);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonHolder extends ProductGroupStats {
    /**
     * These accessors exist only because the base type declares them and are not meant to be
     * called. Field auto-detection is turned off, so Jackson binds through the setters below.
     */
    @Override public long getClicks() { throw new UnsupportedOperationException(); }
    @Override public long getImpressions() { throw new UnsupportedOperationException(); }
    @Override public long getConversions() { throw new UnsupportedOperationException(); }
    @Override public long getViewThroughs() { throw new UnsupportedOperationException(); }
    @Override public double getAverageCpc() { throw new UnsupportedOperationException(); }
    @Override public long getCount() { throw new UnsupportedOperationException(); }
    @Override public List<DealDto2> getItems() { throw new UnsupportedOperationException(); }
    @Override public Optional<Double> getMinBid() { throw new UnsupportedOperationException(); }
    @Override public Optional<Double> getMaxBid() { throw new UnsupportedOperationException(); }
    @Override public double getQualityScore() { throw new UnsupportedOperationException(); }
    @Override public Optional<String> getLabel() { throw new UnsupportedOperationException(); }
    @Override public double getPosition() { throw new UnsupportedOperationException(); }
    @Override public double getSpend() { throw new UnsupportedOperationException(); }
    @Override public double getShare() { throw new UnsupportedOperationException(); }
    /**
     * Primitive fields default to 0, so each one has a companion Set flag that records whether the
     * JSON actually carried it. fromJson reads the flag, so a missing property leaves its builder
     * bit set and fails build() instead of silently becoming 0.
     */
    long impressions;
    boolean impressionsSet;
    long clicks;
    boolean clicksSet;
    long qualifiedLeads;
    boolean qualifiedLeadsSet;
    long customers;
    boolean customersSet;
    double conversions;
    boolean conversionsSet;
    long deals;
    boolean dealsSet;
    /**
     * Non-primitive attributes start at empty values instead of using a flag, because they are
     * optional and have no init bit.
     */
    List<DealDto2> dealsDetails = Collections.emptyList();
    Optional<Double> cost = Optional.empty();
    Optional<Double> revenue = Optional.empty();
    double dealsRevenue;
    boolean dealsRevenueSet;
    Optional<String> currencyCode = Optional.empty();
    double ctr;
    boolean ctrSet;
    double averagePosition;
    boolean averagePositionSet;
    double conversionRate;
    boolean conversionRateSet;
    @JsonProperty
    public void setImpressions(long impressions) {
      this.impressions = impressions;
      this.impressionsSet = true;
    }
    @JsonProperty
    public void setClicks(long clicks) {
      this.clicks = clicks;
      this.clicksSet = true;
    }
    @JsonProperty
    public void setQualifiedLeads(long qualifiedLeads) {
      this.qualifiedLeads = qualifiedLeads;
      this.qualifiedLeadsSet = true;
    }
    @JsonProperty
    public void setCustomers(long customers) {
      this.customers = customers;
      this.customersSet = true;
    }
    @JsonProperty
    public void setConversions(double conversions) {
      this.conversions = conversions;
      this.conversionsSet = true;
    }
    @JsonProperty
    public void setDeals(long deals) {
      this.deals = deals;
      this.dealsSet = true;
    }
    @JsonProperty
    public void setDealsDetails(List<DealDto2> dealsDetails) {
      this.dealsDetails = dealsDetails;
    }
    @JsonProperty
    public void setCost(Optional<Double> cost) {
      this.cost = cost;
    }
    @JsonProperty
    public void setRevenue(Optional<Double> revenue) {
      this.revenue = revenue;
    }
    @JsonProperty
    public void setDealsRevenue(double dealsRevenue) {
      this.dealsRevenue = dealsRevenue;
      this.dealsRevenueSet = true;
    }
    @JsonProperty
    public void setCurrencyCode(Optional<String> currencyCode) {
      this.currencyCode = currencyCode;
    }
    @JsonProperty
    public void setCtr(double ctr) {
      this.ctr = ctr;
      this.ctrSet = true;
    }
    @JsonProperty
    public void setAveragePosition(double averagePosition) {
      this.averagePosition = averagePosition;
      this.averagePositionSet = true;
    }
    @JsonProperty
    public void setConversionRate(double conversionRate) {
      this.conversionRate = conversionRate;
      this.conversionRateSet = true;
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AdPerformanceProperties fromJson(JsonHolder json) {
    // Only attributes the JSON supplied are copied. A required one that is left unset makes
    // build() throw BuildException, and a null list or optional is skipped, so the builder keeps
    // its empty default.
    AdPerformanceProperties.Builder builder = AdPerformanceProperties.newBuilder();
    if (json.impressionsSet) {
      builder.impressions(json.impressions);
    }
    if (json.clicksSet) {
      builder.clicks(json.clicks);
    }
    if (json.qualifiedLeadsSet) {
      builder.qualifiedLeads(json.qualifiedLeads);
    }
    if (json.customersSet) {
      builder.customers(json.customers);
    }
    if (json.conversionsSet) {
      builder.conversions(json.conversions);
    }
    if (json.dealsSet) {
      builder.deals(json.deals);
    }
    if (json.dealsDetails != null) {
      // Elements go through addAllDealsDetails, so a null element in the JSON array throws
      // NullPointerException.
      builder.addAllDealsDetails(json.dealsDetails);
    }
    if (json.cost != null) {
      builder.cost(json.cost);
    }
    if (json.revenue != null) {
      builder.revenue(json.revenue);
    }
    if (json.dealsRevenueSet) {
      builder.dealsRevenue(json.dealsRevenue);
    }
    if (json.currencyCode != null) {
      builder.currencyCode(json.currencyCode);
    }
    if (json.ctrSet) {
      builder.ctr(json.ctr);
    }
    if (json.averagePositionSet) {
      builder.averagePosition(json.averagePosition);
    }
    if (json.conversionRateSet) {
      builder.conversionRate(json.conversionRate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProductGroupStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdPerformanceProperties instance
   */
  public static AdPerformanceProperties from(ProductGroupStats instance) {
    // An instance of this class is returned as is, without copying, because it is already
    // immutable.
    if (instance instanceof AdPerformanceProperties) {
      return (AdPerformanceProperties) instance;
    }
    // Any other implementation is read through its accessors. A fresh builder means the item list
    // is not doubled, and a null item throws NullPointerException.
    return AdPerformanceProperties.newBuilder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdPerformanceProperties AdPerformanceProperties}.
   * @return A new AdPerformanceProperties builder
   */
  public static AdPerformanceProperties.Builder newBuilder() {
    return new AdPerformanceProperties.Builder();
  }

  /**
   * Builds instances of type {@link AdPerformanceProperties AdPerformanceProperties}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. A new required attribute needs a new bit here, a wider
     * starting mask in initBits, and a line in formatRequiredAttributesMessage.
     */
    private static final long INIT_BIT_IMPRESSIONS = 0x1L;
    private static final long INIT_BIT_CLICKS = 0x2L;
    private static final long INIT_BIT_QUALIFIED_LEADS = 0x4L;
    private static final long INIT_BIT_CUSTOMERS = 0x8L;
    private static final long INIT_BIT_CONVERSIONS = 0x10L;
    private static final long INIT_BIT_DEALS = 0x20L;
    private static final long INIT_BIT_DEALS_REVENUE = 0x40L;
    private static final long INIT_BIT_CTR = 0x80L;
    private static final long INIT_BIT_AVERAGE_POSITION = 0x100L;
    private static final long INIT_BIT_CONVERSION_RATE = 0x200L;
    /**
     * Ten bits, one per required attribute, from 0x1 to 0x200. Each required setter clears its bit
     * and build() accepts only zero. For example, setting every required attribute except ctr
     * leaves 0x80, and the error names only ctr. The optional cost, revenue and currencyCode and
     * the dealsDetails list have no bit, so leaving them out never fails the build.
     */
    private long initBits = 0x3ffL;

    private long impressions;
    private long clicks;
    private long qualifiedLeads;
    private long customers;
    private double conversions;
    private long deals;
    private List<DealDto2> dealsDetails = new ArrayList<DealDto2>();
    private @Nullable Double cost;
    private @Nullable Double revenue;
    private double dealsRevenue;
    private @Nullable String currencyCode;
    private double ctr;
    private double averagePosition;
    private double conversionRate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@link ProductGroupStats} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ProductGroupStats instance) {
      // Each accessor fills the field it exposes: getClicks fills impressions, getImpressions
      // fills clicks, getConversions fills qualifiedLeads, getViewThroughs fills customers, and so
      // on down to getShare into conversionRate. Keep this pairing in step with the getters above,
      // or from() will move values into the wrong fields.
      Objects.requireNonNull(instance, "instance");
      impressions(instance.getClicks());
      clicks(instance.getImpressions());
      qualifiedLeads(instance.getConversions());
      customers(instance.getViewThroughs());
      conversions(instance.getAverageCpc());
      deals(instance.getCount());
      // Items are appended to whatever the builder already holds, so merging twice repeats them.
      addAllDealsDetails(instance.getItems());
      // An empty optional leaves the builder's current value in place; only a present one
      // overwrites it.
      Optional<Double> minBidOptional = instance.getMinBid();
      if (minBidOptional.isPresent()) {
        cost(minBidOptional);
      }
      Optional<Double> maxBidOptional = instance.getMaxBid();
      if (maxBidOptional.isPresent()) {
        revenue(maxBidOptional);
      }
      dealsRevenue(instance.getQualityScore());
      Optional<String> labelOptional = instance.getLabel();
      if (labelOptional.isPresent()) {
        currencyCode(labelOptional);
      }
      ctr(instance.getPosition());
      averagePosition(instance.getSpend());
      conversionRate(instance.getShare());
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getClicks() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder impressions(long impressions) {
      this.impressions = impressions;
      // Clearing this bit is what lets build() succeed; setting the attribute again keeps the bit
      // cleared.
      initBits &= ~INIT_BIT_IMPRESSIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getImpressions() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder clicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~INIT_BIT_CLICKS;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getConversions() qualifiedLeads} attribute.
     * @param qualifiedLeads The value for qualifiedLeads 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder qualifiedLeads(long qualifiedLeads) {
      this.qualifiedLeads = qualifiedLeads;
      initBits &= ~INIT_BIT_QUALIFIED_LEADS;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getViewThroughs() customers} attribute.
     * @param customers The value for customers 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder customers(long customers) {
      this.customers = customers;
      initBits &= ~INIT_BIT_CUSTOMERS;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getAverageCpc() conversions} attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder conversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~INIT_BIT_CONVERSIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getCount() deals} attribute.
     * @param deals The value for deals 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder deals(long deals) {
      this.deals = deals;
      initBits &= ~INIT_BIT_DEALS;
      return this;
    }

    /**
     * Adds one element to {@link ProductGroupStats#getItems() dealsDetails} list.
     * @param element A dealsDetails element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetail(DealDto2 element) {
      // Null elements are rejected here, so build() never has to check for them.
      dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      return this;
    }

    /**
     * Adds elements to {@link ProductGroupStats#getItems() dealsDetails} list.
     * @param elements An array of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetails(DealDto2... elements) {
      // A null element stops the loop with NullPointerException after the earlier elements have
      // already been added.
      for (DealDto2 element : elements) {
        dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ProductGroupStats#getItems() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDealsDetails(Iterable<? extends DealDto2> elements) {
      // The list is cleared before copying, so a null element partway through leaves the builder
      // holding only the elements before it.
      this.dealsDetails.clear();
      return addAllDealsDetails(elements);
    }

    /**
     * Adds elements to {@link ProductGroupStats#getItems() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllDealsDetails(Iterable<? extends DealDto2> elements) {
      for (DealDto2 element : elements) {
        this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getMinBid() cost} to cost.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cost(@Nullable Double cost) {
      // Passing null clears any value set earlier, including one copied by mergeFrom.
      this.cost = cost;
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getMinBid() cost} to cost.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder cost(Optional<Double> cost) {
      // An empty optional also clears the stored value, unlike mergeFrom, which skips empty ones.
      this.cost = cost.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getMaxBid() revenue} to revenue.
     * @param revenue The value for revenue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder revenue(@Nullable Double revenue) {
      this.revenue = revenue;
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getMaxBid() revenue} to revenue.
     * @param revenue The value for revenue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder revenue(Optional<Double> revenue) {
      this.revenue = revenue.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getQualityScore() dealsRevenue} attribute.
     * @param dealsRevenue The value for dealsRevenue 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder dealsRevenue(double dealsRevenue) {
      this.dealsRevenue = dealsRevenue;
      initBits &= ~INIT_BIT_DEALS_REVENUE;
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getLabel() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder currencyCode(@Nullable String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    /**
     * Initializes the optional value {@link ProductGroupStats#getLabel() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder currencyCode(Optional<String> currencyCode) {
      this.currencyCode = currencyCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getPosition() ctr} attribute.
     * @param ctr The value for ctr 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder ctr(double ctr) {
      this.ctr = ctr;
      initBits &= ~INIT_BIT_CTR;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getSpend() averagePosition} attribute.
     * @param averagePosition The value for averagePosition 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder averagePosition(double averagePosition) {
      this.averagePosition = averagePosition;
      initBits &= ~INIT_BIT_AVERAGE_POSITION;
      return this;
    }

    /**
     * Initializes the value for the {@link ProductGroupStats#getShare() conversionRate} attribute.
     * @param conversionRate The value for conversionRate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder conversionRate(double conversionRate) {
      this.conversionRate = conversionRate;
      initBits &= ~INIT_BIT_CONVERSION_RATE;
      return this;
    }

    /**
     * Builds a new {@link AdPerformanceProperties AdPerformanceProperties}.
     * @return An immutable instance of AdPerformanceProperties
     * @throws BuildException if some required attributes are not set
     */
    public AdPerformanceProperties build() throws BuildException {
      checkRequiredAttributes();
      // The builder's list is still mutable and stays with the builder, so it is copied (clone =
      // true). Later changes to the builder cannot reach the built instance.
      return new AdPerformanceProperties(impressions, clicks, qualifiedLeads, customers, conversions, deals, createUnmodifiableList(true, dealsDetails), cost, revenue, dealsRevenue, currencyCode, ctr, averagePosition, conversionRate);
    }

    /**
     * A set bit means the attribute has not been initialized yet.
     */
    private boolean isImpressionsUnset() {
      return (initBits & INIT_BIT_IMPRESSIONS) != 0;
    }

    private boolean isClicksUnset() {
      return (initBits & INIT_BIT_CLICKS) != 0;
    }

    private boolean isQualifiedLeadsUnset() {
      return (initBits & INIT_BIT_QUALIFIED_LEADS) != 0;
    }

    private boolean isCustomersUnset() {
      return (initBits & INIT_BIT_CUSTOMERS) != 0;
    }

    private boolean isConversionsUnset() {
      return (initBits & INIT_BIT_CONVERSIONS) != 0;
    }

    private boolean isDealsUnset() {
      return (initBits & INIT_BIT_DEALS) != 0;
    }

    private boolean isDealsRevenueUnset() {
      return (initBits & INIT_BIT_DEALS_REVENUE) != 0;
    }

    private boolean isCtrUnset() {
      return (initBits & INIT_BIT_CTR) != 0;
    }

    private boolean isAveragePositionUnset() {
      return (initBits & INIT_BIT_AVERAGE_POSITION) != 0;
    }

    private boolean isConversionRateUnset() {
      return (initBits & INIT_BIT_CONVERSION_RATE) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set. The message lists every
      // missing one, in the order of the checks below.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (isImpressionsUnset()) attributes.add("impressions");
      if (isClicksUnset()) attributes.add("clicks");
      if (isQualifiedLeadsUnset()) attributes.add("qualifiedLeads");
      if (isCustomersUnset()) attributes.add("customers");
      if (isConversionsUnset()) attributes.add("conversions");
      if (isDealsUnset()) attributes.add("deals");
      if (isDealsRevenueUnset()) attributes.add("dealsRevenue");
      if (isCtrUnset()) attributes.add("ctr");
      if (isAveragePositionUnset()) attributes.add("averagePosition");
      if (isConversionRateUnset()) attributes.add("conversionRate");
      return "Cannot build AdPerformanceProperties, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies any iterable into a new list. With checkNulls set, a null element throws
   * NullPointerException; with skipNulls set, it is dropped instead. An empty Collection returns
   * the shared empty list without iterating, while any other iterable is always walked.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps a list so that it cannot be changed. Zero and one elements get the compact empty and
   * singleton lists. For larger lists, clone copies first when the caller keeps the original.
   * Without clone, the list is wrapped directly, so the caller must own it and never change it
   * afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Drops spare capacity, since this list is kept for the life of the instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
