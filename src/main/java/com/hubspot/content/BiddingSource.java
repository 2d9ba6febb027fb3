package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategySource;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Java enum to mirror BiddingStrategySource types from Google
 */
public enum BiddingSource {
  CAMPAIGN, ADGROUP, CRITERION, UNKNOWN;

  /**
   * source must not be null. Only spaces are stripped, so "Ad Group Criterion" becomes
   * "adgroupcriterion" and yields CRITERION, while "criterion" alone yields UNKNOWN.
   */
  public static final BiddingSource fromString(String source) {
    // Matching ignores case and spaces.
    String temp = source.toLowerCase().replaceAll(" ", "");
    switch (temp) {
      case "campaign":
        return CAMPAIGN;
      case "adgroup":
        return ADGROUP;
      case "adgroupcriterion":
        return CRITERION;
      default:
        return UNKNOWN;
    }
  }

  /**
   * No entry targets UNKNOWN, so fromSource returns it only as the fallback for unmapped values.
   */
  private final static Map<BiddingStrategySource, BiddingSource> sourceMap = new ImmutableMap.Builder<BiddingStrategySource, BiddingSource>()
    .put(BiddingStrategySource.CAMPAIGN, CAMPAIGN)
    .put(BiddingStrategySource.ADGROUP, ADGROUP)
    .put(BiddingStrategySource.CRITERION, CRITERION)
    .build();

  /**
   *
   * @param source The source from AW AdWords API
   * @return CAMPAIGN, ADGROUP, CRITERION, or UNKNOWN
   * Tells the caller where the bid for the item comes from
   * Give the BiddingStrategySource from AW AdWords, this returns
   * an enum to help differentiate if within our code.
   *
   * If there is no match return UNKNOWN.
   */
  public static final BiddingSource fromSource(BiddingStrategySource source) {
    // ImmutableMap.containsKey(null) is false, so a null source also yields UNKNOWN.
    if (sourceMap.containsKey(source))
      return sourceMap.get(source);
    else
      return UNKNOWN;
  }
}
