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
 * Immutable implementation of {@link CampaignStats}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code AdGroupPerformanceProperties.builder()}.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class AdGroupPerformanceProperties extends CampaignStats {
  /**
   * Each field is read by a getter with a different name: getClicks returns impressions,
   * getImpressions returns clicks, getConversions returns qualifiedLeads, and so on, down to
   * getDeviceType returning maxCpc. Builder.from, the with-method javadocs and the builder javadoc
   * all use this same pairing, so changing one side means changing all of them together.
   */
  private final long impressions;
  private final long clicks;
  private final long qualifiedLeads;
  private final long customers;
  private final double conversions;
  private final long deals;
  private final List<DealDto2> dealsDetails;
  private final @Nullable Double cost;
  private final @Nullable Double revenue;
  private final double dealsRevenue;
  private final @Nullable String currencyCode;
  private final double ctr;
  private final double averagePosition;
  private final double conversionRate;
  private final String maxCpc;

  /**
   * Stores the arguments as given, with no copy and no null check. Every caller passes a list
   * already made unmodifiable and a maxCpc that has passed a null check. equals, hashCode and
   * toString dereference dealsDetails and maxCpc directly, so a null for either would make them
   * throw.
   */
  private AdGroupPerformanceProperties(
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
      double conversionRate,
      String maxCpc) {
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
    this.maxCpc = maxCpc;
  }

  /**
   * @return The value of the {@code impressions} attribute
   */
  @JsonProperty
  @Override
  public long getClicks() {
    // Returns the impressions field. Builder.from passes this value back through setImpressions,
    // so a copy made with of() keeps every value in its own field.
    return impressions;
  }

  /**
   * @return The value of the {@code clicks} attribute
   */
  @JsonProperty
  @Override
  public long getImpressions() {
    // Returns the clicks field. Builder.from reads it back into setClicks.
    return clicks;
  }

  /**
   * @return The value of the {@code qualifiedLeads} attribute
   */
  @JsonProperty
  @Override
  public long getConversions() {
    // Returns the qualifiedLeads field. Builder.from reads it back into setQualifiedLeads.
    return qualifiedLeads;
  }

  /**
   * @return The value of the {@code customers} attribute
   */
  @JsonProperty
  @Override
  public long getViewThroughs() {
    // Returns the customers field. Builder.from reads it back into setCustomers.
    return customers;
  }

  /**
   * @return The value of the {@code conversions} attribute
   */
  @JsonProperty
  @Override
  public double getAverageCpc() {
    // Returns the conversions double. Builder.from reads it back into setConversions.
    return conversions;
  }

  /**
   * @return The value of the {@code deals} attribute
   */
  @JsonProperty
  @Override
  public long getCount() {
    // Returns the deals field. Builder.from reads it back into setDeals.
    return deals;
  }

  /**
   * @return The value of the {@code dealsDetails} attribute
   */
  @JsonProperty
  @Override
  public List<DealDto2> getItems() {
    // This is the list built by createUnmodifiableList, so callers cannot change this instance
    // through it.
    return dealsDetails;
  }

  /**
   * @return The value of the {@code cost} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getMinBid() {
    // A null cost becomes Optional.empty(). Builder.from skips empty values, so a target builder
    // keeps any cost it already had.
    return Optional.ofNullable(cost);
  }

  /**
   * @return The value of the {@code revenue} attribute
   */
  @JsonProperty
  @Override
  public Optional<Double> getMaxBid() {
    // A null revenue becomes Optional.empty(), and Builder.from skips it the same way.
    return Optional.ofNullable(revenue);
  }

  /**
   * @return The value of the {@code dealsRevenue} attribute
   */
  @JsonProperty
  @Override
  public double getQualityScore() {
    return dealsRevenue;
  }

  /**
   * @return The value of the {@code currencyCode} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getLabel() {
    // A null currencyCode becomes Optional.empty(), and Builder.from skips it the same way.
    return Optional.ofNullable(currencyCode);
  }

  /**
   * @return The value of the {@code ctr} attribute
   */
  @JsonProperty
  @Override
  public double getPosition() {
    return ctr;
  }

  /**
   * @return The value of the {@code averagePosition} attribute
   */
  @JsonProperty
  @Override
  public double getSpend() {
    return averagePosition;
  }

  /**
   * @return The value of the {@code conversionRate} attribute
   */
  @JsonProperty
  @Override
  public double getShare() {
    return conversionRate;
  }

  /**
   * @return The value of the {@code maxCpc} attribute
   */
  @JsonProperty
  @Override
  public String getDeviceType() {
    return maxCpc;
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getClicks() impressions} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for impressions
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withImpressions(long value) {
    // When the value is unchanged the same instance comes back, so callers must not rely on
    // getting a distinct object.
    if (this.impressions == value) return this;
    return new AdGroupPerformanceProperties(value, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getImpressions() clicks} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for clicks
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withClicks(long value) {
    if (this.clicks == value) return this;
    return new AdGroupPerformanceProperties(this.impressions, value, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getConversions() qualifiedLeads} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for qualifiedLeads
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withQualifiedLeads(long value) {
    if (this.qualifiedLeads == value) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, value, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getViewThroughs() customers} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for customers
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCustomers(long value) {
    if (this.customers == value) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, value, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getAverageCpc() conversions} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for conversions
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withConversions(double value) {
    // doubleToLongBits treats NaN as equal to NaN and 0.0 as different from -0.0, matching
    // equalTo. So withConversions(-0.0) on a value of 0.0 returns a new instance.
    if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, value, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getCount() deals} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for deals
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withDeals(long value) {
    if (this.deals == value) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, value, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignStats#getItems() dealsDetails}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupPerformanceProperties withDealsDetails(DealDto2... elements) {
    // There is no identity shortcut here, so a new instance is always returned, even for the same
    // elements. A null element throws NullPointerException from createSafeList, and zero elements
    // give the empty list.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, newValue, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CampaignStats#getItems() dealsDetails}.
   * A defensive copy is taken of the incoming collection.
   * @param elements An iterable of dealsDetails elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdGroupPerformanceProperties withDealsDetailsList(Iterable<? extends DealDto2> elements) {
    // Only the very same list object short-circuits. An equal but distinct iterable still produces
    // a copy.
    if (this.dealsDetails == elements) return this;
    // clone is false because createSafeList already returned a list no one else holds, so it can
    // be wrapped without a second copy.
    List<DealDto2> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, newValue, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getMinBid() cost} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for cost (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCost(@Nullable Double value) {
    if (Objects.equals(this.cost, value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, value, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getMinBid() cost} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cost
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCostOptional(Optional<Double> value) {
    // An empty Optional clears cost to null. The comparison then matches withCost, including
    // returning this when both are absent.
    @Nullable Double newValue = value.orElse(null);
    if (Objects.equals(this.cost, newValue)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, newValue, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getMaxBid() revenue} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for revenue (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withRevenue(@Nullable Double value) {
    if (Objects.equals(this.revenue, value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, value, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getMaxBid() revenue} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for revenue
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withRevenueOptional(Optional<Double> value) {
    // An empty Optional clears revenue to null, with the same shortcut as withRevenue.
    @Nullable Double newValue = value.orElse(null);
    if (Objects.equals(this.revenue, newValue)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, newValue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getQualityScore() dealsRevenue} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for dealsRevenue
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withDealsRevenue(double value) {
    if (Double.doubleToLongBits(this.dealsRevenue) == Double.doubleToLongBits(value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, value, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getLabel() currencyCode} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for currencyCode (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCurrencyCode(@Nullable String value) {
    if (Objects.equals(this.currencyCode, value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, value, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getLabel() currencyCode} attribute.
   * An equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currencyCode
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCurrencyCodeOptional(Optional<String> value) {
    // An empty Optional clears currencyCode to null, with the same shortcut as withCurrencyCode.
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.currencyCode, newValue)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, newValue, this.ctr, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getPosition() ctr} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for ctr
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withCtr(double value) {
    if (Double.doubleToLongBits(this.ctr) == Double.doubleToLongBits(value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, value, this.averagePosition, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getSpend() averagePosition} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for averagePosition
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withAveragePosition(double value) {
    if (Double.doubleToLongBits(this.averagePosition) == Double.doubleToLongBits(value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, value, this.conversionRate, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getShare() conversionRate} attribute.
   * A value strict bits equality used to compare values.
   * @param value A new value for conversionRate
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withConversionRate(double value) {
    if (Double.doubleToLongBits(this.conversionRate) == Double.doubleToLongBits(value)) return this;
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, value, this.maxCpc);
  }

  /**
   * Copy the current immutable object with a value for the {@link CampaignStats#getDeviceType() maxCpc} attribute.
   * An equality check is used to prevent copying if the value is the same.
   * @param value A new value for maxCpc
   * @return A modified copy of the {@code this} object
   */
  public final AdGroupPerformanceProperties withMaxCpc(String value) {
    // For a null value, equals returns false, so requireNonNull below still rejects it before any
    // instance is built.
    if (this.maxCpc.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "maxCpc");
    return new AdGroupPerformanceProperties(this.impressions, this.clicks, this.qualifiedLeads, this.customers, this.conversions, this.deals, this.dealsDetails, this.cost, this.revenue, this.dealsRevenue, this.currencyCode, this.ctr, this.averagePosition, this.conversionRate, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdGroupPerformanceProperties} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdGroupPerformanceProperties
        && equalTo((AdGroupPerformanceProperties) another);
  }

  /**
   * Doubles are compared by bit pattern so that equals agrees with hashCode, which uses
   * Double.hashCode over the same bits. Fields holding NaN compare equal, while 0.0 and -0.0 do
   * not. Objects.equals on the boxed cost and revenue follows the same rule through Double.equals.
   */
  private boolean equalTo(AdGroupPerformanceProperties another) {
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
        && Double.doubleToLongBits(conversionRate) == Double.doubleToLongBits(another.conversionRate)
        && maxCpc.equals(another.maxCpc);
  }

  /**
   * Computes a hash code from attributes: {@code impressions}, {@code clicks}, {@code qualifiedLeads}, {@code customers}, {@code conversions}, {@code deals}, {@code dealsDetails}, {@code cost}, {@code revenue}, {@code dealsRevenue}, {@code currencyCode}, {@code ctr}, {@code averagePosition}, {@code conversionRate}, {@code maxCpc}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds every field in a fixed order using int arithmetic that wraps on overflow. Example:
    // with impressions 5, the first step gives 31 * 17 + 5 = 532. Reordering the steps changes
    // every hash, and null optionals each contribute 0 through Objects.hashCode.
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
    h = h * 17 + maxCpc.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdGroupPerformanceProperties} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AdGroupPerformanceProperties{");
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
    // Null optional attributes are left out of the string rather than printed as null. An absent
    // cost therefore has no cost entry at all.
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
    builder.append(", ");
    builder.append("maxCpc=").append(maxCpc);
    return builder.append("}").toString();
  }

  /**
   * JsonDraft collects values from Jackson before fromJson turns them into an immutable instance.
   * Field auto-detection is off so that values arrive only through the annotated setters, which
   * also raise the matching Set flags. A primitive field filled directly would keep its flag false
   * and be ignored by fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft extends CampaignStats {
    /**
     * A primitive cannot show whether JSON supplied it, because 0 is both its default and a legal
     * value. The paired boolean records that the setter ran.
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
     * Reference attributes have no flag. Their defaults stand in when the key is absent: an empty
     * list and empty Optionals.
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
    @Nullable String maxCpc;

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

    /**
     * No flag is kept here. A null assigned by Jackson is skipped by fromJson, leaving the
     * builder's empty list.
     */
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

    /**
     * maxCpc has no Set flag. fromJson treats null as unset, so a JSON null fails build as
     * missing.
     */
    @JsonProperty
    public void setMaxCpc(String maxCpc) {
      this.maxCpc = maxCpc;
    }

    /**
     * The draft only carries setter input. Every getter throws UnsupportedOperationException, so
     * it can never be read as a finished value.
     */
    @Override
    public long getClicks() { throw new UnsupportedOperationException(); }
    @Override
    public long getImpressions() { throw new UnsupportedOperationException(); }
    @Override
    public long getConversions() { throw new UnsupportedOperationException(); }
    @Override
    public long getViewThroughs() { throw new UnsupportedOperationException(); }
    @Override
    public double getAverageCpc() { throw new UnsupportedOperationException(); }
    @Override
    public long getCount() { throw new UnsupportedOperationException(); }
    @Override
    public List<DealDto2> getItems() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getMinBid() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Double> getMaxBid() { throw new UnsupportedOperationException(); }
    @Override
    public double getQualityScore() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public double getPosition() { throw new UnsupportedOperationException(); }
    @Override
    public double getSpend() { throw new UnsupportedOperationException(); }
    @Override
    public double getShare() { throw new UnsupportedOperationException(); }
    @Override
    public String getDeviceType() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only attributes the JSON supplied are passed on. A missing required number, or a missing
   * maxCpc, leaves its init bit set, so build throws MissingAttributesException naming it.
   */
  @Deprecated
  @JsonCreator
  static AdGroupPerformanceProperties fromJson(JsonDraft json) {
    AdGroupPerformanceProperties.Builder builder = AdGroupPerformanceProperties.builder();
    if (json.impressionsSet) {
      builder.setImpressions(json.impressions);
    }
    if (json.clicksSet) {
      builder.setClicks(json.clicks);
    }
    if (json.qualifiedLeadsSet) {
      builder.setQualifiedLeads(json.qualifiedLeads);
    }
    if (json.customersSet) {
      builder.setCustomers(json.customers);
    }
    if (json.conversionsSet) {
      builder.setConversions(json.conversions);
    }
    if (json.dealsSet) {
      builder.setDeals(json.deals);
    }
    // A null that reached the draft's setter is skipped here, so the builder keeps its empty list
    // or absent optional.
    if (json.dealsDetails != null) {
      builder.addAllDealsDetails(json.dealsDetails);
    }
    if (json.cost != null) {
      builder.setCostOptional(json.cost);
    }
    if (json.revenue != null) {
      builder.setRevenueOptional(json.revenue);
    }
    if (json.dealsRevenueSet) {
      builder.setDealsRevenue(json.dealsRevenue);
    }
    if (json.currencyCode != null) {
      builder.setCurrencyCodeOptional(json.currencyCode);
    }
    if (json.ctrSet) {
      builder.setCtr(json.ctr);
    }
    if (json.averagePositionSet) {
      builder.setAveragePosition(json.averagePosition);
    }
    if (json.conversionRateSet) {
      builder.setConversionRate(json.conversionRate);
    }
    if (json.maxCpc != null) {
      builder.setMaxCpc(json.maxCpc);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CampaignStats} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CampaignStats instance
   */
  public static AdGroupPerformanceProperties of(CampaignStats instance) {
    // An instance of this class is returned as is, without copying. Any other CampaignStats goes
    // through Builder.from and must supply every required getter.
    if (instance instanceof AdGroupPerformanceProperties) {
      return (AdGroupPerformanceProperties) instance;
    }
    return AdGroupPerformanceProperties.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdGroupPerformanceProperties AdGroupPerformanceProperties}.
   * <pre>
   * AdGroupPerformanceProperties.builder()
   *    .setImpressions(long) // required {@link CampaignStats#getClicks() impressions}
   *    .setClicks(long) // required {@link CampaignStats#getImpressions() clicks}
   *    .setQualifiedLeads(long) // required {@link CampaignStats#getConversions() qualifiedLeads}
   *    .setCustomers(long) // required {@link CampaignStats#getViewThroughs() customers}
   *    .setConversions(double) // required {@link CampaignStats#getAverageCpc() conversions}
   *    .setDeals(long) // required {@link CampaignStats#getCount() deals}
   *    .addDealsDetail|addDealsDetails(com.hubspot.content.DealDto2) // {@link CampaignStats#getItems() dealsDetails} elements
   *    .setCost(Double | Optional of Double) // optional {@link CampaignStats#getMinBid() cost}
   *    .setRevenue(Double | Optional of Double) // optional {@link CampaignStats#getMaxBid() revenue}
   *    .setDealsRevenue(double) // required {@link CampaignStats#getQualityScore() dealsRevenue}
   *    .setCurrencyCode(String | Optional of String) // optional {@link CampaignStats#getLabel() currencyCode}
   *    .setCtr(double) // required {@link CampaignStats#getPosition() ctr}
   *    .setAveragePosition(double) // required {@link CampaignStats#getSpend() averagePosition}
   *    .setConversionRate(double) // required {@link CampaignStats#getShare() conversionRate}
   *    .setMaxCpc(String) // required {@link CampaignStats#getDeviceType() maxCpc}
   *    .build();
   * </pre>
   * @return A new AdGroupPerformanceProperties builder
   */
  public static AdGroupPerformanceProperties.Builder builder() {
    return new AdGroupPerformanceProperties.Builder();
  }

  /**
   * Builds instances of type {@link AdGroupPerformanceProperties AdGroupPerformanceProperties}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. Optional cost, revenue and currencyCode and the
     * dealsDetails list have no bit, so build never demands them.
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
    private static final long INIT_BIT_MAX_CPC = 0x400L;
    /**
     * 0x7ff has the low 11 bits set, one for each INIT_BIT constant. Each required setter clears
     * its own bit, and build succeeds only when none is left. Example: after setImpressions (0x1)
     * and setClicks (0x2), initBits is 0x7ff & ~0x3 = 0x7fc.
     */
    private long initBits = 0x7ffL;

    private long impressions;
    private long clicks;
    private long qualifiedLeads;
    private long customers;
    private double conversions;
    private long deals;
    /**
     * The list stays mutable while building. build copies it, so later add calls never reach
     * instances already built.
     */
    private List<DealDto2> dealsDetails = new ArrayList<DealDto2>();
    private @Nullable Double cost;
    private @Nullable Double revenue;
    private double dealsRevenue;
    private @Nullable String currencyCode;
    private double ctr;
    private double averagePosition;
    private double conversionRate;
    private @Nullable String maxCpc;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CampaignStats} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CampaignStats instance) {
      // Fails fast on a null source before any field of this builder is touched.
      Objects.requireNonNull(instance, "instance");
      setImpressions(instance.getClicks());
      setClicks(instance.getImpressions());
      setQualifiedLeads(instance.getConversions());
      setCustomers(instance.getViewThroughs());
      setConversions(instance.getAverageCpc());
      setDeals(instance.getCount());
      // This appends rather than replaces. Calling from twice, or after addDealsDetail, keeps the
      // earlier elements as well.
      addAllDealsDetails(instance.getItems());
      // Absent optionals are skipped, so a value set earlier on this builder survives. A present
      // value overwrites it.
      Optional<Double> costOptional = instance.getMinBid();
      if (costOptional.isPresent()) {
        setCostOptional(costOptional);
      }
      Optional<Double> revenueOptional = instance.getMaxBid();
      if (revenueOptional.isPresent()) {
        setRevenueOptional(revenueOptional);
      }
      setDealsRevenue(instance.getQualityScore());
      Optional<String> currencyCodeOptional = instance.getLabel();
      if (currencyCodeOptional.isPresent()) {
        setCurrencyCodeOptional(currencyCodeOptional);
      }
      setCtr(instance.getPosition());
      setAveragePosition(instance.getSpend());
      setConversionRate(instance.getShare());
      setMaxCpc(instance.getDeviceType());
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getClicks() impressions} attribute.
     * @param impressions The value for impressions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setImpressions(long impressions) {
      this.impressions = impressions;
      initBits &= ~INIT_BIT_IMPRESSIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getImpressions() clicks} attribute.
     * @param clicks The value for clicks 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setClicks(long clicks) {
      this.clicks = clicks;
      initBits &= ~INIT_BIT_CLICKS;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getConversions() qualifiedLeads} attribute.
     * @param qualifiedLeads The value for qualifiedLeads 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setQualifiedLeads(long qualifiedLeads) {
      this.qualifiedLeads = qualifiedLeads;
      initBits &= ~INIT_BIT_QUALIFIED_LEADS;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getViewThroughs() customers} attribute.
     * @param customers The value for customers 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCustomers(long customers) {
      this.customers = customers;
      initBits &= ~INIT_BIT_CUSTOMERS;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getAverageCpc() conversions} attribute.
     * @param conversions The value for conversions 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConversions(double conversions) {
      this.conversions = conversions;
      initBits &= ~INIT_BIT_CONVERSIONS;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getCount() deals} attribute.
     * @param deals The value for deals 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDeals(long deals) {
      this.deals = deals;
      initBits &= ~INIT_BIT_DEALS;
      return this;
    }

    /**
     * Adds one element to {@link CampaignStats#getItems() dealsDetails} list.
     * @param element A dealsDetails element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetail(DealDto2 element) {
      // A null element is rejected before the list changes.
      this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      return this;
    }

    /**
     * Adds elements to {@link CampaignStats#getItems() dealsDetails} list.
     * @param elements An array of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDealsDetails(DealDto2... elements) {
      // Elements before a null one are already in the list when the exception is thrown.
      for (DealDto2 element : elements) {
        this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CampaignStats#getItems() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDealsDetails(Iterable<? extends DealDto2> elements) {
      // The list is cleared first. If a later element is null, the builder is left holding only
      // the elements added before it.
      this.dealsDetails.clear();
      return addAllDealsDetails(elements);
    }

    /**
     * Adds elements to {@link CampaignStats#getItems() dealsDetails} list.
     * @param elements An iterable of dealsDetails elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllDealsDetails(Iterable<? extends DealDto2> elements) {
      // A null element throws after the earlier elements were added, leaving the list partly
      // filled.
      for (DealDto2 element : elements) {
        this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
      }
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getMinBid() cost} to cost.
     * @param cost The value for cost (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCost(@Nullable Double cost) {
      this.cost = cost;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getMinBid() cost} to cost.
     * @param cost The value for cost
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCostOptional(Optional<Double> cost) {
      // An empty Optional clears cost back to null, undoing an earlier setCost.
      this.cost = cost.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getMaxBid() revenue} to revenue.
     * @param revenue The value for revenue (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRevenue(@Nullable Double revenue) {
      this.revenue = revenue;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getMaxBid() revenue} to revenue.
     * @param revenue The value for revenue
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRevenueOptional(Optional<Double> revenue) {
      // An empty Optional clears revenue back to null.
      this.revenue = revenue.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getQualityScore() dealsRevenue} attribute.
     * @param dealsRevenue The value for dealsRevenue 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDealsRevenue(double dealsRevenue) {
      this.dealsRevenue = dealsRevenue;
      initBits &= ~INIT_BIT_DEALS_REVENUE;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getLabel() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCurrencyCode(@Nullable String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    /**
     * Initializes the optional value {@link CampaignStats#getLabel() currencyCode} to currencyCode.
     * @param currencyCode The value for currencyCode
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCurrencyCodeOptional(Optional<String> currencyCode) {
      // An empty Optional clears currencyCode back to null.
      this.currencyCode = currencyCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getPosition() ctr} attribute.
     * @param ctr The value for ctr 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setCtr(double ctr) {
      this.ctr = ctr;
      initBits &= ~INIT_BIT_CTR;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getSpend() averagePosition} attribute.
     * @param averagePosition The value for averagePosition 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAveragePosition(double averagePosition) {
      this.averagePosition = averagePosition;
      initBits &= ~INIT_BIT_AVERAGE_POSITION;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getShare() conversionRate} attribute.
     * @param conversionRate The value for conversionRate 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setConversionRate(double conversionRate) {
      this.conversionRate = conversionRate;
      initBits &= ~INIT_BIT_CONVERSION_RATE;
      return this;
    }

    /**
     * Initializes the value for the {@link CampaignStats#getDeviceType() maxCpc} attribute.
     * @param maxCpc The value for maxCpc 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setMaxCpc(String maxCpc) {
      // A null throws before the bit is cleared, so maxCpc still counts as missing.
      this.maxCpc = Objects.requireNonNull(maxCpc, "maxCpc");
      initBits &= ~INIT_BIT_MAX_CPC;
      return this;
    }

    /**
     * Builds a new {@link AdGroupPerformanceProperties AdGroupPerformanceProperties}.
     * @return An immutable instance of AdGroupPerformanceProperties
     * @throws MissingAttributesException if any required attributes are missing
     */
    public AdGroupPerformanceProperties build() throws MissingAttributesException {
      // The check runs before anything is copied, so a failed build changes nothing. The builder
      // can then be completed and built again, and each build takes its own copy of the list.
      checkRequiredAttributes();
      // clone is true because the builder's list stays mutable and further add calls would
      // otherwise show through the built instance.
      return new AdGroupPerformanceProperties(impressions, clicks, qualifiedLeads, customers, conversions, deals, createUnmodifiableList(true, dealsDetails), cost, revenue, dealsRevenue, currencyCode, ctr, averagePosition, conversionRate, maxCpc);
    }

    private boolean isImpressionsSet() {
      return (initBits & INIT_BIT_IMPRESSIONS) == 0;
    }

    private boolean isClicksSet() {
      return (initBits & INIT_BIT_CLICKS) == 0;
    }

    private boolean isQualifiedLeadsSet() {
      return (initBits & INIT_BIT_QUALIFIED_LEADS) == 0;
    }

    private boolean isCustomersSet() {
      return (initBits & INIT_BIT_CUSTOMERS) == 0;
    }

    private boolean isConversionsSet() {
      return (initBits & INIT_BIT_CONVERSIONS) == 0;
    }

    private boolean isDealsSet() {
      return (initBits & INIT_BIT_DEALS) == 0;
    }

    private boolean isDealsRevenueSet() {
      return (initBits & INIT_BIT_DEALS_REVENUE) == 0;
    }

    private boolean isCtrSet() {
      return (initBits & INIT_BIT_CTR) == 0;
    }

    private boolean isAveragePositionSet() {
      return (initBits & INIT_BIT_AVERAGE_POSITION) == 0;
    }

    private boolean isConversionRateSet() {
      return (initBits & INIT_BIT_CONVERSION_RATE) == 0;
    }

    private boolean isMaxCpcSet() {
      return (initBits & INIT_BIT_MAX_CPC) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any bit still set means a required attribute was never given, even if its value would have
      // been the default 0.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists the missing names in declaration order, for example "[ctr, maxCpc]" when only those
     * two were never set.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isImpressionsSet()) attributes.add("impressions");
      if (!isClicksSet()) attributes.add("clicks");
      if (!isQualifiedLeadsSet()) attributes.add("qualifiedLeads");
      if (!isCustomersSet()) attributes.add("customers");
      if (!isConversionsSet()) attributes.add("conversions");
      if (!isDealsSet()) attributes.add("deals");
      if (!isDealsRevenueSet()) attributes.add("dealsRevenue");
      if (!isCtrSet()) attributes.add("ctr");
      if (!isAveragePositionSet()) attributes.add("averagePosition");
      if (!isConversionRateSet()) attributes.add("conversionRate");
      if (!isMaxCpcSet()) attributes.add("maxCpc");
      return "Cannot build AdGroupPerformanceProperties, some of required attributes are not set " + attributes;
    }
  }

  /**
   * skipNulls is checked before checkNulls, so it wins when both are true. An empty Collection
   * returns the shared empty list. Any other input gets a fresh ArrayList that no caller holds,
   * even if every element is skipped.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use compact immutable lists that copy no backing list. With clone false, the
   * given list itself is wrapped, so the caller must keep no other reference to it. trimToSize
   * only drops spare capacity.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
