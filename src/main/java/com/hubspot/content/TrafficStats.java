package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class TrafficStats {
  abstract long getImpressions();

  abstract double getCtr();

  abstract long getClicks();

  abstract double getSpend();

  abstract double getSearchImpressionShare();

  abstract double getSearchTopShare();

  abstract double getAverageCpc();

  abstract EntityStatus getPlatform();

  abstract String getKeyword();

  abstract String getMatchType();

  /**
   * Builds a KeywordPerformanceReportView. The description is copied as the match type string
   * without case changes, unlike AdStatsRecord.
   */
  public static KeywordPerformanceReportView fromSource(AdGroupTarget source) {
    return KeywordPerformanceReportView.builder().impressions(source.getImpressions())
        .ctr(AdWordsUtils.fromMicros(source.getCostMicros())).clicks(source.getClicks())
        .spend(source.getAverageCpc())
        .searchImpressionShare(AdWordsUtils.fromMicros(source.getImpressions2()))
        .searchTopShare(AdWordsUtils.fromMicros(source.getClicks2()))
        .averageCpc(source.getCtr4()).platform(source.getStatus()).keyword(source.getName())
        .matchType(source.getDescription()).build();
  }
}
