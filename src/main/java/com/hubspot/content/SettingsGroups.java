/*
 * Holds settings groups keyed by group name; AbstractSettingsLookup walks getGroupCollection,
 * which is a live view over the map's values.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

/**
 * A container for SettingsGroup objects.
 */
public class SettingsGroups {
  private Map<String, SettingsGroup> map;

  public SettingsGroups(Map<String, SettingsGroup> map) {
    this.map = map;
  }

  public Map<String, SettingsGroup> getMap() {
    return map;
  }

  public Collection<SettingsGroup> getGroupCollection() {
    return map.values();
  }

  public static class GroupsBuilder {
    private Map<String, SettingsGroup> map =
        Maps.newHashMap();

    public GroupsBuilder add(SettingsGroup group) {
      // A later group with the same name replaces the earlier one.
      map.put(group.getName(), group);
      return this;
    }

    public SettingsGroups build() {
      // Hands over the builder's own map, so adds made after build also change the built instance.
      return new SettingsGroups(map);
    }
  }

  public static GroupsBuilder builder() {
    return new GroupsBuilder();
  }
}
