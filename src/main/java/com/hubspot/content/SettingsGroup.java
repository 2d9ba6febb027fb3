package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.Map;
import java.util.Set;

/**
 * An abstract base class which enables grouping settings and pre-fetching their
 * permissions in bulk.
 */
public abstract class SettingsGroup {

  /**
   * These empty defaults make a subclass that overrides none of the three accessible to every
   * caller in isAccessible.
   */
  public Set<String> getGroupNames() {
    return ImmutableSet.of();
  }

  public Set<AccessLevel> getScopes() {
    return ImmutableSet.of();
  }

  public Set<String> getSettingNames() {
    return ImmutableSet.of();
  }

  public abstract String getName();
  public abstract Map<String, ContactProperty2> getMap();
}
