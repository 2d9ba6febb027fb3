/*
 * Works out how far a user's CRM access reaches in a portal, from the scope names UserApi returns.
 * Each public call fetches the scopes once into a set and maps them to ALL, UNASSIGNED or
 * OWNED_ONLY for editing, viewing, or both. getPermissionLevels joins the edit and view levels
 * with OwnershipScope.min, while getViewPermissionLevel looks only at viewing. The injected client
 * is the only state, so every call makes a fresh lookup.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessLevelResolver {
  private static final Logger LOG = LoggerFactory.getLogger(AccessLevelResolver.class);
  private final UserApi client;

  @Inject
  protected AccessLevelResolver(UserApi client) {
    this.client = client;
  }

  public OwnershipScope getPermissionLevels(int userId, int portalId) {
    Set<String> scopes = getScopes(userId, portalId);

    OwnershipScope editLevel = resolveEditLevel(scopes);
    OwnershipScope viewLevel = resolveViewLevel(scopes);
    LOG.debug("[{}|{}] - edit permission level {}, view permission level {}", userId, portalId, editLevel, viewLevel);
    // For example, a user with secondary permissions who holds CRM_EDIT_UNASSIGNED and
    // CRM_VIEWS_ALL gets edit UNASSIGNED and view ALL, and OwnershipScope.min picks the result
    // from those two.
    return OwnershipScope.min(editLevel, viewLevel);
  }

  public OwnershipScope getViewPermissionLevel(int userId, int portalId) {
    Set<String> scopes = getScopes(userId, portalId);
    return resolveViewLevel(scopes);
  }

  private OwnershipScope resolveEditLevel(Set<String> scopes) {
    // The ALL check runs first, so a user who holds both the edit-all and edit-unassigned scopes
    // gets ALL, and a user with neither falls back to OWNED_ONLY.
    if (hasUnrestrictedAccess(scopes) || scopes.contains(AccessLevel.CRM_EDIT_ALL.getName())) {
      return OwnershipScope.ALL;
    } else if (scopes.contains(AccessLevel.CRM_EDIT_UNASSIGNED.getName())) {
      return OwnershipScope.UNASSIGNED;
    } else {
      return OwnershipScope.OWNED_ONLY;
    }
  }

  private OwnershipScope resolveViewLevel(Set<String> scopes) {
    if (hasUnrestrictedAccess(scopes) || scopes.contains(AccessLevel.CRM_VIEWS_ALL.getName())) {
      return OwnershipScope.ALL;
    } else if (scopes.contains(AccessLevel.CRM_VIEWS_UNASSIGNED.getName())) {
      return OwnershipScope.UNASSIGNED;
    } else {
      return OwnershipScope.OWNED_ONLY;
    }
  }

  // Super users, and users without secondary permissions enabled, are not restricted.
  private boolean hasUnrestrictedAccess(Set<String> scopes) {
    return isSuperUser(scopes) || !hasSecondaryPermissions(scopes);
  }

  private boolean isSuperUser(Set<String> scopes) {
    return scopes.contains(AccessLevel.SUPER_USER.getName());
  }

  private boolean hasSecondaryPermissions(Set<String> scopes) {
    return scopes.contains(AccessLevel.CRM_SECONDARY_PERMISSIONS.getName());
  }

  private Set<String> getScopes(int userId, int portalId) {
    return new HashSet<>(client.getUserHubInfo(portalId, userId).getScopesList());
  }
}
