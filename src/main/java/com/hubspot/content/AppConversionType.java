/*
 * Translates each AppConversionType constant to the AdWords AppConversionAppConversionType of the
 * same name and back, through one immutable bidirectional map built when the enum is first
 * initialized. Both directions hand checkArgument a containment test, plus a message naming the
 * value, before the lookup.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.AppConversionAppConversionType;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide mapping between the Java Enum AppConversionType
 * and AppConversionAppConversionType which is in AdWords
 */
public enum AppConversionType {
  NONE, DOWNLOAD, IN_APP_PURCHASE, FIRST_OPEN;

  /**
   * Guava's builder rejects a repeated key or value at build time, so each side must stay
   * one-to-one. Every constant currently has an entry, so a new constant added without a put here
   * fails the containment test in both methods.
   */
  private static ImmutableBiMap<AppConversionType, AppConversionAppConversionType> adWordsMap = new ImmutableBiMap.Builder<AppConversionType, AppConversionAppConversionType>()
    .put(NONE, AppConversionAppConversionType.NONE)
    .put(DOWNLOAD, AppConversionAppConversionType.DOWNLOAD)
    .put(IN_APP_PURCHASE, AppConversionAppConversionType.IN_APP_PURCHASE)
    .put(FIRST_OPEN, AppConversionAppConversionType.FIRST_OPEN)
    .build();

  public AppConversionAppConversionType toAppConversionType() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported entity: " + this);
    return adWordsMap.get(this);
  }

  public static AppConversionType fromAppConversionType(AppConversionAppConversionType value) {
    BiMap<AppConversionAppConversionType, AppConversionType> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(value),
      "Unable to convert unsupported AdWords Entity: " + value);
    return reversed.get(value);
  }
}
