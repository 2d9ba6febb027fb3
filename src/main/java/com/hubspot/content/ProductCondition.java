/*
 * Converts between this enum and the AdWords ProductCanonicalConditionCondition in both directions
 * through a static BiMap and its inverse, checking membership with checkArgument before each
 * lookup.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ProductCanonicalConditionCondition;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ProductCondition {
  NEW,
  USED,
  REFURBISHED,
  UNKNOWN;

  /**
   * The entry order here differs from the constant order, but only the pairs matter for lookups. A
   * BiMap refuses two constants mapped to the same condition.
   */
  private static ImmutableBiMap<ProductCondition, ProductCanonicalConditionCondition> adWordsConditionMap =
      new ImmutableBiMap.Builder<ProductCondition, ProductCanonicalConditionCondition>()
          .put(NEW, ProductCanonicalConditionCondition.NEW)
          .put(REFURBISHED, ProductCanonicalConditionCondition.REFURBISHED)
          .put(USED, ProductCanonicalConditionCondition.USED)
          .put(UNKNOWN, ProductCanonicalConditionCondition.UNKNOWN)
          .build();

  /**
   * Relies on the map being assigned first, which the declaration order guarantees.
   */
  private static BiMap<ProductCanonicalConditionCondition, ProductCondition> adWordsConditionInverse = adWordsConditionMap
      .inverse();

  public ProductCanonicalConditionCondition toAdWordsCondition() {
    checkArgument(adWordsConditionMap.containsKey(this), "Unable toAdWords convert unsupported item: " + this);
    return adWordsConditionMap.get(this);
  }

  public static ProductCondition fromAdWordsCondition(ProductCanonicalConditionCondition condition) {
    // Null input yields null instead of reaching the check.
    if (condition == null) return null;
    checkArgument(adWordsConditionInverse.containsKey(condition),
        "Unable toAdWords convert unsupported item: " + condition);
    return adWordsConditionInverse.get(condition);
  }
}
