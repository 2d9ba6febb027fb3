/*
 * Builds a PropertyGroup whose group scope names always contain "CRM" and whose access scope names
 * always contain "crm-access", merging in any extra names the caller supplies and passing no
 * excluded names.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

public class CrmPropertyGroup extends PropertyGroup {
  private static final ImmutableSet<String> defaultPrimaryScopes = ImmutableSet.of("CRM");
  private static final ImmutableSet<String> defaultSecondaryScopes = ImmutableSet.of("crm-access");
  private static final ImmutableSet<String> emptyScopes = ImmutableSet.of();

  public CrmPropertyGroup(String name, Convertible[] properties) {
    this(name, properties, emptyScopes, emptyScopes);
  }

  public CrmPropertyGroup(String name, Convertible[] properties, Optional<String> scopeName) {
    // An absent name, or one equal to "CRM" in any letter case, adds nothing; for example
    // Optional.of("crm") ends as {"CRM"}, while Optional.of("Sales") ends as {"CRM", "Sales"}.
    this(name, properties,
        scopeName.or("CRM").equalsIgnoreCase("CRM") ? emptyScopes : ImmutableSet.of(scopeName.get()), emptyScopes);
  }

  public CrmPropertyGroup(String name, Convertible[] properties, Optional<String> groupScopeName, Optional<String> scopeName) {
    this(name, properties, groupScopeName.or("CRM").equalsIgnoreCase("CRM") ? emptyScopes : ImmutableSet.of(groupScopeName.get()),
        scopeName.or("crm-access").equalsIgnoreCase("crm-access") ? emptyScopes : ImmutableSet.of(scopeName.get()));
  }

  // The default CRM scopes are always included; extra scopes are added to them
  public CrmPropertyGroup(String name, Convertible[] properties, ImmutableSet<String> groupScopeNames,
      ImmutableSet<String> scopeNames) {
    // An empty extra set reuses the default set directly; otherwise the union is copied into a new
    // immutable set.
    super(name, properties, groupScopeNames.isEmpty() ? defaultPrimaryScopes : Sets.union(defaultPrimaryScopes, groupScopeNames).immutableCopy(),
        scopeNames.isEmpty() ? defaultSecondaryScopes : Sets.union(defaultSecondaryScopes, scopeNames).immutableCopy(), ImmutableSet.of());
  }
}
