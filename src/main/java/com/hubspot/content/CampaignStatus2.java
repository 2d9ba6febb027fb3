package com.hubspot.content;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableMap;

public enum CampaignStatus2 {

  UNKNOWN,

  // The campaign is active
  ENABLED,
  // The campaign is paused
  PAUSED,
  // The campaign has been removed
  REMOVED,

  // Only reached from LifecycleStatus.COMPLETED; it has no external or Facebook counterpart
  COMPLETED;

  /**
   * Two-way map, so toExternalStatus uses its inverse. COMPLETED has no entry and converts to
   * null.
   */
  private static ImmutableBiMap<EntityStatus, CampaignStatus2> externalStatusMap =
      ImmutableBiMap.of(
          EntityStatus.UNKNOWN, UNKNOWN,
          EntityStatus.ENABLED, ENABLED,
          EntityStatus.PAUSED, PAUSED,
          EntityStatus.REMOVED, REMOVED
      );

  /**
   * Not a two-way map, because two values share LifecycleStatus.UNKNOWN. COMPLETED is absent, so
   * toAdWordsStatus returns null for it.
   */
  private static ImmutableMap<CampaignStatus2, LifecycleStatus> adWordsStatusMap =
      ImmutableMap.of(
          UNKNOWN, LifecycleStatus.UNKNOWN,
          ENABLED, LifecycleStatus.ACTIVE,
          PAUSED, LifecycleStatus.INACTIVE,
          REMOVED, LifecycleStatus.UNKNOWN
      );

  /**
   * REMOVED is never produced here, so REMOVED sent to AdWords and read back becomes UNKNOWN. Any
   * lifecycle value without an entry returns null.
   */
  private static ImmutableMap<LifecycleStatus, CampaignStatus2> adWordsToStatusMap =
      ImmutableMap.of(
          LifecycleStatus.UNKNOWN, UNKNOWN,
          LifecycleStatus.ACTIVE, ENABLED,
          LifecycleStatus.INACTIVE, PAUSED,
          LifecycleStatus.COMPLETED, COMPLETED
      );

  /**
   * UNKNOWN and COMPLETED have no Facebook counterpart and convert to null. fromFacebookStatus
   * likewise returns null for any AdStatus not listed here.
   */
  private static final ImmutableBiMap<CampaignStatus2, AdStatus> facebookStatusMap =
      ImmutableBiMap.of(
          ENABLED, AdStatus.ACTIVE,
          PAUSED, AdStatus.PAUSED,
          REMOVED, AdStatus.DELETED
      );

  /**
   * Convert the general external status to our enum; returns null for unmapped values.
   */
  public static CampaignStatus2 fromExternalStatus(EntityStatus externalStatus) {
    return externalStatusMap.get(externalStatus);
  }

  public EntityStatus toExternalStatus() {
    return externalStatusMap.inverse().get(this);
  }

  /**
   * Maps to the AdWords lifecycle status. REMOVED has no lifecycle counterpart and maps to UNKNOWN.
   */
  public LifecycleStatus toAdWordsStatus() {
    return adWordsStatusMap.get(this);
  }

  public static CampaignStatus2 fromAdWordsStatus(LifecycleStatus adWordsStatus) {
    return adWordsToStatusMap.get(adWordsStatus);
  }

  public AdStatus toFacebookStatus() {
    return facebookStatusMap.get(this);
  }

  public static CampaignStatus2 fromFacebookStatus(AdStatus facebookStatus) {
    return facebookStatusMap.inverse().get(facebookStatus);
  }

}
