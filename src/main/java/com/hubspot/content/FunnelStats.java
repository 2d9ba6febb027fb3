/*
 * Defines an Immutables value of funnel counts, deal steps, revenue, spend and currency, whose
 * derived getters turn those into per-deal, per-stage and per-step revenue ratios and an ROI
 * calculator. The static factories each take one source, pull out its clicks, impressions, cost
 * and currency, and pass them to of. In of, builderFor first turns optional counts and economics
 * into conversions, qualified leads, customers and estimated revenue, and the remaining fields are
 * then set. merge combines two Funnel2 values field by field and refuses pairs with different ROI
 * types.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Jackson leaves null values, empty Optionals and empty lists out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Value.Immutable
@ImmutableStyle
public abstract class FunnelStats {

  public abstract long getLeadCount();

  public abstract long getDealCount();

  public abstract long getStageACount();

  public abstract long getStageBCount();

  public abstract long getStageCCount();

  public abstract List<DealDto2> getFunnelSteps();

  public abstract Optional<Double> getRevenue();

  public abstract Optional<Double> getSpend();

  public abstract Optional<String> getCurrency();

  public abstract RoiType getRoiType();

  /**
   * Counts are zero and cost and revenue are present as 0.0 rather than empty, while currency
   * stays empty; only the ROI type comes from the setting.
   */
  public static Funnel2 emptyForPortal(RoiSetting roiSetting) {
    return
        Funnel2.builder()
            .setImpressions(0L)
            .setClicks(0L)
            .setConversions(0L)
            .setQualifiedLeads(0L)
            .setCustomers(0L)
            .setDealsDetails(ImmutableList.of())
            .setCost(Optional.of(0.0))
            .setRevenue(Optional.of(0.0))
            .setCurrencyCode(Optional.empty())
            .setRoiType(roiSetting.getOwner())
            .build();
  }

  /**
   * Excluded from JSON and false unless set; it is passed on to ChangeCalculator in getRoi.
   */
  @JsonIgnore
  @Value.Default
  public boolean isPartial() {
    return false;
  }

  /**
   * Returns what AmountSums.sumAmounts yields for the steps, or 0 for a null list; getRoi uses it
   * as the base for DEALS_ROI.
   */
  public double getAverageStepValue() {
    if (getFunnelSteps() == null) {
      return 0;
    } else {
      return AmountSums.sumAmounts(getFunnelSteps());
    }
  }

  @Value.Derived
  public long getStepCount() {
    if (getFunnelSteps().isEmpty()) {
      return 0;
    } else {
      return getFunnelSteps().size();
    }
  }

  /**
   * With zero deals, a positive revenue gives +Infinity and an absent or non-positive revenue
   * gives empty. Otherwise absent revenue counts as 0.0, so 500.0 over 4 deals gives 125.0. As a
   * derived attribute it is computed once when the value is built.
   */
  @Value.Derived
  public Optional<Double> getRevenuePerDeal() {
    if (getDealCount() == 0) {
      return getRevenue().isPresent() && getRevenue().get() > 0
             ? Optional.of(Double.POSITIVE_INFINITY)
             : Optional.empty();
    } else {
      return Optional.of(getRevenue().orElse(0.0) / getDealCount());
    }
  }

  @Value.Derived
  public Optional<Double> getDealsPerLead() {
    if (getLeadCount() == 0) {
      return Optional.empty();
    } else {
      return Optional.of(getDealCount() / (Double.valueOf(getLeadCount())));
    }
  }

  /**
   * DEALS_ROI measures revenue against the step value, and every other type measures it against
   * spend.
   */
  @Value.Derived
  public ChangeCalculator getRoi() {
    Optional<Double> roiBase;
    if (getRoiType() == RoiType.DEALS_ROI) {
      roiBase = Optional.of(getAverageStepValue());
    } else {
      roiBase = getSpend();
    }
    return new ChangeCalculator(getRevenue(), roiBase, getRoiType(), isPartial());
  }

  /**
   * Same zero-count rule as getRevenuePerDeal, divided by the stage A count.
   */
  @Value.Derived
  public Optional<Double> getRevenuePerStageA() {
    if (getStageACount() == 0) {
      return getRevenue().isPresent() && getRevenue().get() > 0
             ? Optional.of(Double.POSITIVE_INFINITY)
             : Optional.empty();
    } else {
      return Optional.of(getRevenue().orElse(0.0) / getStageACount());
    }
  }

  /**
   * Same zero-count rule, divided by the stage C count.
   */
  @Value.Derived
  public Optional<Double> getRevenuePerStageC() {
    if (getStageCCount() == 0) {
      return getRevenue().isPresent() && getRevenue().get() > 0
             ? Optional.of(Double.POSITIVE_INFINITY)
             : Optional.empty();
    } else {
      return Optional.of(getRevenue().orElse(0.0) / getStageCCount());
    }
  }

  /**
   * Same zero-count rule, divided by the step count, so an empty step list with revenue 200.0
   * gives +Infinity.
   */
  @Value.Derived
  public Optional<Double> getRevenuePerStep() {
    if (getStepCount() == 0) {
      return getRevenue().isPresent() && getRevenue().get() > 0
             ? Optional.of(Double.POSITIVE_INFINITY)
             : Optional.empty();
    } else {
      return Optional.of(getRevenue().orElse(0.0) / getStepCount());
    }
  }

  /**
   * The three alias getters expose the per-stage and per-step values again under other property
   * names.
   */
  @Value.Derived
  public Optional<Double> getRevenueStageAAlias() {
    return getRevenuePerStageA();
  }

  @Value.Derived
  public Optional<Double> getRevenueStageCAlias() {
    return getRevenuePerStageC();
  }

  @Value.Derived
  public Optional<Double> getRevenueStepAlias() {
    return getRevenuePerStep();
  }

  public static Funnel2 fromReport(
      AdStatsRecord2 report,
      Counts counts,
      Optional<PortalLeadEconomics> economics,
      Optional<String> currencyCode,
      Collection<DealDto2> deals,
      RoiSetting roiSetting
  ) {
    // The cast to long drops any fractional part of the report cost before MoneyUtil converts it.
    // Conversions go in as clicks and views as impressions.
    Optional<Double> cost = Optional.of(MoneyUtil.toDollars((long) report.getCost()));
    return Funnel2.of(
        report.getConversions(),
        report.getViews(),
        cost,
        currencyCode,
        Optional.of(counts),
        economics,
        deals,
        roiSetting
    );
  }

  /**
   * Spend comes from parsing the amount string with Double.parseDouble, which throws
   * NumberFormatException when the text is not a number.
   */
  public static Funnel2 fromExport(
      CampaignStats3 stats,
      Optional<Counts> optionalCounts,
      Optional<PortalLeadEconomics> optionalEconomics,
      Collection<DealDto2> deals,
      RoiSetting roiSetting
  ) {
    return Funnel2.of(
        stats.getClicks(),
        stats.getImpressions(),
        Optional.of(Double.parseDouble(stats.getAmountSpent().getCurrencyAmount())),
        Optional.of(stats.getAmountSpent().getCurrency().getCode()),
        optionalCounts,
        optionalEconomics,
        deals,
        roiSetting
    );
  }

  public static Funnel2 fromSummary(
      AdMetrics summary,
      Optional<Counts> optionalCounts,
      Optional<PortalLeadEconomics> optionalEconomics,
      Collection<DealDto2> deals,
      RoiSetting roiSetting
  ) {
    return Funnel2.of(
        summary.getClicks(),
        summary.getImpressions(),
        summary.getCost(),
        summary.getCurrency().map(currency -> currency.getCode()),
        optionalCounts,
        optionalEconomics,
        deals,
        roiSetting
    );
  }

  public static Funnel2 fromOptionalSource(
      Optional<? extends InsightsObject> optionalInsights,
      Optional<String> currencyCode,
      Optional<PortalLeadEconomics> optionalEconomics,
      Optional<ImmutableHSPerformanceReportAndDeals> performanceReportAndDeals,
      RoiSetting roiSetting
  ) {
    // Without a report-and-deals value there are no counts and no deals; without insights, clicks
    // and impressions are 0 and cost is present as 0.0 rather than empty.
    Optional<Counts> optionalCounts =
        performanceReportAndDeals.isPresent() ?
        Optional.of(performanceReportAndDeals.get().getHubSpotPerformanceReport()) :
        Optional.empty();
    List<DealDto2> deals =
        performanceReportAndDeals.isPresent() ?
        performanceReportAndDeals.get().getDeals() :
        ImmutableList.of();
    long clicks = 0L;
    long impressions = 0L;
    Optional<Double> cost = Optional.of(0.0);
    if (optionalInsights.isPresent()) {
      clicks = optionalInsights.get().getClicks();
      impressions = optionalInsights.get().getImpressions();
      cost = Optional.of(optionalInsights.get().getSpend());
    }
    return Funnel2.of(
        clicks, impressions, cost, currencyCode, optionalCounts, optionalEconomics, deals,
        roiSetting
    );
  }


  public static Funnel2 of(
      long clicks,
      long impressions,
      Optional<Double> cost,
      Optional<String> currencyCode,
      Optional<Counts> optionalCounts,
      Optional<PortalLeadEconomics> optionalEconomics,
      Collection<DealDto2> deals,
      RoiSetting roiSetting
  ) {
    // builderFor must run first because it creates the builder and sets the count and revenue
    // fields that the chain below does not set.
    Funnel2.Builder builder = builderFor(optionalCounts, optionalEconomics, deals);
    builder
        .setClicks(clicks)
        .setImpressions(impressions)
        .setCost(cost)
        .setCurrencyCode(currencyCode)
        .setRoiType(roiSetting.getOwner());
    return builder.build();
  }


  private static Funnel2.Builder builderFor(
      Optional<Counts> optionalCounts,
      Optional<PortalLeadEconomics> optionalEconomics,
      Collection<DealDto2> deals) {
    // Absent counts fall back to Counts.zero(), so revenue is still estimated from countOne and
    // countThree with zero counts.
    Counts counts = optionalCounts.orElse(Counts.zero());
    return Funnel2.builder()
        .setConversions(counts.getCountOne())
        .setQualifiedLeads(counts.getCountTwo())
        .setCustomers(counts.getCountThree())
        .setRevenue(PortalLeadEconomics.estimateRevenue(optionalEconomics, counts.getCountOne(), counts.getCountThree()))
        .setDealsDetails(deals);
  }


  public static Funnel2 merge(
      Funnel2 one,
      Funnel2 other
  ) throws HttpException {
    // The check comes before any building, so mismatched ROI types produce no partial result.
    if (one.getRoiType() != other.getRoiType()) {
      throw new HttpException("Can't merge funnels with different RoiTypes. All funnels for portal should have" +
                                  "the same RoiType.");
    }
    Funnel2.Builder builder = Funnel2.builder();
    // A fresh list keeps both inputs' step lists untouched; one's steps come before other's.
    List<DealDto2> deals = new ArrayList<>(one.getFunnelSteps());
    deals.addAll(other.getFunnelSteps());
    // Lead counts are summed into impressions and deal counts into clicks, while merged revenue
    // comes from mergeRoiValues.
    builder
        .setImpressions(one.getLeadCount() + other.getLeadCount())
        .setClicks(one.getDealCount() + other.getDealCount())
        .setConversions(one.getStageACount() + other.getStageACount())
        .setQualifiedLeads(one.getStageBCount() + other.getStageBCount())
        .setCustomers(one.getStageCCount() + other.getStageCCount())
        .setRevenue(mergeRoiValues(one, other))
        .setDealsDetails(deals)
        .setRoiType(one.getRoiType());

    // The merged cost and currency are taken from each side's revenue paired with its currency.
    Optional<CurrencyAmount> oneAmount = CurrencyAmount.ofOptionals(one.getRevenue(), one.getCurrency());
    Optional<CurrencyAmount> otherAmount = CurrencyAmount.ofOptionals(other.getRevenue(), other.getCurrency());

    // When both amounts exist but CurrencyAmount.sum returns empty, cost and currency are cleared
    // and the mismatched-currencies flag is set.
    if (oneAmount.isPresent() && otherAmount.isPresent()) {
      Optional<CurrencyAmount> roiSum = CurrencyAmount.sum(oneAmount, otherAmount);
      if (roiSum.isPresent()) {
        builder
            .setCost(Optional.of(roiSum.get().getValue()))
            .setCurrencyCode(roiSum.get().getCurrency());
      } else {
        builder
            .setCost(Optional.empty())
            .setCurrencyCode(Optional.empty())
            .setMismatchedCurrencies(true);
      }
    } else if (oneAmount.isPresent()) {
      builder
          .setCost(Optional.of(oneAmount.get().getValue()))
          .setCurrencyCode(oneAmount.get().getCurrency());
    } else if (otherAmount.isPresent()) {
      builder
          .setCost(Optional.of(otherAmount.get().getValue()))
          .setCurrencyCode(otherAmount.get().getCurrency());
    } else {
      builder
          .setCost(Optional.empty())
          .setCurrencyCode(Optional.empty());
    }
    return builder.build();
  }


  /**
   * Spends are added only when both are present, so 10.0 and 5.5 give 15.5, but 10.0 and empty
   * give empty.
   */
  static Optional<Double> mergeRoiValues(Funnel2 one, Funnel2 other) {
    if (one.getSpend().isPresent() && other.getSpend().isPresent()) {
      return Optional.of(one.getSpend().get() + other.getSpend().get());
    } else {
      return Optional.empty();
    }
  }

}
