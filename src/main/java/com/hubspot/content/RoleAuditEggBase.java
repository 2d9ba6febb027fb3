/*
 * Role audit data without an id, which can be turned into an id-bearing RoleAudit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleAuditEggBase extends Egg, RoleAuditBase {
  @Value.Auxiliary
  default RoleAudit withId(int id) {
    // Builder setters throw NullPointerException on any null accessor value.
    return RoleAudit.builder().fromRoleAuditBase(this).setId(id).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return withId(id);
  }
}
