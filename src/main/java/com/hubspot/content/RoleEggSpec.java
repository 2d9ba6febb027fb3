/*
 * Turns a name, owner and description that have no id into a Role by copying them and adding the
 * given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleEggSpec extends Egg<Role>, RoleView {

  @Value.Auxiliary
  default Role withId(int id) {
    return Role.builder()
        .fromRoleView(this)
        .setId(id)
        .build();
  }

  @Value.Auxiliary
  @Override
  default Role getEgg(int id) {
    return withId(id);
  }
}
