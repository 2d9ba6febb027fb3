package com.hubspot.content;

/**
 * Model of one LinkedIn campaign with its stats; {@link LinkedInCampaignStats} is its immutable
 * form.
 */
public abstract class LinkedInCampaignStatsBase {

  public abstract Campaign2 getCampaign();

  public abstract CampaignStats3 getStats();

  public abstract long getLinkedInAdsAccountId();

  public abstract long getCompanyId();

  public abstract boolean isTracked();

  /**
   * The campaign's id, read from the campaign's decimal id string.
   */
  public long getCampaignId() {
    return Long.parseLong(getCampaign().getId());
  }

  /**
   * LinkedInCampaignStats calls this on each new instance; the model carries no rule of its own.
   */
  protected void check() {
  }
}
