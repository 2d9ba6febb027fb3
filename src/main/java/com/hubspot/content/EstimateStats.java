package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.o.StatsEstimate;

/**
 * Holds the clicks per day and the total cost in micros of a {@link StatsEstimate}
 */
public class EstimateStats {
  private final double clicksPerDay;
  private final long totalCostMicros;

  public EstimateStats(StatsEstimate estimate) {
    // The value passes through float, so only about seven significant digits of the clicks
    // survive.
    this.clicksPerDay = estimate.getClicksPerDay().floatValue();
    // Cost stays in micros, and callers convert it.
    this.totalCostMicros = estimate.getTotalCost().getMicroAmount();
  }

  public double getClicksPerDay() {
    return clicksPerDay;
  }

  public long getTotalCostMicros() {
    return totalCostMicros;
  }
}
