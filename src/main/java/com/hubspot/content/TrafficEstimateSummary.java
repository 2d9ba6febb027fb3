/*
 * Wraps each campaign estimate of a TrafficEstimatorResult in a CampaignEstimateWrapper at
 * construction. The wrappers keep the result's order in an immutable list, which
 * ClickAndCostTotals walks when aggregating.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.o.TrafficEstimatorResult;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;

/**
 * Holds the campaign estimates of a {@link TrafficEstimatorResult}
 */
public class TrafficEstimateSummary {
  private final ImmutableList<CampaignEstimateWrapper> campaignEstimates;

  public TrafficEstimateSummary(TrafficEstimatorResult estimatorResult) {
    this.campaignEstimates = Arrays.asList(estimatorResult.getCampaignEstimates())
        .stream()
        .map(CampaignEstimateWrapper::new).collect(GuavaCollectors.toImmutableList());
  }

  public ImmutableList<CampaignEstimateWrapper> getCampaignEstimates() {
    return campaignEstimates;
  }
}
