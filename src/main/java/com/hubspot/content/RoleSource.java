package com.hubspot.content;

/**
 * Source of the account's roles and of the scopes granted to them; writes go to the API and drop
 * the held copy.
 */
public interface RoleSource {
  PermissionInfo.Role getRoleCache();

  RoleMap getScopeCache();

  PermissionInfo.PermissionName createRole(PermissionInfo.PermissionName role);

  void bustRoleCache();

  void removeScopeFromRole(int roleId, int scopeId);

  void deleteScopeFromRole(int roleId, int scopeId);
}
