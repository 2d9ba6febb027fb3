/*
 * Adapts a GateManager to a Caffeine CacheLoader keyed by group name, backing GateChecker's local
 * group cache.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.hubspot.content.GateModels.Group;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

final class GroupCacheLoader implements CacheLoader<String, Group> {
  private final GateManager gatesManager;

  GroupCacheLoader(GateManager gatesManager) {
    this.gatesManager = gatesManager;
  }

  @Override
  public Group load(@Nonnull String groupName) throws Exception {
    // An unknown group raises a plain Exception instead of loading null.
    return gatesManager.findGroup(groupName).orElseThrow(Exception::new);
  }

  @Nonnull
  @Override
  public Map<String, Group> loadAll(@Nonnull Iterable<? extends String> groupNames) throws Exception {
    // Entries are keyed by Group name; groups missing from the reply are absent from the map.
    return gatesManager.findGroupsByNames((Iterable<String>) groupNames)
        .stream()
        .collect(Collectors.toMap(Group::getName, Function.identity()));
  }
}
