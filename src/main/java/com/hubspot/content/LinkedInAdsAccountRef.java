/*
 * Pairs a LinkedIn ads account id with a portal id.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LinkedInAdsAccountRef {
  private final long linkedInAdsAccountId;
  private final int portalId;

  public LinkedInAdsAccountRef(@JsonProperty("linkedInAdsAccountId")
                               long linkedInAdsAccountId,
                               @JsonProperty("portalId")
                               int portalId) {
    this.linkedInAdsAccountId = linkedInAdsAccountId;
    this.portalId = portalId;
  }

  public long getLinkedInAdsAccountId() {
    return linkedInAdsAccountId;
  }

  public int getPortalId() {
    return portalId;
  }
}
