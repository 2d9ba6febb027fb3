/*
 * An unsaved role-scope pair that becomes a RoleScope once it is given an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleScopeEggData extends Egg<RoleScope>, RoleScopeData {

  @Value.Derived
  @Override
  default boolean isApproved() {
    return false;
  }

  @Value.Auxiliary
  default RoleScope withIdAsRoleScope(int id) {
    // fromRoleScopeData also copies approved, which is always false here, so the result is
    // unapproved.
    return RoleScope.builder()
      .fromRoleScopeData(this)
      .id(id)
      .build();
  }

  @Override
  @Value.Auxiliary
  default RoleScope getEgg(int id) {
    return withIdAsRoleScope(id);
  }
}
