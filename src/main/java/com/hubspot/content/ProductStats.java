/*
 * Declares an Immutables value type for product metrics. Its converter builds an
 * AdPerformanceReportView from a TextAd2 row by copying source getters straight into the builder,
 * without any conversion step.
 */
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

  public static AdPerformanceReportView fromSource(TextAd2 source) {
    return AdPerformanceReportView.builder().id(source.getId())
        .clicks(source.getImpressions()).cost(source.getCostMicros()).impressions(source.getClicks())
        .conversions(source.getAverageCpc()).averagePosition(source.getCtr3()).status(source.getStatus())
        .build();
  }
}
