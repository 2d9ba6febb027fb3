/*
 * Maps this enum to and from the AdWords ShoppingProductChannelExclusivity enum with a static
 * BiMap and its inverse, checking membership with checkArgument before each lookup.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ShoppingProductChannelExclusivity;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ChannelExclusivity {
  UNKNOWN,
  SINGLE_CHANNEL,
  MULTI_CHANNEL;

  private static ImmutableBiMap<ChannelExclusivity, ShoppingProductChannelExclusivity> adWordsExclusivityMap =
      new ImmutableBiMap.Builder<ChannelExclusivity, ShoppingProductChannelExclusivity>()
          .put(UNKNOWN, ShoppingProductChannelExclusivity.UNKNOWN)
          .put(SINGLE_CHANNEL, ShoppingProductChannelExclusivity.SINGLE_CHANNEL)
          .put(MULTI_CHANNEL, ShoppingProductChannelExclusivity.MULTI_CHANNEL)
          .build();

  /**
   * Inverse view of the map above; it needs that map already assigned, so the two declarations
   * keep this order.
   */
  private static BiMap<ShoppingProductChannelExclusivity, ChannelExclusivity> adWordsExclusivityInverse =
      adWordsExclusivityMap.inverse();

  /**
   * All three constants are keys in the map, so the check holds for every constant.
   */
  public ShoppingProductChannelExclusivity toAdWordsExclusivity() {
    checkArgument(adWordsExclusivityMap.containsKey(this),
        "Unable toAdWords convert unsupported item: " + this);
    return adWordsExclusivityMap.get(this);
  }

  public static ChannelExclusivity fromAdWordsExclusivity(ShoppingProductChannelExclusivity exclusivity) {
    // A null AdWords value maps to null here instead of reaching the membership check.
    if (exclusivity == null) return null;
    checkArgument(adWordsExclusivityInverse.containsKey(exclusivity),
        "Unable toAdWords convert unsupported item: " + exclusivity);
    return adWordsExclusivityInverse.get(exclusivity);
  }
}
