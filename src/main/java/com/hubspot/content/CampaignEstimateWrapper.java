package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.o.AdGroupEstimate;
import com.google.api.ads.adwords.axis.v201607.o.CampaignEstimate;
import com.google.api.ads.adwords.axis.v201607.o.KeywordEstimate;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;

/**
 * Holds the ad group estimates of a {@link CampaignEstimate}, each with its keyword estimate
 * ranges, in the order the estimator returned them. A missing array gives an empty list.
 */
public class CampaignEstimateWrapper {
  private final ImmutableList<AdGroupEstimateWrapper> adGroupEstimates;

  public CampaignEstimateWrapper(CampaignEstimate campaignEstimate) {
    AdGroupEstimate[] estimates = campaignEstimate.getAdGroupEstimates();
    this.adGroupEstimates = estimates == null
        ? ImmutableList.<AdGroupEstimateWrapper>of()
        : Arrays.stream(estimates).map(AdGroupEstimateWrapper::new).collect(GuavaCollectors.toImmutableList());
  }

  public ImmutableList<AdGroupEstimateWrapper> getAdGroupEstimates() {
    return adGroupEstimates;
  }

  /**
   * Holds the keyword estimate ranges of one {@link AdGroupEstimate}.
   */
  public static class AdGroupEstimateWrapper {
    private final ImmutableList<KeywordEstimateRange> keywordEstimates;

    public AdGroupEstimateWrapper(AdGroupEstimate adGroupEstimate) {
      KeywordEstimate[] estimates = adGroupEstimate.getKeywordEstimates();
      this.keywordEstimates = estimates == null
          ? ImmutableList.<KeywordEstimateRange>of()
          : Arrays.stream(estimates).map(KeywordEstimateRange::new).collect(GuavaCollectors.toImmutableList());
    }

    public ImmutableList<KeywordEstimateRange> getKeywordEstimates() {
      return keywordEstimates;
    }
  }
}
