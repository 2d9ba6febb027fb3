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
 * Immutable value holding one row of keyword performance figures. Each attribute field is exposed
 * through a ReportRow accessor with a different name; for example, impressions is returned by
 * getClicks and clicks by getImpressions. The builder javadoc, the getters and Builder.mergeFrom
 * all use the same pairing, so renaming either side means changing all three places together.
 * Instances come only from the private constructor, reached through Builder.build and the with*
 * copy methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class KeywordPerformanceProperties extends ReportRow {
    private final long impressions;
    private final long clicks;
    private final long qualifiedLeads;
    private final long customers;
    private final double conversions;
    private final long deals;
    /**
     * Never null, and unmodifiable once stored. Builder.build passes it through freezeList(true,
     * ...), the withDealsDetails overloads pass a fresh copy through freezeList, and every other
     * path reuses this.dealsDetails.
     */
    private final List<DealDto2> dealsDetails;
    /**
     * For the nullable fields, null means absent. The getters wrap them with Optional.ofNullable,
     * and toString leaves them out.
     */
    private final @Nullable Double cost;
    private final @Nullable Double revenue;
    private final double dealsRevenue;
    private final @Nullable String currencyCode;
    private final double ctr;
    private final double averagePosition;
    private final double conversionRate;
    private final double firstPageCpc;
    private final double topOfPageCpc;
    /**
     * Never null. Builder.setMaxCpc and withMaxCpc both apply requireNonNull before a value can
     * reach the constructor.
     */
    private final String maxCpc;
    /**
     * This Integer field is published through getFinalUrlSuffix. getQualityScore is a different
     * accessor and returns dealsRevenue, which is a double.
     */
    private final @Nullable Integer qualityScore;
    private final @Nullable String finalUrl;
    private final @Nullable String finalMobileUrl;

    /**
     * Stores its arguments as given, with no checks or copies. Callers must already pass an
     * unmodifiable, non-null dealsDetails list and a non-null maxCpc.
     */
    private KeywordPerformanceProperties(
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
            double firstPageCpc,
            double topOfPageCpc,
            String maxCpc,
            @Nullable Integer qualityScore,
            @Nullable String finalUrl,
            @Nullable String finalMobileUrl) {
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
        this.firstPageCpc = firstPageCpc;
        this.topOfPageCpc = topOfPageCpc;
        this.maxCpc = maxCpc;
        this.qualityScore = qualityScore;
        this.finalUrl = finalUrl;
        this.finalMobileUrl = finalMobileUrl;
    }

    /**
     * @return The value of the {@code impressions} attribute
     */
    @JsonProperty
    @Override
    public long getClicks() {
        // Returns the impressions field under the ReportRow name getClicks. Builder.mergeFrom
        // reads getClicks back into setImpressions, so from(otherRow) keeps each value in its own
        // field.
        return impressions;
    }

    /**
     * @return The value of the {@code clicks} attribute
     */
    @JsonProperty
    @Override
    public long getImpressions() {
        return clicks;
    }

    /**
     * @return The value of the {@code qualifiedLeads} attribute
     */
    @JsonProperty
    @Override
    public long getConversions() {
        return qualifiedLeads;
    }

    /**
     * @return The value of the {@code customers} attribute
     */
    @JsonProperty
    @Override
    public long getViewThroughs() {
        return customers;
    }

    /**
     * @return The value of the {@code conversions} attribute
     */
    @JsonProperty
    @Override
    public double getAverageCpc() {
        // The double field conversions is published as getAverageCpc. The long getConversions
        // accessor carries qualifiedLeads instead.
        return conversions;
    }

    /**
     * @return The value of the {@code deals} attribute
     */
    @JsonProperty
    @Override
    public long getCount() {
        return deals;
    }

    /**
     * @return The value of the {@code dealsDetails} attribute
     */
    @JsonProperty
    @Override
    public List<DealDto2> getItems() {
        return dealsDetails;
    }

    /**
     * @return The value of the {@code cost} attribute
     */
    @JsonProperty
    @Override
    public Optional<Double> getMinBid() {
        // A null cost becomes Optional.empty(), so callers never get a null Optional from this
        // getter.
        return Optional.ofNullable(cost);
    }

    /**
     * @return The value of the {@code revenue} attribute
     */
    @JsonProperty
    @Override
    public Optional<Double> getMaxBid() {
        return Optional.ofNullable(revenue);
    }

    /**
     * @return The value of the {@code dealsRevenue} attribute
     */
    @JsonProperty
    @Override
    public double getQualityScore() {
        // Returns dealsRevenue, not the qualityScore field, which goes out through
        // getFinalUrlSuffix.
        return dealsRevenue;
    }

    /**
     * @return The value of the {@code currencyCode} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getLabel() {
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
     * @return The value of the {@code firstPageCpc} attribute
     */
    @JsonProperty
    @Override
    public double getSearchImpressionShare() {
        return firstPageCpc;
    }

    /**
     * @return The value of the {@code topOfPageCpc} attribute
     */
    @JsonProperty
    @Override
    public double getSearchRankLostShare() {
        return topOfPageCpc;
    }

    /**
     * @return The value of the {@code maxCpc} attribute
     */
    @JsonProperty
    @Override
    public String getDeviceType() {
        // Never null, because maxCpc is always checked when it is set.
        return maxCpc;
    }

    /**
     * @return The value of the {@code qualityScore} attribute
     */
    @JsonProperty
    @Override
    public Optional<Integer> getFinalUrlSuffix() {
        return Optional.ofNullable(qualityScore);
    }

    /**
     * @return The value of the {@code finalUrl} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getTrackingTemplate() {
        return Optional.ofNullable(finalUrl);
    }

    /**
     * @return The value of the {@code finalMobileUrl} attribute
     */
    @JsonProperty
    @Override
    public Optional<String> getCustomParameters() {
        return Optional.ofNullable(finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getClicks() impressions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for impressions
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withImpressions(long value) {
        // When the value is unchanged the same instance comes back. A caller can therefore test
        // the result with == to learn whether anything changed.
        if (this.impressions == value) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getImpressions() clicks} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for clicks
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withClicks(long value) {
        if (this.clicks == value) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getConversions() qualifiedLeads} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for qualifiedLeads
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withQualifiedLeads(long value) {
        if (this.qualifiedLeads == value) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getViewThroughs() customers} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for customers
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withCustomers(long value) {
        if (this.customers == value) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getAverageCpc() conversions} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for conversions
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withConversions(double value) {
        // Compares bit patterns, the same rule equalTo uses. NaN replacing NaN returns this, while
        // 0.0 replacing -0.0 produces a new copy because the two bit patterns differ.
        if (Double.doubleToLongBits(this.conversions) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getCount() deals} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for deals
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withDeals(long value) {
        if (this.deals == value) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ReportRow#getItems() dealsDetails}.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withDealsDetails(DealDto2... elements) {
        // This overload has no sameness check, so it always returns a new instance, even for equal
        // contents. A null element throws NullPointerException. An empty array gives the shared
        // empty list. freezeList can skip cloning here because copyNonNull already built a list
        // that nothing else references.
        List<DealDto2> newValue = freezeList(false, copyNonNull(Arrays.asList(elements), true, false));
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ReportRow#getItems() dealsDetails}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of dealsDetails elements to set
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withDealsDetails(Iterable<? extends DealDto2> elements) {
        // Only reference identity counts here. Passing back the list from getItems returns this,
        // while an equal but distinct list is still copied into a new instance.
        if (this.dealsDetails == elements) return this;
        // With checkNulls true and skipNulls false, a null element fails with NullPointerException
        // rather than being dropped.
        List<DealDto2> newValue = freezeList(false, copyNonNull(elements, true, false));
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getMinBid() cost} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for cost
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withCost(@Nullable Double value) {
        // Objects.equals falls through to Double.equals, which compares bit patterns. So NaN
        // matches NaN and 0.0 differs from -0.0, the same as for the primitive double fields.
        @Nullable Double newValue = value;
        if (Objects.equals(this.cost, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getMinBid() cost} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for cost
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withCost(Optional<Double> optional) {
        // An empty Optional clears cost to null. A null Optional reference throws
        // NullPointerException from orElse.
        Double value = optional.orElse(null);
        if (Objects.equals(this.cost, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getMaxBid() revenue} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for revenue
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withRevenue(@Nullable Double value) {
        @Nullable Double newValue = value;
        if (Objects.equals(this.revenue, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getMaxBid() revenue} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for revenue
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withRevenue(Optional<Double> optional) {
        // An empty Optional clears revenue. A present value is compared with Double.equals, so it
        // follows the same bit-pattern rule as cost.
        Double value = optional.orElse(null);
        if (Objects.equals(this.revenue, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getQualityScore() dealsRevenue} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for dealsRevenue
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withDealsRevenue(double value) {
        // Uses the bit-pattern comparison so that this check agrees with equalTo and hashCode.
        if (Double.doubleToLongBits(this.dealsRevenue) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getLabel() currencyCode} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for currencyCode
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withCurrencyCode(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.currencyCode, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getLabel() currencyCode} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for currencyCode
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withCurrencyCode(Optional<String> optional) {
        // An empty Optional clears currencyCode to null, and a null Optional reference throws
        // NullPointerException.
        String value = optional.orElse(null);
        if (Objects.equals(this.currencyCode, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getPosition() ctr} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for ctr
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withCtr(double value) {
        if (Double.doubleToLongBits(this.ctr) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getSpend() averagePosition} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for averagePosition
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withAveragePosition(double value) {
        if (Double.doubleToLongBits(this.averagePosition) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getShare() conversionRate} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for conversionRate
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withConversionRate(double value) {
        if (Double.doubleToLongBits(this.conversionRate) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                value,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getSearchImpressionShare() firstPageCpc} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for firstPageCpc
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withFirstPageCpc(double value) {
        if (Double.doubleToLongBits(this.firstPageCpc) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                value,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getSearchRankLostShare() topOfPageCpc} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for topOfPageCpc
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withTopOfPageCpc(double value) {
        if (Double.doubleToLongBits(this.topOfPageCpc) == Double.doubleToLongBits(value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                value,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getDeviceType() maxCpc} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for maxCpc
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withMaxCpc(String value) {
        // The field is never null, so equals can be called on it first. A null argument never
        // equals it, so control reaches requireNonNull, which throws NullPointerException with the
        // message "maxCpc". A null therefore never comes back as this.
        if (this.maxCpc.equals(value)) return this;
        String newValue = Objects.requireNonNull(value, "maxCpc");
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                newValue,
                this.qualityScore,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getFinalUrlSuffix() qualityScore} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for qualityScore
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withQualityScore(@Nullable Integer value) {
        @Nullable Integer newValue = value;
        if (Objects.equals(this.qualityScore, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                newValue,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getFinalUrlSuffix() qualityScore} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for qualityScore
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withQualityScore(Optional<Integer> optional) {
        // An empty Optional clears qualityScore. Integer.equals decides whether a copy is needed.
        Integer value = optional.orElse(null);
        if (Objects.equals(this.qualityScore, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                value,
                this.finalUrl,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getTrackingTemplate() finalUrl} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for finalUrl
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withFinalUrl(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.finalUrl, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                newValue,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getTrackingTemplate() finalUrl} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for finalUrl
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withFinalUrl(Optional<String> optional) {
        // An empty Optional clears finalUrl. An equal string returns this even when it is a
        // different String object.
        String value = optional.orElse(null);
        if (Objects.equals(this.finalUrl, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                value,
                this.finalMobileUrl);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ReportRow#getCustomParameters() finalMobileUrl} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param value A new value for finalMobileUrl
     * @return A modified copy of the {@code this} object
     */
    public final KeywordPerformanceProperties withFinalMobileUrl(@Nullable String value) {
        @Nullable String newValue = value;
        if (Objects.equals(this.finalMobileUrl, newValue)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ReportRow#getCustomParameters() finalMobileUrl} attribute.
     * An equality check is used on inner value properties to prevent copying of the same value by returning {@code this}.
     * @param optional A value for finalMobileUrl
     * @return A modified copy of {@code this} object
     */
    public final KeywordPerformanceProperties withFinalMobileUrl(Optional<String> optional) {
        // An empty Optional clears finalMobileUrl. A null Optional reference throws
        // NullPointerException.
        String value = optional.orElse(null);
        if (Objects.equals(this.finalMobileUrl, value)) return this;
        return new KeywordPerformanceProperties(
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
                this.conversionRate,
                this.firstPageCpc,
                this.topOfPageCpc,
                this.maxCpc,
                this.qualityScore,
                this.finalUrl,
                value);
    }

    /**
     * This instance is equal to all instances of {@code KeywordPerformanceProperties} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // Takes the identity shortcut first. A null argument fails instanceof and returns false
        // without reaching equalTo.
        if (this == another) return true;
        return another instanceof KeywordPerformanceProperties
                && equalTo((KeywordPerformanceProperties) another);
    }

    private boolean equalTo(KeywordPerformanceProperties another) {
        // Doubles compare by bit pattern, and nullable boxes use Objects.equals, which goes
        // through Double.equals and Integer.equals. Both agree with hashCode, which hashes the
        // same bit patterns. dealsDetails uses List.equals, so element order matters, and an
        // emptyList, a singletonList and an unmodifiable ArrayList with the same elements are all
        // equal.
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
                && Double.doubleToLongBits(firstPageCpc) == Double.doubleToLongBits(another.firstPageCpc)
                && Double.doubleToLongBits(topOfPageCpc) == Double.doubleToLongBits(another.topOfPageCpc)
                && maxCpc.equals(another.maxCpc)
                && Objects.equals(qualityScore, another.qualityScore)
                && Objects.equals(finalUrl, another.finalUrl)
                && Objects.equals(finalMobileUrl, another.finalMobileUrl);
    }

    /**
     * Computes a hash code from attributes: {@code impressions}, {@code clicks}, {@code qualifiedLeads}, {@code customers}, {@code conversions}, {@code deals}, {@code dealsDetails}, {@code cost}, {@code revenue}, {@code dealsRevenue}, {@code currencyCode}, {@code ctr}, {@code averagePosition}, {@code conversionRate}, {@code firstPageCpc}, {@code topOfPageCpc}, {@code maxCpc}, {@code qualityScore}, {@code finalUrl}, {@code finalMobileUrl}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Starts at 31 and folds in each field as h * 17 + fieldHash, letting int overflow wrap
        // silently. For example, impressions = 2 gives 31 * 17 + 2 = 529, and clicks = 0 then
        // gives 529 * 17 + 0 = 8993. Fields must keep the same order as equalTo only for
        // readability; equality itself does not depend on that order.
        int h = 31;
        h = h * 17 + Long.hashCode(impressions);
        h = h * 17 + Long.hashCode(clicks);
        h = h * 17 + Long.hashCode(qualifiedLeads);
        h = h * 17 + Long.hashCode(customers);
        h = h * 17 + Double.hashCode(conversions);
        h = h * 17 + Long.hashCode(deals);
        // List.hashCode is fixed by the List contract, so the emptyList, singletonList and
        // unmodifiable wrappers produced by freezeList all hash alike for equal contents.
        h = h * 17 + dealsDetails.hashCode();
        h = h * 17 + Objects.hashCode(cost);
        h = h * 17 + Objects.hashCode(revenue);
        h = h * 17 + Double.hashCode(dealsRevenue);
        h = h * 17 + Objects.hashCode(currencyCode);
        h = h * 17 + Double.hashCode(ctr);
        h = h * 17 + Double.hashCode(averagePosition);
        h = h * 17 + Double.hashCode(conversionRate);
        h = h * 17 + Double.hashCode(firstPageCpc);
        h = h * 17 + Double.hashCode(topOfPageCpc);
        // maxCpc is never null, so hashCode is called on it directly without Objects.hashCode.
        h = h * 17 + maxCpc.hashCode();
        h = h * 17 + Objects.hashCode(qualityScore);
        h = h * 17 + Objects.hashCode(finalUrl);
        h = h * 17 + Objects.hashCode(finalMobileUrl);
        return h;
    }

    /**
     * Prints the immutable value {@code KeywordPerformanceProperties} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // Required attributes and dealsDetails are always printed. Optional attributes appear only
        // when present, so a missing key in the output means null, not an empty value.
        StringBuilder builder = new StringBuilder("KeywordPerformanceProperties{");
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
        // Each optional entry adds its own ", " separator, so the output has no dangling commas
        // when some entries are skipped.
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
        builder.append("firstPageCpc=").append(firstPageCpc);
        builder.append(", ");
        builder.append("topOfPageCpc=").append(topOfPageCpc);
        builder.append(", ");
        builder.append("maxCpc=").append(maxCpc);
        if (qualityScore != null) {
            builder.append(", ");
            builder.append("qualityScore=").append(qualityScore);
        }
        if (finalUrl != null) {
            builder.append(", ");
            builder.append("finalUrl=").append(finalUrl);
        }
        if (finalMobileUrl != null) {
            builder.append(", ");
            builder.append("finalMobileUrl=").append(finalMobileUrl);
        }
        return builder.append("}").toString();
    }

    /**
     * JSON Draft
     * @deprecated This class is an intermediate model for Jackson serialization and is in no way the part of a public API.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Deprecated
    static final class JsonDraft extends ReportRow {
        /**
         * Each primitive has a matching Set flag, because 0 or 0.0 from the JSON cannot otherwise
         * be told apart from a field that never appeared. fromJsonDraft forwards a primitive only
         * when its flag is true.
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
         * The list and Optional fields need no Set flag. Their defaults are empty values, and
         * fromJsonDraft treats null, not empty, as absent.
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
        double firstPageCpc;
        boolean firstPageCpcSet;
        double topOfPageCpc;
        boolean topOfPageCpcSet;
        /**
         * Left null until Jackson calls setMaxCpc. If it stays null, fromJsonDraft skips it and
         * the builder then rejects the missing attribute.
         */
        @Nullable String maxCpc;
        Optional<Integer> qualityScore = Optional.empty();
        Optional<String> finalUrl = Optional.empty();
        Optional<String> finalMobileUrl = Optional.empty();

        /**
         * Field visibility is NONE for this class, so Jackson binds only through these annotated
         * setters. Each primitive setter also raises the flag that fromJsonDraft checks.
         */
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
         * Stores the list reference as given. The builder later copies its elements, and a null
         * element there fails with NullPointerException.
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
        @JsonProperty
        public void setFirstPageCpc(double firstPageCpc) {
            this.firstPageCpc = firstPageCpc;
            this.firstPageCpcSet = true;
        }
        @JsonProperty
        public void setTopOfPageCpc(double topOfPageCpc) {
            this.topOfPageCpc = topOfPageCpc;
            this.topOfPageCpcSet = true;
        }
        /**
         * Stores the value even when it is null. The null check happens later, in fromJsonDraft
         * and Builder.setMaxCpc.
         */
        @JsonProperty
        public void setMaxCpc(String maxCpc) {
            this.maxCpc = maxCpc;
        }
        @JsonProperty
        public void setQualityScore(Optional<Integer> qualityScore) {
            this.qualityScore = qualityScore;
        }
        @JsonProperty
        public void setFinalUrl(Optional<String> finalUrl) {
            this.finalUrl = finalUrl;
        }
        @JsonProperty
        public void setFinalMobileUrl(Optional<String> finalMobileUrl) {
            this.finalMobileUrl = finalMobileUrl;
        }

        /**
         * JsonDraft extends ReportRow only to match the creator's shape, so every accessor throws
         * UnsupportedOperationException. A JsonDraft passed to from or mergeFrom fails on its
         * first accessor call.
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
        public double getSpend() { throw new UnsupportedOperationException(); }
        @Override
        public double getPosition() { throw new UnsupportedOperationException(); }
        @Override
        public double getShare() { throw new UnsupportedOperationException(); }
        @Override
        public double getSearchImpressionShare() { throw new UnsupportedOperationException(); }
        @Override
        public double getSearchRankLostShare() { throw new UnsupportedOperationException(); }
        @Override
        public String getDeviceType() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<Integer> getFinalUrlSuffix() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<String> getTrackingTemplate() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<String> getCustomParameters() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated This creator is only for Jackson serialization framework
     */
    @Deprecated
    @JsonCreator
    static KeywordPerformanceProperties fromJsonDraft(JsonDraft json) {
        // Copies only what the JSON supplied into a fresh builder and leaves build to enforce the
        // required attributes. A payload missing, say, ctr fails with BuildException listing ctr;
        // it is not stored as 0.0.
        Builder builder = KeywordPerformanceProperties.builder();
        if (json.impressionsSet) builder.setImpressions(json.impressions);
        if (json.clicksSet) builder.setClicks(json.clicks);
        if (json.qualifiedLeadsSet) builder.setQualifiedLeads(json.qualifiedLeads);
        if (json.customersSet) builder.setCustomers(json.customers);
        if (json.conversionsSet) builder.setConversions(json.conversions);
        if (json.dealsSet) builder.setDeals(json.deals);
        // A null list is skipped, which leaves the builder's empty list in place. Null elements
        // inside the list still throw NullPointerException in addAllDealsDetails.
        if (json.dealsDetails != null) builder.addAllDealsDetails(json.dealsDetails);
        // These calls resolve to the Optional overloads. A null Optional would throw
        // NullPointerException from orElse, so it is skipped here, which leaves cost absent.
        if (json.cost != null) builder.setCost(json.cost);
        if (json.revenue != null) builder.setRevenue(json.revenue);
        if (json.dealsRevenueSet) builder.setDealsRevenue(json.dealsRevenue);
        if (json.currencyCode != null) builder.setCurrencyCode(json.currencyCode);
        if (json.ctrSet) builder.setCtr(json.ctr);
        if (json.averagePositionSet) builder.setAveragePosition(json.averagePosition);
        if (json.conversionRateSet) builder.setConversionRate(json.conversionRate);
        if (json.firstPageCpcSet) builder.setFirstPageCpc(json.firstPageCpc);
        if (json.topOfPageCpcSet) builder.setTopOfPageCpc(json.topOfPageCpc);
        // A null maxCpc is not forwarded, because setMaxCpc would throw NullPointerException. The
        // missing bit then makes build report maxCpc instead.
        if (json.maxCpc != null) builder.setMaxCpc(json.maxCpc);
        if (json.qualityScore != null) builder.setQualityScore(json.qualityScore);
        if (json.finalUrl != null) builder.setFinalUrl(json.finalUrl);
        if (json.finalMobileUrl != null) builder.setFinalMobileUrl(json.finalMobileUrl);
        // Throws BuildException, naming every absent required attribute, when any Set flag was
        // false.
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ReportRow} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable KeywordPerformanceProperties instance
     */
    public static KeywordPerformanceProperties from(ReportRow instance) {
        // Returns an instance of this class unchanged, with no copy. This relies on the class
        // being immutable.
        if (instance instanceof KeywordPerformanceProperties) {
            return (KeywordPerformanceProperties) instance;
        }
        // Any other ReportRow must return non-null values from every required accessor. Otherwise
        // setMaxCpc, or a null Optional, throws during mergeFrom.
        return KeywordPerformanceProperties.builder()
            .mergeFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link KeywordPerformanceProperties KeywordPerformanceProperties}.
     * <pre>
     * KeywordPerformanceProperties.builder()
     *    .setImpressions(long) // required {@link ReportRow#getClicks() impressions}
     *    .setClicks(long) // required {@link ReportRow#getImpressions() clicks}
     *    .setQualifiedLeads(long) // required {@link ReportRow#getConversions() qualifiedLeads}
     *    .setCustomers(long) // required {@link ReportRow#getViewThroughs() customers}
     *    .setConversions(double) // required {@link ReportRow#getAverageCpc() conversions}
     *    .setDeals(long) // required {@link ReportRow#getCount() deals}
     *    .addDealsDetail|addAllDealsDetails(...) // {@link ReportRow#getItems() dealsDetails} elements
     *    .setCost(double) // optional {@link ReportRow#getMinBid() cost}
     *    .setRevenue(double) // optional {@link ReportRow#getMaxBid() revenue}
     *    .setDealsRevenue(double) // required {@link ReportRow#getQualityScore() dealsRevenue}
     *    .setCurrencyCode(String) // optional {@link ReportRow#getLabel() currencyCode}
     *    .setCtr(double) // required {@link ReportRow#getPosition() ctr}
     *    .setAveragePosition(double) // required {@link ReportRow#getSpend() averagePosition}
     *    .setConversionRate(double) // required {@link ReportRow#getShare() conversionRate}
     *    .setFirstPageCpc(double) // required {@link ReportRow#getSearchImpressionShare() firstPageCpc}
     *    .setTopOfPageCpc(double) // required {@link ReportRow#getSearchRankLostShare() topOfPageCpc}
     *    .setMaxCpc(String) // required {@link ReportRow#getDeviceType() maxCpc}
     *    .setQualityScore(int) // optional {@link ReportRow#getFinalUrlSuffix() qualityScore}
     *    .setFinalUrl(String) // optional {@link ReportRow#getTrackingTemplate() finalUrl}
     *    .setFinalMobileUrl(String) // optional {@link ReportRow#getCustomParameters() finalMobileUrl}
     *    .build();
     * </pre>
     * @return A new KeywordPerformanceProperties builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link KeywordPerformanceProperties KeywordPerformanceProperties}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute. The optional attributes and dealsDetails have no bit,
         * because they are never required.
         */
        private static final long IMPRESSIONS_BIT = 0x1L;
        private static final long CLICKS_BIT = 0x2L;
        private static final long QUALIFIED_LEADS_BIT = 0x4L;
        private static final long CUSTOMERS_BIT = 0x8L;
        private static final long CONVERSIONS_BIT = 0x10L;
        private static final long DEALS_BIT = 0x20L;
        private static final long DEALS_REVENUE_BIT = 0x40L;
        private static final long CTR_BIT = 0x80L;
        private static final long AVERAGE_POSITION_BIT = 0x100L;
        private static final long CONVERSION_RATE_BIT = 0x200L;
        private static final long FIRST_PAGE_CPC_BIT = 0x400L;
        private static final long TOP_OF_PAGE_CPC_BIT = 0x800L;
        private static final long MAX_CPC_BIT = 0x1000L;

        /**
         * Starts with all 13 required bits set, 0x1 through 0x1000, which together make 0x1fff.
         * Each required setter clears its own bit, and build succeeds only at 0. A new required
         * attribute needs the next free bit and a wider starting mask.
         */
        private long initBits = 0x1fffL;

        private long impressions;
        private long clicks;
        private long qualifiedLeads;
        private long customers;
        private double conversions;
        private long deals;
        /**
         * A private, mutable list. build copies it with freezeList(true, ...), so adding elements
         * after build does not change instances already built.
         */
        private List<DealDto2> dealsDetails = new ArrayList<DealDto2>();
        private @Nullable Double cost;
        private @Nullable Double revenue;
        private double dealsRevenue;
        private @Nullable String currencyCode;
        private double ctr;
        private double averagePosition;
        private double conversionRate;
        private double firstPageCpc;
        private double topOfPageCpc;
        private @Nullable String maxCpc;
        private @Nullable Integer qualityScore;
        private @Nullable String finalUrl;
        private @Nullable String finalMobileUrl;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ReportRow} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements are added to the ones already in the builder.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder mergeFrom(ReportRow instance) {
            // A null instance fails immediately with the message "instance", before any builder
            // state changes.
            Objects.requireNonNull(instance, "instance");
            // Each accessor is read back into the field that this class publishes through it. That
            // keeps from() value-preserving for rows of any ReportRow implementation.
            setImpressions(instance.getClicks());
            setClicks(instance.getImpressions());
            setQualifiedLeads(instance.getConversions());
            setCustomers(instance.getViewThroughs());
            setConversions(instance.getAverageCpc());
            setDeals(instance.getCount());
            // Appends to whatever the builder already holds. Merging two rows concatenates their
            // deal lists rather than replacing one with the other.
            addAllDealsDetails(instance.getItems());
            Optional<Double> minBidOptional = instance.getMinBid();
            // An absent optional leaves any earlier value in the builder untouched, so merging
            // cannot clear a present cost.
            if (minBidOptional.isPresent()) {
                setCost(minBidOptional);
            }
            Optional<Double> maxBidOptional = instance.getMaxBid();
            if (maxBidOptional.isPresent()) {
                setRevenue(maxBidOptional);
            }
            setDealsRevenue(instance.getQualityScore());
            Optional<String> labelOptional = instance.getLabel();
            if (labelOptional.isPresent()) {
                setCurrencyCode(labelOptional);
            }
            setCtr(instance.getPosition());
            setAveragePosition(instance.getSpend());
            setConversionRate(instance.getShare());
            setFirstPageCpc(instance.getSearchImpressionShare());
            setTopOfPageCpc(instance.getSearchRankLostShare());
            // A null from getDeviceType throws NullPointerException here, after the earlier fields
            // have already been written to the builder.
            setMaxCpc(instance.getDeviceType());
            Optional<Integer> finalUrlSuffixOptional = instance.getFinalUrlSuffix();
            if (finalUrlSuffixOptional.isPresent()) {
                setQualityScore(finalUrlSuffixOptional);
            }
            Optional<String> trackingTemplateOptional = instance.getTrackingTemplate();
            if (trackingTemplateOptional.isPresent()) {
                setFinalUrl(trackingTemplateOptional);
            }
            Optional<String> customParametersOptional = instance.getCustomParameters();
            if (customParametersOptional.isPresent()) {
                setFinalMobileUrl(customParametersOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getClicks() impressions} attribute.
         * @param impressions The value for impressions
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setImpressions(long impressions) {
            this.impressions = impressions;
            // Setting the same attribute twice is harmless. The bit stays cleared and the later
            // value wins.
            initBits &= ~IMPRESSIONS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getImpressions() clicks} attribute.
         * @param clicks The value for clicks
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setClicks(long clicks) {
            this.clicks = clicks;
            initBits &= ~CLICKS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getConversions() qualifiedLeads} attribute.
         * @param qualifiedLeads The value for qualifiedLeads
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setQualifiedLeads(long qualifiedLeads) {
            this.qualifiedLeads = qualifiedLeads;
            initBits &= ~QUALIFIED_LEADS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getViewThroughs() customers} attribute.
         * @param customers The value for customers
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCustomers(long customers) {
            this.customers = customers;
            initBits &= ~CUSTOMERS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getAverageCpc() conversions} attribute.
         * @param conversions The value for conversions
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setConversions(double conversions) {
            this.conversions = conversions;
            initBits &= ~CONVERSIONS_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getCount() deals} attribute.
         * @param deals The value for deals
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDeals(long deals) {
            this.deals = deals;
            initBits &= ~DEALS_BIT;
            return this;
        }

        /**
         * Adds one element to {@link ReportRow#getItems() dealsDetails} list.
         * @param element A dealsDetails element
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addDealsDetail(DealDto2 element) {
            // A null element throws NullPointerException, and the list is left unchanged.
            this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
            return this;
        }

        /**
         * Adds elements to {@link ReportRow#getItems() dealsDetails} list.
         * @param elements An array of dealsDetails elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addDealsDetails(DealDto2... elements) {
            // Elements are added one at a time. If a later element is null, the earlier elements
            // stay added when the NullPointerException is thrown.
            for (DealDto2 element : elements) {
                this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link ReportRow#getItems() dealsDetails} list.
         * @param elements An iterable of dealsDetails elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDealsDetails(Iterable<? extends DealDto2> elements) {
            // The list is cleared before anything is added. If an element is null, the builder
            // keeps only the elements that came before it.
            this.dealsDetails.clear();
            return addAllDealsDetails(elements);
        }

        /**
         * Adds elements to {@link ReportRow#getItems() dealsDetails} list.
         * @param elements An iterable of dealsDetails elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder addAllDealsDetails(Iterable<? extends DealDto2> elements) {
            // Works with any Iterable, including one that can be iterated only once, because it is
            // read in a single pass.
            for (DealDto2 element : elements) {
                this.dealsDetails.add(Objects.requireNonNull(element, "dealsDetails element"));
            }
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getMinBid() cost} to cost.
         * @param cost The value for cost
         * @return {@code this} builder for chained invocation
         */
        public final Builder setCost(@Nullable Double cost) {
            // Passing null clears cost. There is no required bit to update.
            this.cost = cost;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getMinBid() cost} to cost.
         * @param cost The value for cost
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCost(Optional<Double> cost) {
            // Optional.empty() clears cost. A null Optional reference throws NullPointerException.
            this.cost = cost.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getMaxBid() revenue} to revenue.
         * @param revenue The value for revenue
         * @return {@code this} builder for chained invocation
         */
        public final Builder setRevenue(@Nullable Double revenue) {
            this.revenue = revenue;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getMaxBid() revenue} to revenue.
         * @param revenue The value for revenue
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setRevenue(Optional<Double> revenue) {
            this.revenue = revenue.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getQualityScore() dealsRevenue} attribute.
         * @param dealsRevenue The value for dealsRevenue
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setDealsRevenue(double dealsRevenue) {
            this.dealsRevenue = dealsRevenue;
            initBits &= ~DEALS_REVENUE_BIT;
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getLabel() currencyCode} to currencyCode.
         * @param currencyCode The value for currencyCode (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setCurrencyCode(@Nullable String currencyCode) {
            // null is accepted and means absent. Only setMaxCpc rejects null among the String
            // setters.
            this.currencyCode = currencyCode;
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getLabel() currencyCode} to currencyCode.
         * @param currencyCode The value for currencyCode (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCurrencyCode(Optional<String> currencyCode) {
            this.currencyCode = currencyCode.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getPosition() ctr} attribute.
         * @param ctr The value for ctr
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setCtr(double ctr) {
            this.ctr = ctr;
            initBits &= ~CTR_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getSpend() averagePosition} attribute.
         * @param averagePosition The value for averagePosition
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAveragePosition(double averagePosition) {
            this.averagePosition = averagePosition;
            initBits &= ~AVERAGE_POSITION_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getShare() conversionRate} attribute.
         * @param conversionRate The value for conversionRate
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setConversionRate(double conversionRate) {
            this.conversionRate = conversionRate;
            initBits &= ~CONVERSION_RATE_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getSearchImpressionShare() firstPageCpc} attribute.
         * @param firstPageCpc The value for firstPageCpc
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setFirstPageCpc(double firstPageCpc) {
            this.firstPageCpc = firstPageCpc;
            initBits &= ~FIRST_PAGE_CPC_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getSearchRankLostShare() topOfPageCpc} attribute.
         * @param topOfPageCpc The value for topOfPageCpc
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setTopOfPageCpc(double topOfPageCpc) {
            this.topOfPageCpc = topOfPageCpc;
            initBits &= ~TOP_OF_PAGE_CPC_BIT;
            return this;
        }

        /**
         * Initializes the value for the {@link ReportRow#getDeviceType() maxCpc} attribute.
         * @param maxCpc The value for maxCpc
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setMaxCpc(String maxCpc) {
            // requireNonNull runs before the bit is cleared. A failed call therefore leaves maxCpc
            // marked as unset, and build still reports it.
            this.maxCpc = Objects.requireNonNull(maxCpc, "maxCpc");
            initBits &= ~MAX_CPC_BIT;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getFinalUrlSuffix() qualityScore} to qualityScore.
         * @param qualityScore The value for qualityScore
         * @return {@code this} builder for chained invocation
         */
        public final Builder setQualityScore(@Nullable Integer qualityScore) {
            this.qualityScore = qualityScore;
            return this;
        }

        /**
         * Initializes the optional value {@link ReportRow#getFinalUrlSuffix() qualityScore} to qualityScore.
         * @param qualityScore The value for qualityScore
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setQualityScore(Optional<Integer> qualityScore) {
            this.qualityScore = qualityScore.orElse(null);
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getTrackingTemplate() finalUrl} to finalUrl.
         * @param finalUrl The value for finalUrl (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setFinalUrl(@Nullable String finalUrl) {
            this.finalUrl = finalUrl;
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getTrackingTemplate() finalUrl} to finalUrl.
         * @param finalUrl The value for finalUrl (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setFinalUrl(Optional<String> finalUrl) {
            this.finalUrl = finalUrl.orElse(null);
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getCustomParameters() finalMobileUrl} to finalMobileUrl.
         * @param finalMobileUrl The value for finalMobileUrl (can be {@code null})
         * @return {@code this} builder for chained invocation
         */
        public final Builder setFinalMobileUrl(@Nullable String finalMobileUrl) {
            this.finalMobileUrl = finalMobileUrl;
            return this;
        }

        /**
         * Initializes the nullable value {@link ReportRow#getCustomParameters() finalMobileUrl} to finalMobileUrl.
         * @param finalMobileUrl The value for finalMobileUrl (can be {@code null})
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setFinalMobileUrl(Optional<String> finalMobileUrl) {
            this.finalMobileUrl = finalMobileUrl.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link KeywordPerformanceProperties KeywordPerformanceProperties}.
         * @return An immutable instance of KeywordPerformanceProperties
         * @throws BuildException if any required attributes are missing
         */
        public KeywordPerformanceProperties build() throws BuildException {
            // Runs before any list is copied, so a failed build allocates nothing and leaves the
            // builder reusable.
            validateRequired();
            // freezeList(true, ...) clones the builder's list, because the builder keeps and may
            // keep changing its own list after this call.
            return new KeywordPerformanceProperties(
                    impressions,
                    clicks,
                    qualifiedLeads,
                    customers,
                    conversions,
                    deals,
                    freezeList(true, dealsDetails),
                    cost,
                    revenue,
                    dealsRevenue,
                    currencyCode,
                    ctr,
                    averagePosition,
                    conversionRate,
                    firstPageCpc,
                    topOfPageCpc,
                    maxCpc,
                    qualityScore,
                    finalUrl,
                    finalMobileUrl);
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getClicks() impressions} has been set
         */
        private boolean isImpressionsSet() {
            // A cleared bit means the value was set. These helpers are read only to compose the
            // error message.
            return (initBits & IMPRESSIONS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getImpressions() clicks} has been set
         */
        private boolean isClicksSet() {
            return (initBits & CLICKS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getConversions() qualifiedLeads} has been set
         */
        private boolean isQualifiedLeadsSet() {
            return (initBits & QUALIFIED_LEADS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getViewThroughs() customers} has been set
         */
        private boolean isCustomersSet() {
            return (initBits & CUSTOMERS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getAverageCpc() conversions} has been set
         */
        private boolean isConversionsSet() {
            return (initBits & CONVERSIONS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getCount() deals} has been set
         */
        private boolean isDealsSet() {
            return (initBits & DEALS_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getQualityScore() dealsRevenue} has been set
         */
        private boolean isDealsRevenueSet() {
            return (initBits & DEALS_REVENUE_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getPosition() ctr} has been set
         */
        private boolean isCtrSet() {
            return (initBits & CTR_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getSpend() averagePosition} has been set
         */
        private boolean isAveragePositionSet() {
            return (initBits & AVERAGE_POSITION_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getShare() conversionRate} has been set
         */
        private boolean isConversionRateSet() {
            return (initBits & CONVERSION_RATE_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getSearchImpressionShare() firstPageCpc} has been set
         */
        private boolean isFirstPageCpcSet() {
            return (initBits & FIRST_PAGE_CPC_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getSearchRankLostShare() topOfPageCpc} has been set
         */
        private boolean isTopOfPageCpcSet() {
            return (initBits & TOP_OF_PAGE_CPC_BIT) == 0;
        }

        /**
         * @return {@code true} if value for {@link ReportRow#getDeviceType() maxCpc} has been set
         */
        private boolean isMaxCpcSet() {
            return (initBits & MAX_CPC_BIT) == 0;
        }

        private void validateRequired() throws BuildException {
            // Any remaining bit means at least one required setter was never called.
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
        }

        private String formatRequiredAttributesMessage() {
            // Names are listed in declaration order. For example, if only ctr and maxCpc were
            // never set, initBits is 0x1080 and the message ends with [ctr, maxCpc].
            List<String> attributes = new ArrayList<String>();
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
            if (!isFirstPageCpcSet()) attributes.add("firstPageCpc");
            if (!isTopOfPageCpcSet()) attributes.add("topOfPageCpc");
            if (!isMaxCpcSet()) attributes.add("maxCpc");
            return "Cannot build KeywordPerformanceProperties, some of required attributes are not set " + attributes;
        }
    }

    /**
     * Copies into a new list that no caller holds. checkNulls makes a null element throw, and
     * skipNulls makes it disappear. Every caller shown passes true and false, so nulls are
     * rejected.
     */
    private static <T> List<T> copyNonNull(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            // An empty Collection returns the shared empty list at once. A non-Collection Iterable
            // is always walked, even when it turns out to be empty.
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            // skipNulls is tested first, so with both flags true a null is skipped rather than
            // rejected.
            if (skipNulls && element == null) continue;
            if (checkNulls) Objects.requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * Returns an unmodifiable view. Lists of size 0 and 1 become the compact shared empty list and
     * a singleton list. With clone false, the caller must hand over a list that nothing else still
     * references, because the returned view is backed by that same list.
     */
    private static <T> List<T> freezeList(boolean clone, List<T> list) {
        switch (list.size()) {
            case 0: return Collections.emptyList();
            // The one element is read now, so later changes to the source list cannot reach the
            // result.
            case 1: return Collections.singletonList(list.get(0));
            default:
            // The copy cuts the link to a source list that its owner, such as the builder, keeps
            // using.
            if (clone) return Collections.unmodifiableList(new ArrayList<T>(list));
            // Trims spare capacity in place. This is acceptable only because the caller owns the
            // list and gives up every other reference to it.
            if (list instanceof ArrayList<?>) ((ArrayList<T>) list).trimToSize();
            return Collections.unmodifiableList(list);
        }
    }
}
