package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Immutables generates the concrete class. Note that fromSource returns an
 * AccountPerformanceReportView built from a DailyAdStats row, not a DailyStats.
 */
@Value.Immutable
@ImmutableStyle
public abstract class DailyStats {
  abstract String getDate();

  abstract long getImpressions();

  abstract double getCtr();

  abstract long getClicks();

  abstract double getCost();

  abstract double getAverageCpc();

  public static AccountPerformanceReportView fromSource(DailyAdStats source) {
    return AccountPerformanceReportView.builder().impressions(source.getImpressions()).clicks(source.getClicks())
        .ctr(AdWordsUtils.fromMicros(source.getCostMicros())).averageCpc(source.getAveragePosition())
        .cost(source.getCost2()).date(source.getDate()).build();
  }
}
