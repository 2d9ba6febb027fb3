/*
 * Loads the scope-group inventory from the OAuth API and exposes it through the generic
 * value-source accessor.
 */
package com.hubspot.content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScopeGroupsRepository extends AbstractValueSource {
  private static final Logger LOG = LoggerFactory.getLogger(ScopeGroupsRepository.class);

  private final LegacyApiClient api;

  public ScopeGroupsRepository(LegacyApiClient api) {
    this.api = api;
  }

  public ScopeGroupsInventory getScopeGroups() {
    // Each call does a fresh GET of "scope-groups"; this class keeps nothing cached.
    return api.get("scope-groups", ScopeGroupsInventory.class);
  }

  @Override
  public Object get() {
    return getScopeGroups();
  }
}
