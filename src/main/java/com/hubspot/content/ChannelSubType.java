/*
 * Maps campaign sub-types between display strings, this enum and the AdWords
 * AdvertisingChannelSubType. Unlike the checked converters beside it, lookups here report a miss
 * with an empty Optional or with null instead of calling a check.
 */
package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AdvertisingChannelSubType;
import com.google.common.collect.ImmutableBiMap;

import java.util.Map;
import java.util.Optional;

public enum ChannelSubType {
  SEARCH_MOBILE_APP, DISPLAY_MOBILE_APP, SEARCH_EXPRESS, DISPLAY_EXPRESS,
  UNIVERSAL_APP_CAMPAIGN, UNKNOWN;

  /**
   * Matching is exact and case-sensitive, so "search mobile app" gives UNKNOWN; a null value makes
   * the string switch throw NullPointerException.
   */
  public static final ChannelSubType fromString(String value) {
    switch (value) {
      case "Search Mobile App":
        return SEARCH_MOBILE_APP;
      case "Display Mobile App":
        return DISPLAY_MOBILE_APP;
      case "Search Express":
        return SEARCH_EXPRESS;
      case "Display Express":
        return DISPLAY_EXPRESS;
      case "Universal App Campaign":
        return UNIVERSAL_APP_CAMPAIGN;
      default:
        return UNKNOWN;
    }
  }

  /**
   * UNIVERSAL_APP_CAMPAIGN has no entry, so it can come from fromString but converts to null in
   * toSubType.
   */
  private final static ImmutableBiMap<AdvertisingChannelSubType, ChannelSubType> subTypeMap = new ImmutableBiMap.Builder<AdvertisingChannelSubType, ChannelSubType>()
    .put(AdvertisingChannelSubType.SEARCH_MOBILE_APP, SEARCH_MOBILE_APP)
    .put(AdvertisingChannelSubType.DISPLAY_MOBILE_APP, DISPLAY_MOBILE_APP)
    .put(AdvertisingChannelSubType.SEARCH_EXPRESS, SEARCH_EXPRESS)
    .put(AdvertisingChannelSubType.DISPLAY_EXPRESS, DISPLAY_EXPRESS)
    .put(AdvertisingChannelSubType.UNKNOWN, UNKNOWN)
    .build();

  /**
   * Held as the inverse view, so it stays in step with subTypeMap.
   */
  private final static Map<ChannelSubType, AdvertisingChannelSubType> subTypeReverseMap = subTypeMap.inverse();

  public static final Optional<ChannelSubType> fromSubType(AdvertisingChannelSubType subType) {
    if (subTypeMap.containsKey(subType)) {
      return Optional.of(subTypeMap.get(subType));
    }
    return Optional.empty();
  }

  public static final AdvertisingChannelSubType toSubType(ChannelSubType subType) {
    if (subTypeReverseMap.containsKey(subType)) {
      return subTypeReverseMap.get(subType);
    }
    return null;
  }
}
