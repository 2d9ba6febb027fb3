/*
 * Carries campaign statistics for one time window: money spent, click and impression counts, the
 * objects the figures are broken down by, and the window's start and end timestamps, all fixed at
 * construction.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CampaignStats3 {

  private final Price amountSpent;
  private final long clicks;
  private final long clicksOther;
  private final long endTimestamp;
  private final long impressions;
  private final ValueList2<ObjectReference> pivots;
  private final long startTimestamp;

  /**
   * Parameters run in alphabetical order of their JSON names, not in start-to-end order, so
   * positional callers must pass endTimestamp fourth and startTimestamp last.
   */
  public CampaignStats3(@JsonProperty("amountSpent") Price amountSpent,
                        @JsonProperty("clicks") long clicks,
                        @JsonProperty("clicksOther") long clicksOther,
                        @JsonProperty("endTimestamp") long endTimestamp,
                        @JsonProperty("impressions") long impressions,
                        @JsonProperty("pivots") ValueList2<ObjectReference> pivots,
                        @JsonProperty("startTimestamp") long startTimestamp) {
    this.amountSpent = amountSpent;
    this.clicks = clicks;
    this.clicksOther = clicksOther;
    this.endTimestamp = endTimestamp;
    this.impressions = impressions;
    this.pivots = pivots;
    this.startTimestamp = startTimestamp;
  }

  public Price getAmountSpent() {
    return amountSpent;
  }

  public long getClicks() {
    return clicks;
  }

  public long getClicksOther() {
    return clicksOther;
  }

  public long getEndTimestamp() {
    return endTimestamp;
  }

  public long getImpressions() {
    return impressions;
  }

  public long getStartTimestamp() {
    return startTimestamp;
  }

  public ValueList2<ObjectReference> getPivots() {
    return pivots;
  }

  /**
   * Builds an empty record for a window, with zero spend in the given currency, zero counts and an
   * empty pivot list; for example forAccount(usd, 100, 200) yields start 100 and end 200.
   */
  public static CampaignStats3 forAccount(Currency2 currency, long startTimestamp, long endTimestamp) {
    return new CampaignStats3(Price.zero(currency), 0, 0, endTimestamp, 0, new ValueList2<ObjectReference>(), startTimestamp);
  }

}
