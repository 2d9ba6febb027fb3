/*
 * Sums daily click and cost estimates across every keyword of a traffic estimate into minimum and
 * maximum totals. ClickAndCostTotalsBuilder both implements the read-only interface and holds the
 * mutable totals, so aggregate fills a builder that callers can then read through the getters.
 */
package com.hubspot.content;

import java.util.List;
import java.util.stream.Collectors;

public interface ClickAndCostTotals extends BuilderSource<ClickAndCostTotals.ClickAndCostTotalsBuilder> {

  double getMaxClicks();

  double getMinClicks();

  double getMaxCost();

  double getMinCost();

  static class ClickAndCostTotalsBuilder extends ImmutableBuilderBase<ClickAndCostTotals, ClickAndCostTotalsBuilder> implements
      ClickAndCostTotals {

    double maxClicks;
    double minClicks;
    double maxCost;
    double minCost;

    @Override
    public double getMaxClicks() {
      return maxClicks;
    }

    public ClickAndCostTotalsBuilder setMaxClicks(final double maxClicks) {
      this.maxClicks = maxClicks;
      return this;
    }

    @Override
    public double getMinClicks() {
      return minClicks;
    }

    public ClickAndCostTotalsBuilder setMinClicks(final double minClicks) {
      this.minClicks = minClicks;
      return this;
    }

    @Override
    public double getMaxCost() {
      return maxCost;
    }

    public ClickAndCostTotalsBuilder setMaxCost(final double maxCost) {
      this.maxCost = maxCost;
      return this;
    }

    @Override
    public double getMinCost() {
      return minCost;
    }

    public ClickAndCostTotalsBuilder setMinCost(final double minCost) {
      this.minCost = minCost;
      return this;
    }

    /**
     * Flattens the campaign, ad group and keyword levels into one list, then adds each keyword's
     * min and max figures; costs go through AdWordsUtils.fromMicros before adding. Example:
     * keywords with min clicks 1.5 and 2.0 give minClicks 3.5. With no keywords, all four totals
     * stay at zero.
     */
    public ClickAndCostTotalsBuilder aggregate(TrafficEstimateSummary trafficEstimateSummary){

      List<KeywordEstimateRange> keywordEstimates = trafficEstimateSummary.getCampaignEstimates()
          .stream()
          .flatMap(campaignEstimate -> campaignEstimate.getAdGroupEstimates().stream())
          .flatMap(adGroupEstimate -> adGroupEstimate.getKeywordEstimates().stream())
          .collect(Collectors.toList());

      // Resetting first makes aggregate replace earlier totals rather than add to them.
      minClicks = 0;
      maxClicks = 0;
      minCost = 0;
      maxCost = 0;

      for(KeywordEstimateRange estimate : keywordEstimates) {
        minClicks += estimate.getMin().getClicksPerDay();
        maxClicks += estimate.getMax().getClicksPerDay();

        minCost += AdWordsUtils.fromMicros(estimate.getMin().getTotalCostMicros());
        maxCost += AdWordsUtils.fromMicros(estimate.getMax().getTotalCostMicros());
      }

      return this;
    }
  }
}
