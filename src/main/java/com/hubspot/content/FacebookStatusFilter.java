package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public enum FacebookStatusFilter {
  /**
   * Includes all Facebook statuses our backend system can manage.
   * @see AdStatus#manageableStatuses
   */
  ALL,
  /**
   * Includes all Facebook statuses for which we can report results.
   * @see AdStatus#reportableStatuses
   */
  ALL_BUT_REMOVED,
  ENABLED,
  PAUSED;

  /**
   * Each constant needs an entry here; otherwise getFacebookStatuses hands null to the not-null
   * check. ENABLED and PAUSED each match exactly one status.
   */
  private final static Map<FacebookStatusFilter, Set<AdStatus>> facebookStatusesByFilter =
      ImmutableMap.<FacebookStatusFilter, Set<AdStatus>>of(
          ALL,
          AdStatus.manageableStatuses,
          ALL_BUT_REMOVED,
          AdStatus.reportableStatuses,
          ENABLED,
          Sets.immutableEnumSet(AdStatus.ACTIVE),
          PAUSED,
          Sets.immutableEnumSet(AdStatus.PAUSED)
      );

  /**
   * Returns the set held in the map, not a per-call copy.
   */
  public Set<AdStatus> getFacebookStatuses() {
    Set<AdStatus> statuses = facebookStatusesByFilter.get(this);
    Preconditions2.checkNotNull(statuses, String.format("%s hasn't been mapped to Facebook status", this.toString()));

    return statuses;
  }
}
