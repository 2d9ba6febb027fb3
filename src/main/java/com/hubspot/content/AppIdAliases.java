/*
 * Static helpers that widen app ids through one fixed group of equivalent ids.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;

public class AppIdAliases {
  private AppIdAliases() {
  }

  /**
   * Starts from a copy of the input, so the original pairs are always kept. Each pair whose app id
   * is in the group adds a pair for every group id with the same campaign id, so (2286, 7) also
   * yields (20100, 7) and (22717, 7).
   */
  public static Set<AppCampaignIdPair> expandAppCampaignPairs(Set<AppCampaignIdPair> appCampaignIdPairs) {
    Set<AppCampaignIdPair> result = Sets.newHashSet(appCampaignIdPairs);

    for (AppCampaignIdPair app : appCampaignIdPairs) {
      if (EQUIVALENT_APP_IDS.contains(app.getAppId())) {
        for (int equivalentAppId : EQUIVALENT_APP_IDS) {
          result.add(new AppCampaignIdPair(equivalentAppId, app.getEmailCampaignId()));
        }
      }
    }
    return result;
  }

  public static Set<Integer> equivalentAppIds(int appId) {
    if (EQUIVALENT_APP_IDS.contains(appId)) {
      return EQUIVALENT_APP_IDS;
    } else {
      return Collections.singleton(appId);
    }
  }

  // App ids that are treated as equivalent to each other
  private static final ImmutableSet<Integer> EQUIVALENT_APP_IDS = ImmutableSet.of(
    2286,
    20100,
    22717
  );
}
