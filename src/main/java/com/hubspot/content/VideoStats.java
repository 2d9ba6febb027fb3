package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class VideoStats {
  abstract long getImpressions();

  abstract double getCtr();

  abstract long getClicks();

  abstract double getCost();

  abstract double getAverageCpc();

  abstract String getAdText();

  abstract EntityStatus getPlatform();

  abstract String getCampaignName();

  abstract long getId();

  abstract String getNetwork();

  abstract String getVideoId();

  /**
   * Builds a CampaignPerformanceReportView from a CampaignStats4 row. Campaign id and name are
   * copied as-is.
   */
  public static CampaignPerformanceReportView fromSource(CampaignStats4 source) {
    return CampaignPerformanceReportView.builder().impressions(source.getImpressions()).clicks(source.getClicks())
        .ctr(AdWordsUtils.fromMicros(source.getCostMicros())).averageCpc(source.getAverageCpc())
        .cost(source.getCost4()).adText(source.getAdvertisingChannel()).platform(source.getStatus())
        .network(source.getDestinationUrl()).videoId(source.getCampaignType())
        .campaignName(source.getCampaignName()).id(source.getCampaignId()).build();
  }
}
