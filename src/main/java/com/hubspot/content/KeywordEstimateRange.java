/*
 * Copies the min and max StatsEstimate of a KeywordEstimate into EstimateStats objects at
 * construction, so later reads don't go back to the API object.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.o.KeywordEstimate;

/**
 * Holds the stats for a range of {@link com.google.api.ads.adwords.axis.v201607.o.KeywordEstimate}
 */
public class KeywordEstimateRange {
  private final EstimateStats min;
  private final EstimateStats max;

  public KeywordEstimateRange(KeywordEstimate estimate) {
    this.min = new EstimateStats(estimate.getMin());
    this.max = new EstimateStats(estimate.getMax());
  }

  public EstimateStats getMin() {
    return min;
  }

  public EstimateStats getMax() {
    return max;
  }
}
