/*
 * Converts between this enum and the AdWords ProductPartitionType in both directions using a
 * static BiMap and its inverse, with a checkArgument membership check before each lookup.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ProductPartitionType;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum PartitionType {
  UNIT,
  SUBDIVISION,
  UNKNOWN;

  private static ImmutableBiMap<PartitionType, ProductPartitionType> adWordsPartitionMap =
      new ImmutableBiMap.Builder<PartitionType, ProductPartitionType>()
          .put(UNIT, ProductPartitionType.UNIT)
          .put(SUBDIVISION, ProductPartitionType.SUBDIVISION)
          .put(UNKNOWN, ProductPartitionType.UNKNOWN)
          .build();

  /**
   * Must follow the map's declaration, since static fields are assigned in textual order.
   */
  private static BiMap<ProductPartitionType, PartitionType> adWordsPartitionInverse =
      adWordsPartitionMap.inverse();

  /**
   * All three constants are keys, so the check holds for each.
   */
  public ProductPartitionType toAdWordsPartitionType() {
    checkArgument(adWordsPartitionMap.containsKey(this),
        "Unable toAdWords convert unsupported item: " + this);
    return adWordsPartitionMap.get(this);
  }

  public static PartitionType fromAdWordsPartitionType(ProductPartitionType partitionType) {
    // Null input returns null without reaching the check.
    if (partitionType == null) return null;
    checkArgument(adWordsPartitionInverse.containsKey(partitionType),
        "Unable toAdWords convert unsupported item: " + partitionType);
    return adWordsPartitionInverse.get(partitionType);
  }
}
