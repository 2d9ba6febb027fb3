package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The account's roles indexed once, by id and by name, from the role list they were read in.
 */
public class RoleMap {
  private final ImmutableSet<RoleInfo> roles;
  private final ImmutableMap<Integer, RoleInfo> rolesById;
  private final ImmutableMap<String, RoleInfo> rolesByName;

  public RoleMap(PermissionInfo.Role roleList) {
    ImmutableSet.Builder<RoleInfo> all = ImmutableSet.builder();
    // If two roles share an id or a name, the later one in the list wins.
    Map<Integer, RoleInfo> byId = new HashMap<>();
    Map<String, RoleInfo> byName = new HashMap<>();
    for (PermissionInfo.PermissionName permission : roleList.getRolesList()) {
      RoleInfo role = new RoleInfo(permission);
      all.add(role);
      byId.put(role.getId(), role);
      byName.put(role.getName(), role);
    }
    this.roles = all.build();
    this.rolesById = ImmutableMap.copyOf(byId);
    this.rolesByName = ImmutableMap.copyOf(byName);
  }

  public Optional<RoleInfo> findRoleById(int id) {
    return Optional.fromNullable(rolesById.get(id));
  }

  public Optional<RoleInfo> findRoleByName(String name) {
    return Optional.fromNullable(rolesByName.get(name));
  }

  /**
   * A predefined role is found by its display name.
   */
  public Optional<RoleInfo> getRole(RoleInfo.PredefinedRole role) {
    return findRoleByName(role.getName());
  }

  public ImmutableSet<RoleInfo> getRoles() {
    return roles;
  }
}
