/*
 * Converts ChannelType constants to and from AdWords AdvertisingChannelType, pairing equal names
 * in one immutable bidirectional map and a stored inverse of it.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.AdvertisingChannelType;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum ChannelType {
  SEARCH, DISPLAY, SHOPPING, UNKNOWN;

  private static ImmutableBiMap<ChannelType, AdvertisingChannelType> channelTypeMap = new ImmutableBiMap.Builder<ChannelType, AdvertisingChannelType>()
    .put(SEARCH, AdvertisingChannelType.SEARCH)
    .put(DISPLAY, AdvertisingChannelType.DISPLAY)
    .put(SHOPPING, AdvertisingChannelType.SHOPPING)
    .put(UNKNOWN, AdvertisingChannelType.UNKNOWN)
    .build();

  /**
   * Stored once, so fromChannelType reads exactly the pairs that toChannelType uses.
   */
  private static BiMap<AdvertisingChannelType, ChannelType> channelTypeReverseMap = channelTypeMap.inverse();

  public AdvertisingChannelType toChannelType() {
    checkArgument(channelTypeMap.containsKey(this),
      "Unable to convert unsupported item: " + this);
    return channelTypeMap.get(this);
  }

  public static ChannelType fromChannelType(AdvertisingChannelType channelType) {
    // A null AdWords value passes through as null, not UNKNOWN; only non-null unmapped values
    // reach the checkArgument test.
    if (channelType == null) {
      return null;
    }

    checkArgument(channelTypeReverseMap.containsKey(channelType),
      "Unable to convert unsupported item: " + channelType);
    return channelTypeReverseMap.get(channelType);
  }
}
