/*
 * Declares the hub, limit, usage and timestamp accessors that both usage specs extend.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;

public interface HubLimitUsageAttributes extends EggListProvider {
  int getHubId();

  int getLimitId();

  int getUsage();

  long getUsageAt();

  @Override
  @JsonIgnore
  default List<Integer> getEggList() {
    // Only hubId and then limitId go into the list; usage and usageAt are left out.
    return Arrays.asList(getHubId(), getLimitId());
  }
}
