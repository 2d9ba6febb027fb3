package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ProductStats {
  abstract long getImpressions();

  abstract double getCtr();

  abstract long getClicks();

  abstract double getAverageCpc();

  abstract long getId();

  abstract double getSpend();

  abstract EntityStatus getPlatform();

  /**
   * Builds an AdPerformanceReportView from a TextAd2. The status is copied as the platform with no
   * conversion.
   */
  public static AdPerformanceReportView fromSource(TextAd2 source) {
    return AdPerformanceReportView.builder().id(source.getId())
        .impressions(source.getImpressions()).ctr(source.getCostMicros()).clicks(source.getClicks())
        .averageCpc(source.getAverageCpc()).spend(source.getCtr3()).platform(source.getStatus())
        .build();
  }
}
