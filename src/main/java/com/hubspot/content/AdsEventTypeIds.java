/*
 * Maps each ad network to its configured timeline event type ID and back; Guice injects the three
 * IDs from named configuration values.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class AdsEventTypeIds {
  private final int adWordsEventTypeId;
  private final int linkedInEventTypeId;
  private final int facebookEventTypeId;

  @Inject
  public AdsEventTypeIds(
      @Named("hubspot.ads.timeline.adwords.eventTypeId") int adWordsEventTypeId,
      @Named("hubspot.ads.timeline.linkedin.eventTypeId") int linkedInEventTypeId,
      @Named("hubspot.ads.timeline.facebook.eventTypeId") int facebookEventTypeId) {
    this.adWordsEventTypeId = adWordsEventTypeId;
    this.linkedInEventTypeId = linkedInEventTypeId;
    this.facebookEventTypeId = facebookEventTypeId;
  }

  public int getAdWordsEventTypeId() {
    return getEventTypeId(AdsNetwork2.ADWORDS);
  }

  public int getLinkedInEventTypeId() {
    return getEventTypeId(AdsNetwork2.LINKEDIN);
  }

  public int getFacebookEventTypeId() {
    return getEventTypeId(AdsNetwork2.FACEBOOK);
  }

  /**
   * Every current AdsNetwork2 constant has a case, so the trailing throw is reached only for a
   * constant without one; a null network throws NullPointerException at the switch.
   */
  public int getEventTypeId(AdsNetwork2 network) {

    switch (network) {
      case ADWORDS:
        return adWordsEventTypeId;
      case LINKEDIN:
        return linkedInEventTypeId;
      case FACEBOOK:
        return facebookEventTypeId;
    }

    throw new IllegalStateException(String.format("Unknown network type: %s", network));
  }

  /**
   * Checks AdWords, then LinkedIn, then Facebook, so if two configured IDs are equal the earlier
   * network is returned; an ID that matches none throws IllegalStateException.
   */
  public AdsNetwork2 getNetworkForEventTypeId(int eventTypeId) {

    if (eventTypeId == adWordsEventTypeId) {
      return AdsNetwork2.ADWORDS;
    }
    if (eventTypeId == linkedInEventTypeId) {
      return AdsNetwork2.LINKEDIN;
    }
    if (eventTypeId == facebookEventTypeId) {
      return AdsNetwork2.FACEBOOK;
    }

    throw new IllegalStateException(String.format("Failed to find eventTypeId: %d", eventTypeId));
  }
}
