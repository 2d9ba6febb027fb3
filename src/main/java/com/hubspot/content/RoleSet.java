/*
 * Collects permission names and, in the constructor, precomputes the union of their role IDs and
 * the set of their names, so hasRole, hasRoleOf and hasRoleId are plain set lookups. The Builder
 * gathers roles into a hash set, which drops duplicates, then passes that set to the constructor.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;

import java.util.Set;

public class RoleSet {

  private final Set<PermissionInfo.PermissionName> roles;
  private final Set<Integer> roleIds = Sets.newHashSet();
  private final Set<String> roleNames = Sets.newHashSet();

  public static class Builder {
    protected Set<PermissionInfo.PermissionName> roles = Sets.newHashSet();

    public Builder addRoles(PermissionInfo.PermissionName... roles) {
      for (PermissionInfo.PermissionName role : roles) {
        this.roles.add(role);
      }
      return this;
    }

    public RoleSet build() {
      return new RoleSet(this.roles);
    }
  }

  /**
   * The given set is stored by reference; roles added to it later never reach roleIds or
   * roleNames, which are filled only here.
   */
  public RoleSet(Set<PermissionInfo.PermissionName> roles) {
    this.roles = roles;

    for (PermissionInfo.PermissionName role : roles) {
      roleIds.addAll(role.getRoleIdsList());
      roleNames.add(role.getName());
    }
  }

  public boolean hasRole(String roleName) {
    return roleNames.contains(roleName);
  }

  public boolean hasRoleOf(RoleInfo.PredefinedRole role) {
    return hasRole(role.getName());
  }

  /**
   * Matches if any role in the set lists this ID, since the IDs of all roles are merged.
   */
  public boolean hasRoleId(int roleId) {
    return roleIds.contains(roleId);
  }

  public Set<Integer> getRoleIds() {
    return this.roleIds;
  }

  public Set<PermissionInfo.PermissionName> getRoles() {
    return roles;
  }

  public static Builder builder() {
    return new Builder();
  }
}
