/*
 * Immutable pair of a campaign id and an ads account id, which Jackson builds from the JSON
 * properties campaignId and adsAccountId. There is no equals or hashCode, so two keys with equal
 * ids compare by identity.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CampaignAccountKey {
  private final long campaignId;
  private final long adsAccountId;

  @JsonCreator
  public CampaignAccountKey(
      @JsonProperty("campaignId") long campaignId,
      @JsonProperty("adsAccountId") long adsAccountId
  ) {
    this.campaignId = campaignId;
    this.adsAccountId = adsAccountId;
  }

  public long getCampaignId() {
    return campaignId;
  }

  public long getAdsAccountId() {
    return adsAccountId;
  }
}
