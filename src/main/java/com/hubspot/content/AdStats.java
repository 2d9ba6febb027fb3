package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Immutables value. fromSource builds an AdGroupPerformanceReportValue from a KeywordStats row; it
 * never produces an AdStats.
 */
@Value.Immutable
@ImmutableStyle
public abstract class AdStats {
  abstract long getImpressions();

  abstract double getCtr();

  abstract long getClicks();

  abstract double getCost();

  abstract double getAverageCpc();

  abstract String getAdText();

  abstract EntityStatus getPlatform();

  abstract String getHeadline();

  abstract long getId();

  abstract String getNetwork();

  abstract double getSpend();

  /**
   * Each builder property takes exactly one KeywordStats getter. No defaults are filled in.
   */
  public static AdGroupPerformanceReportValue fromSource(KeywordStats source) {
    return AdGroupPerformanceReportValue.builder().impressions(source.getImpressions()).clicks(source.getClicks())
        .ctr(AdWordsUtils.fromMicros(source.getCostMicros())).averageCpc(source.getAverageCpc())
        .cost(source.getCost3()).adText(source.getAdGroupName()).network(source.getDestinationUrl())
        .id(source.getKeywordId()).headline(source.getKeywordText())
        .platform(source.getMatchType()).spend(source.getCtr2()).build();
  }
}
