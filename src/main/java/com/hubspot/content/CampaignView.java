package com.hubspot.content;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * A LinkedIn ads campaign: its id, account, name, bid, budgets, targeting, schedule, status and
 * tracking flags. {@link LinkedInCampaignView} is the immutable value of this type.
 */
public abstract class CampaignView {

  public abstract long getCampaignId();

  public abstract Optional<Long> getAdsAccountId();

  public abstract Optional<String> getCampaignName();

  public abstract Optional<BigDecimal> getMaxBid();

  public abstract Optional<String> getBidTypeCode();

  public abstract Optional<BigDecimal> getDailyBudget();

  public abstract Optional<BigDecimal> getTotalBudget();

  public abstract Optional<MapSearchFilters> getResolvedTargetingSpec();

  public abstract Optional<ListSearchFilters> getTargetingSpec();

  public abstract Optional<Long> getStartTimestamp();

  public abstract Optional<Long> getEndTimestamp();

  public abstract Optional<String> getCampaignStatus();

  public abstract Optional<String> getHsCampaignUtm();

  /**
   * Default when no value is given: not tracked.
   */
  public boolean isTracked() {
    return false;
  }

  /**
   * Default when no value is given: audience expansion off.
   */
  public boolean isAudienceExpansion() {
    return false;
  }
}
