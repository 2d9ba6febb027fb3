/*
 * Declares per-portal scope checks; Guice falls back to InternalScopeVerifier, and any access mode
 * other than INTERNAL counts as restricted.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.util.Set;

@ImplementedBy(InternalScopeVerifier.class)
public interface ScopeVerifier {
  boolean hasAnyScope(int portalId, Set<AccessLevel> scopes);

  ScopeLevel getAccessMode();

  default boolean isRestricted() {
    return !getAccessMode().equals(ScopeLevel.INTERNAL);
  }
}
