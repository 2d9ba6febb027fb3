/*
 * Declares an Immutables value type for video campaign metrics. Its converter builds a
 * CampaignPerformanceReportView from a CampaignStats4 row.
 */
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
   * Only cost is converted, from micros through AdWordsUtils.fromMicros. Campaign name, id,
   * status, channel type and the remaining values are copied from the source unchanged in one
   * builder chain.
   */
  public static CampaignPerformanceReportView fromSource(CampaignStats4 source) {
    return CampaignPerformanceReportView.builder().setClicks(source.getImpressions()).setImpressions(source.getClicks())
        .setCost(AdWordsUtils.fromMicros(source.getCostMicros())).setConversions(source.getAverageCpc())
        .setAllConversions(source.getCost4()).setDevice(source.getAdvertisingChannel()).setCampaignStatus(source.getStatus())
        .setNetwork(source.getDestinationUrl()).setChannelType(source.getCampaignType())
        .setCampaignName(source.getCampaignName()).setId(source.getCampaignId()).build();
  }
}
