/*
 * Holds per-network performance stats plus one combined instance, computed once in the constructor
 * by folding every entry together with PerformanceStats2.MERGER.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

public class PerformanceStatsMap {

  private final ImmutableMap<AdsNetwork2, PerformanceStats2> statsByKey;
  private final PerformanceStats2 combinedStats;

  public PerformanceStatsMap(ImmutableMap<AdsNetwork2, PerformanceStats2> statsByKey, RoiSetting roiSetting) {
    this.statsByKey = statsByKey;

    // With no entries, the combined stats is an empty-funnel instance built from roiSetting.
    if (this.statsByKey.isEmpty()) {
      this.combinedStats = PerformanceStats2.fromAccount(roiSetting);
    } else {
      AdsNetwork2 firstKey = this.statsByKey.keySet().stream().findFirst().get();

      // Seeds the fold with the first key's stats and merges the rest in key order; with a single
      // entry, that entry's own instance is returned.
      this.combinedStats = this.statsByKey.keySet().stream()
          .filter(key -> !key.equals(firstKey))
          .map(otherKey -> statsByKey.get(otherKey))
          .reduce(this.statsByKey.get(firstKey), PerformanceStats2.MERGER);
    }

  }

  public PerformanceStats2 getCombinedStats() {
    return combinedStats;
  }

  public ImmutableMap<AdsNetwork2, PerformanceStats2> getStatsByKey() {
    return statsByKey;
  }
}
