/*
 * Converts between this enum and the AdWords AdServingOptimizationStatus enum in both directions.
 * It does this through one static one-to-one map and its inverse, and each conversion first asks
 * checkArgument whether the value is a key, then looks it up.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.AdServingOptimizationStatus;
import com.google.common.collect.ImmutableBiMap;

public enum AdServingOptimization {
  OPTIMIZE,
  CONVERSION_OPTIMIZE,
  ROTATE,
  ROTATE_INDEFINITELY,
  UNAVAILABLE,
  UNKNOWN;

  /**
   * Declared after the constants because enum constants are initialized before other static
   * fields. A BiMap refuses duplicate values, so each AdWords status pairs with exactly one
   * constant.
   */
  private final static ImmutableBiMap<AdServingOptimization, AdServingOptimizationStatus> adWordsStatusMap =
      new ImmutableBiMap.Builder<AdServingOptimization, AdServingOptimizationStatus>()
          .put(OPTIMIZE, AdServingOptimizationStatus.OPTIMIZE)
          .put(CONVERSION_OPTIMIZE, AdServingOptimizationStatus.CONVERSION_OPTIMIZE)
          .put(ROTATE, AdServingOptimizationStatus.ROTATE)
          .put(ROTATE_INDEFINITELY, AdServingOptimizationStatus.ROTATE_INDEFINITELY)
          .put(UNAVAILABLE, AdServingOptimizationStatus.UNAVAILABLE)
          .put(UNKNOWN, AdServingOptimizationStatus.UNKNOWN)
          .build();

  /**
   * Must come after adWordsStatusMap, since static fields are assigned in textual order and the
   * map would still be null here otherwise.
   */
  private final static ImmutableBiMap<AdServingOptimizationStatus, AdServingOptimization> adWordsStatusInverse =
      adWordsStatusMap.inverse();

  public AdServingOptimizationStatus toAdWordsStatus() {
    checkArgument(adWordsStatusMap.containsKey(this),
        "Unable to convert unknown instance:", this);
    return adWordsStatusMap.get(this);
  }

  public static AdServingOptimization fromAdWordsStatus(AdServingOptimizationStatus adServingOptimizationStatus) {
    checkArgument(adWordsStatusInverse.containsKey(adServingOptimizationStatus),
        "Unable to convert unknown instance:", adServingOptimizationStatus);
    return adWordsStatusInverse.get(adServingOptimizationStatus);
  }
}
