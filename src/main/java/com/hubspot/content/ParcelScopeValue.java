/*
 * Declares an id-less parcel-scope value that becomes a ParcelScope once it is given an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelScopeValue extends Egg<ParcelScope>, ParcelScopeSource {
  @Value.Auxiliary
  default ParcelScope withId(int id) {
    // Copies both ids, then sets id, so build finds all three required fields set.
    return ParcelScope.builder()
      .fromScope(this)
      .setId(id)
      .build();
  }

  @Override
  @Value.Auxiliary
  default ParcelScope getEgg(int id) {
    return withId(id);
  }
}
