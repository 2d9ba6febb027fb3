/*
 * Limit attributes without an id; getEgg delegates to withId, which copies them into a Limit with
 * that id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IdlessLimit extends Egg<Limit>, LimitAttributes {
  @Value.Auxiliary
  default Limit withId(int id) {
    return Limit.builder().fromAttributes(this).setId(id).build();
  }

  @Value.Auxiliary
  @Override
  default Limit getEgg(int id) {
    return withId(id);
  }
}
