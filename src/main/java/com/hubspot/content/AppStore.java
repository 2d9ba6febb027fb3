package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.AppFeedItemAppStore;

/**
 * The app store of an app extension, mapped by name to and from the ad network's value.
 */
public enum AppStore {
  APPLE_ITUNES,
  GOOGLE_PLAY,
  UNKNOWN;

  public AppFeedItemAppStore toAppFeedItemAppStore() {
    return AppFeedItemAppStore.fromValue(name());
  }

  public static AppStore fromAppFeedItemAppStore(AppFeedItemAppStore appStore) {
    return valueOf(appStore.getValue());
  }
}
