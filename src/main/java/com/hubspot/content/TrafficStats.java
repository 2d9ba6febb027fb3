/*
 * Declares an Immutables value type for keyword traffic metrics. Its converter builds a
 * KeywordPerformanceReportView from an AdGroupTarget.
 */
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
   * Cost and both page-CPC values are converted from micros with AdWordsUtils.fromMicros. The
   * remaining values, including status, criteria name and match-type description, are copied as
   * returned by the source.
   */
  public static KeywordPerformanceReportView fromSource(AdGroupTarget source) {
    return KeywordPerformanceReportView.builder().setImpressions(source.getImpressions())
        .setCost(AdWordsUtils.fromMicros(source.getCostMicros())).setClicks(source.getClicks())
        .setAveragePosition(source.getAverageCpc())
        .setFirstPageCpc(AdWordsUtils.fromMicros(source.getImpressions2()))
        .setTopPageCpc(AdWordsUtils.fromMicros(source.getClicks2()))
        .setConversions(source.getCtr4()).setStatus(source.getStatus()).setCriteria(source.getName())
        .setMatchType(source.getDescription()).build();
  }
}
