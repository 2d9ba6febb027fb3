package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The email API's answer to a campaign statistics request: one entry per campaign.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampaignStatsResponse {
  private List<CampaignStats2> stats = new ArrayList<>();

  public List<CampaignStats2> getStats() {
    return stats;
  }

  public void setStats(List<CampaignStats2> stats) {
    this.stats = stats;
  }
}
