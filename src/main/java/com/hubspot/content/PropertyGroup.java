/*
 * Bundles a named set of property sources with the scope names and access levels that guard them,
 * as a SettingsGroup. The many constructors all funnel into the two five-argument ones, which
 * store the name, array, group scope names and excluded names as given and resolve each access
 * scope name to an AccessLevel. getMap then turns every Convertible into a definition flagged as
 * HubSpot-defined, keyed by its name.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class PropertyGroup extends SettingsGroup {
  private final String name;
  private final Convertible[] properties;

  private final ImmutableSet<String> scopeNames;
  private final Set<AccessLevel> scopes;
  private final ImmutableSet<String> excludedNames;

  public PropertyGroup(String name, Collection<? extends com.hubspot.content.Convertible> collection) {
    this(name, collection.toArray(new Convertible[collection.size()]));
  }

  public PropertyGroup(String name, Convertible[] properties) {
    this(name, properties, Optional.absent());
  }

  public PropertyGroup(String name, Collection<? extends com.hubspot.content.Convertible> collection, Optional<String> scopeName) {
    this(name, collection.toArray(new Convertible[collection.size()]), scopeName, Optional.absent());
  }

  public PropertyGroup(String name, Convertible[] properties, Optional<String> scopeName) {
    this(name, properties, scopeName, Optional.absent());
  }

  public PropertyGroup(String name, Collection<? extends com.hubspot.content.Convertible> collection, Optional<String> groupScopeName,
      Optional<String> scopeName) {
    // An absent Optional becomes an empty set, so a group built without scope names has no group
    // scope names and no access levels; nothing is excluded.
    this(name, collection.toArray(new Convertible[collection.size()]), groupScopeName.isPresent() ? ImmutableSet.of(groupScopeName.get())
        : ImmutableSet.<String>of(), scopeName.isPresent() ? ImmutableSet.of(scopeName.get()) : ImmutableSet.<String>of(),
        ImmutableSet.<String>of());
  }

  public PropertyGroup(String name, Convertible[] properties, Optional<String> groupScopeName, Optional<String> scopeName) {
    this(name, properties,
        groupScopeName.isPresent() ? ImmutableSet.of(groupScopeName.get()) : ImmutableSet.<String>of(),
        scopeName.isPresent() ? ImmutableSet.of(scopeName.get()) : ImmutableSet.<String>of(),
        ImmutableSet.<String>of());
  }

  public PropertyGroup(String name, Collection<? extends Convertible> collection, ImmutableSet<String> groupScopeNames,
      ImmutableSet<String> scopeNames, ImmutableSet<String> excludedNames) {
    this.name = name;
    this.properties = collection.toArray(new Convertible[collection.size()]);
    this.scopeNames = groupScopeNames;
    // Names are converted one by one through AccessLevel.findByName and collected into an
    // immutable enum set, so two names resolving to the same level leave one entry.
    this.scopes = scopeNames.stream().map(AccessLevel::findByName).collect(GuavaCollectors.toImmutableEnumSet());
    this.excludedNames = excludedNames;
  }

  public PropertyGroup(String name, Convertible[] properties, ImmutableSet<String> groupScopeNames, ImmutableSet<String> scopeNames,
      ImmutableSet<String> excludedNames) {
    this.name = name;
    // The caller's array is stored as is, not copied, so it stays shared with the caller.
    this.properties = properties;
    this.scopeNames = groupScopeNames;
    this.scopes = scopeNames.stream().map(AccessLevel::findByName).collect(GuavaCollectors.toImmutableEnumSet());
    this.excludedNames = excludedNames;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Set<String> getGroupNames() {
    return scopeNames;
  }

  @Override
  public Set<AccessLevel> getScopes() {
    return scopes;
  }

  @Override
  public Set<String> getSettingNames() {
    return excludedNames;
  }

  @Override
  public Map<String, ContactProperty2> getMap() {
    // A new map is built on every call; if two sources share a name, the later one in the array
    // replaces the earlier, so two "total_revenue" entries yield a single map entry.
    Map<String, ContactProperty2> propertyMap = Maps.newHashMap();
    for (Convertible convertible : properties) {
      // toBuilder works on a copy, so setting hubspotDefined does not change the source's own
      // definition.
      propertyMap.put(convertible.toDefinition().getName(), convertible.toDefinition().toBuilder().setHubspotDefined(true).build());
    }
    return propertyMap;
  }
}
