/*
 * Converts between AppPlatform constants and AdWords AppConversionAppPlatform values using one
 * immutable bidirectional map. The reverse direction reads the map's inverse view, so both
 * directions always agree.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.api.ads.adwords.axis.v201607.cm.AppConversionAppPlatform;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

/**
 * Provide mapping between the Java Enum AppPlatform
 * and AppConversionAppPlatform which is in AdWords
 */
public enum AppPlatform {
  APPLE_ITUNES, GOOGLE_PLAY, MOBILE_APP_CHANNEL, NONE;

  /**
   * Names differ on two pairs: APPLE_ITUNES maps to ITUNES and GOOGLE_PLAY to ANDROID_MARKET, so
   * fromAppPlatform(ANDROID_MARKET) yields GOOGLE_PLAY. A value missing here fails the containment
   * test passed to checkArgument.
   */
  private static ImmutableBiMap<AppPlatform, AppConversionAppPlatform> adWordsMap = new ImmutableBiMap.Builder<AppPlatform, AppConversionAppPlatform>()
    .put(APPLE_ITUNES, AppConversionAppPlatform.ITUNES)
    .put(GOOGLE_PLAY, AppConversionAppPlatform.ANDROID_MARKET)
    .put(MOBILE_APP_CHANNEL, AppConversionAppPlatform.MOBILE_APP_CHANNEL)
    .put(NONE, AppConversionAppPlatform.NONE)
    .build();

  public AppConversionAppPlatform toAppPlatform() {
    checkArgument(adWordsMap.containsKey(this),
      "Unable to convert unsupported Type: " + this);
    return adWordsMap.get(this);
  }

  public static AppPlatform fromAppPlatform(AppConversionAppPlatform value) {
    BiMap<AppConversionAppPlatform, AppPlatform> reversed = adWordsMap.inverse();
    checkArgument(reversed.containsKey(value),
      "Unable to convert unsupported object: " + value);
    return reversed.get(value);
  }

}
