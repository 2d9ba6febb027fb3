/*
 * Wraps a User2 proto as a UserRecord and answers permission questions about it. When the proto
 * carries permissions, the constructor indexes them into RoleSets twice: once by root permission
 * id and once by the permission's realm id. The accessors for those maps reject users loaded
 * without permissions. Access-level names go into a set that the has*Permission* checks read.
 * toContactRecord combines the name accessors with the realm-keyed RoleSets to build a contact for
 * one realm.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.UsersProtos.User2;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

public class UserWrapper2 implements UserRecord {

  private final User2 user;
  private Map<Integer, RoleSet> permissionsByRoleId;
  private Map<Integer, RoleSet> permissionsById;
  private final Set<String> permissionNames;

  public UserWrapper2(final User2 user, final RoleService roleService, final RealmService realmLookup) {
    this.user = user;
    if (user.hasPermissions()) {
      permissionsByRoleId = new HashMap<>();
      permissionsById = new HashMap<>();

      // Permissions are grouped by root permission id, so permissions that share a root add their
      // roles to one builder, and permissions without a role id are skipped. E.g. (root 7, role 1,
      // realm 3) and (root 7, role 2) give one RoleSet with both roles under 7.
      Map<Integer, RoleSet.Builder> roleSetsByPermissionId = Maps.newHashMap();
      Map<Integer, Integer> realmIdByPermissionId = Maps.newHashMap();
      for(UsersProtos.Permission p : user.getPermissions().getPermissionsList()) {
        if(p.hasRoleId()) {
          Integer rootPermissionId = p.getRootPermissionId();
          if(!roleSetsByPermissionId.containsKey(rootPermissionId)) {
            roleSetsByPermissionId.put(rootPermissionId, RoleSet.builder());
          }
          roleSetsByPermissionId.get(rootPermissionId).addRoles(roleService.findRoleById(p.getRoleId()).get().getRole());
          // When permissions of one root carry different realm ids, the last one read wins.
          if(p.hasRealmId()) {
            realmIdByPermissionId.put(rootPermissionId, p.getRealmId());
          }
        }
      }

      // Builds each RoleSet once and files the same instance under its realm id, so the example
      // above also maps realm 3 to the RoleSet of root 7; a root with no realm id appears only in
      // permissionsById.
      for(Integer permissionId : roleSetsByPermissionId.keySet()) {
        permissionsById.put(permissionId, roleSetsByPermissionId.get(permissionId).build());
        if(realmIdByPermissionId.containsKey(permissionId)) {
          permissionsByRoleId.put(realmIdByPermissionId.get(permissionId), permissionsById.get(permissionId));
        }
      }
    }
    // Filled even when permissions were not requested, so the access-level checks work for every
    // user.
    this.permissionNames = Sets.newHashSet(user.getAccessLevels().getNamesList());
  }

  public User2 getUser() {
    return user;
  }

  @Override
  public int getId() {
    return user.getId();
  }

  @Override
  public String getEmail() {
    return user.getEmail();
  }

  /**
   * Every named level must be held. Lists.asList puts the first argument before the varargs, so at
   * least one level is always checked. E.g. with {A, B} held, (A, B) gives true and (A, C) gives
   * false.
   */
  public boolean hasAllPermissions(AccessLevel permission, AccessLevel... morePermissions) {
    return Lists.asList(permission, morePermissions).stream()
        .map(AccessLevel::getName)
        .allMatch(permissionNames::contains);
  }

  public boolean hasAnyPermissions(AccessLevel permission, AccessLevel... morePermissions) {
    return Lists.asList(permission, morePermissions).stream()
        .map(AccessLevel::getName)
        .anyMatch(permissionNames::contains);
  }

  @Deprecated
  public boolean hasAllPermissionNames(String permissionName, String... moreNames) {
    return permissionNames.containsAll(Lists.asList(permissionName, moreNames));
  }

  @Deprecated
  public boolean hasAnyPermissionName(String permissionName, String... moreNames) {
    for (String name: Lists.asList(permissionName, moreNames)) {
      if (permissionNames.contains(name)) {
        return true;
      }
    }

    return false;
  }

  @Deprecated
  public Set<String> getPermissionNames() {
    return permissionNames;
  }

  @Override
  public Optional<String> getFirstNameOptional() {
    // A name that is set but blank, such as "  ", counts as absent, like an unset one.
    return user.hasFirstName() && !StringUtils.isBlank(user.getFirstName()) ? Optional.of(user.getFirstName()) :
        Optional.absent();
  }

  @Override
  public Optional<String> getLastNameOptional() {
    return user.hasLastName() && !StringUtils.isBlank(user.getLastName()) ? Optional.of(user.getLastName()) :
        Optional.absent();
  }

  /**
   * Throws IllegalArgumentException unless the proto carries permissions, since the maps are only
   * built then; otherwise the result is absent when no root permission has this id.
   */
  public Optional<RoleSet> getPermissionById(int permissionId) {
    Preconditions.checkArgument(user.hasPermissions(), "You must have requested permissions in your users request to use this method");
    return Optional.fromNullable(permissionsById.get(permissionId));
  }

  public Optional<RoleSet> getPermissionByRoleId(int roleId) {
    Preconditions.checkArgument(user.hasPermissions(), "You must have requested permissions in your users request to use this method");
    return Optional.fromNullable(permissionsByRoleId.get(roleId));
  }

  public Map<Integer, RoleSet> getPermissionsByRoleId() {
    Preconditions.checkArgument(user.hasPermissions(), "You must have requested permissions in your users request to use this method");
    return permissionsByRoleId;
  }

  public Map<Integer, RoleSet> getPermissionsById() {
    Preconditions.checkArgument(user.hasPermissions(), "You must have requested permissions in your users request to use this method");
    return permissionsById;
  }

  public boolean isSuperAdmin() {
    return false;
  }

  /**
   * Makes one wrapper per user in input order, and each wrapper builds its own permission maps
   * with the given services.
   */
  public static List<UserWrapper2> wrapAll(List<User2> user, final RoleService roleService, final RealmService realmLookup) {
    List<UserWrapper2> wrapped = Lists.newArrayList();
    for(User2 u : user) {
      wrapped.add(new UserWrapper2(u, roleService, realmLookup));
    }
    return wrapped;
  }

  public static List<User2> unwrapAll(List<UserWrapper2> user) {
    List<User2> unwrapped = Lists.newArrayList();
    for(UserWrapper2 u : user) {
      unwrapped.add(u.getUser());
    }
    return unwrapped;
  }

  public ContactRecord3 toContactRecord(int realmId, Optional<Function<PermissionInfo.PermissionName, String>> permissionGroupHelper) {
    ContactRecord3 contact = new ContactRecord3();
    contact.setEmail(this.getEmail());
    contact.setSuperAdmin(this.isSuperAdmin());
    contact.setFirstName(this.getFirstNameOptional().or(""));
    contact.setLastName(this.getLastNameOptional().or(""));
    contact.setId(this.getId());
    contact.setRealmId(realmId);
    contact.setUsername(this.getEmail());
    // hasPermissions is tested first because getPermissionByRoleId would throw for a user without
    // permissions; such a user gets no roles. Each role is named through the helper when one is
    // given, else by its own name, and equal names collapse in the set.
    if(this.getUser().hasPermissions() && this.getPermissionByRoleId(realmId).isPresent()) {
      contact.setRoles(this.getPermissionByRoleId(realmId).get().getRoles().stream()
          .map(permissionGroupHelper.or(PermissionInfo.PermissionName::getName))
          .collect(Collectors.toSet()));
    }
    return contact;
  }

  public Instant getCreatedAt() {
    // An unset timestamp gives the epoch instant rather than null.
    return Instant.ofEpochMilli(user.hasCreatedAt() ? user.getCreatedAt() : 0);
  }

  public Instant getLastLoginAt() {
    return Instant.ofEpochMilli(user.hasLastLoginAt() ? user.getLastLoginAt() : 0);
  }

  @Override
  public int hashCode() {
    // Consistent with equals, which also compares only the wrapped user.
    return user.hashCode();
  }

  /**
   * Equality and hash both delegate to the wrapped user. The class check means a subclass instance
   * never equals a plain UserWrapper2.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (getClass() != obj.getClass()) {
      return false;
    }
    return this.user.equals(((UserWrapper2) obj).getUser());
  }
}
