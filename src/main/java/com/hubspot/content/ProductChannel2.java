/*
 * Translates between this enum and the AdWords ShoppingProductChannel in both directions through a
 * static BiMap and its inverse view, with a checkArgument membership test before each lookup.
 */
package com.hubspot.content;

import static com.hubspot.content.ArgumentChecks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.ShoppingProductChannel;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ProductChannel2 {
  UNKNOWN,
  ONLINE,
  LOCAL;

  private static ImmutableBiMap<ProductChannel2, ShoppingProductChannel> adWordsChannelMap =
      new ImmutableBiMap.Builder<ProductChannel2, ShoppingProductChannel>()
          .put(UNKNOWN, ShoppingProductChannel.UNKNOWN)
          .put(ONLINE, ShoppingProductChannel.ONLINE)
          .put(LOCAL, ShoppingProductChannel.LOCAL)
          .build();

  /**
   * Declared after the map, so the map is already built when inverse() runs during class
   * initialization.
   */
  private static BiMap<ShoppingProductChannel, ProductChannel2> adWordsChannelInverse =
      adWordsChannelMap.inverse();

  /**
   * Each of the three constants has an entry in the map.
   */
  public ShoppingProductChannel toAdWordsChannel() {
    checkArgument(adWordsChannelMap.containsKey(this),
        "Unable toAdWords convert unsupported item: " + this);
    return adWordsChannelMap.get(this);
  }

  public static ProductChannel2 fromAdWordsChannel(ShoppingProductChannel channel) {
    // Null passes straight through as null.
    if (channel == null) return null;
    checkArgument(adWordsChannelInverse.containsKey(channel),
        "Unable toAdWords convert unsupported item: " + channel);
    return adWordsChannelInverse.get(channel);
  }
}
