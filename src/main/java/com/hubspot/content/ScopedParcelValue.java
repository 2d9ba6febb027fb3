/*
 * Declares a scoped parcel value whose default methods attach an id, turning it into a complete
 * FatParcel.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopedParcelValue extends Egg, ScopedParcel {

  @Value.Auxiliary
  default FatParcel withId(int id) {
    // mergeFrom copies the four strings and scope ids, and setId sets the last required attribute
    // so build does not throw.
    return FatParcel.builder().mergeFrom(this).setId(id).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return withId(id);
  }
}
