package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one email campaign as the email API returns them: counts by event type
 * ("delivered", "click", ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignStats2 {
  private Map<String, Long> rateStats = new HashMap<>();

  public Map<String, Long> getRateStats() {
    return rateStats;
  }

  public void setRateStats(Map<String, Long> rateStats) {
    this.rateStats = rateStats;
  }
}
