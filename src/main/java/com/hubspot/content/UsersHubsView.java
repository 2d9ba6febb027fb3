package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.immutables.value.Value;

/**
 * The hubs for which each user has access.
 */
@Value.Immutable
@ImmutableStyle
public interface UsersHubsView {

  /**
   * @return Map from user ID to hub IDs.
   */
  Map<Integer, Set<Integer>> getUserHubs();

  /**
   * @return Inverted userHubs map showing which users belong to each hub.
   */
  @JsonIgnore
  @Value.Lazy
  default Map<Integer, Set<Integer>> getHubUsers() {
    // Inverts user to hubs into hub to users, so {1: {10, 11}, 2: {10}} gives {10: {1, 2}, 11:
    // {1}}. A user with an empty hub set does not appear.
    Map<Integer, Set<Integer>> hubUsers = new HashMap<>();
    for (int userId : getUserHubs().keySet()) {
      for (int hubId : getUserHubs().get(userId)) {
        hubUsers.putIfAbsent(hubId, new HashSet<>());
        hubUsers.get(hubId).add(userId);
      }
    }
    return hubUsers;
  }
}
