package com.hubspot.content;

import java.util.Optional;

/**
 * Model of one LinkedIn creative with its stats; {@link LinkedInCreativePerformance} is its
 * immutable form.
 */
public abstract class LinkedInCreativePerformanceBase {

  public abstract CampaignStats3 getStatsResponse();

  public abstract CompanyUpdate3 getUpdate();

  public abstract ActivityRecord getCreative();

  public abstract Optional<String> getHubSpotUpdateId();

  public abstract boolean isWasCloned();
}
