/*
 * Pairs a hub's info with the names of its scopes. Jackson builds it from the hubInfo and scopes
 * properties. Scope checks compare each AccessLevel's name against the set.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/**
 * A hub's info with the names of the scopes that it has.
 */
public class HubScopes {
  private final HubInfo hubInfo;
  private final Set<String> scopes;

  @JsonCreator
  public HubScopes(@JsonProperty("hubInfo") HubInfo hubInfo, @JsonProperty("scopes") Set<String> scopes) {
    this.hubInfo = hubInfo;
    // A null set becomes an empty one, and the copy is immutable, so getScopes never returns null
    // or a modifiable set.
    this.scopes = scopes == null ? ImmutableSet.of() : ImmutableSet.copyOf(scopes);
  }

  public HubInfo getHubInfo() {
    return hubInfo;
  }

  public Set<String> getScopes() {
    return scopes;
  }

  public boolean hasScope(AccessLevel scope) {
    return scopes.contains(scope.getName());
  }

  /**
   * An empty collection gives true.
   */
  public boolean containsAllScopes(Collection<AccessLevel> required) {
    return required.stream().allMatch(this::hasScope);
  }

  /**
   * An empty collection gives false.
   */
  public boolean containsAnyScopes(Collection<AccessLevel> wanted) {
    return wanted.stream().anyMatch(this::hasScope);
  }
}
