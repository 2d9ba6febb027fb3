/*
 * Turns these named attributes into a Parcel2 whose id is the given index, and getEgg simply
 * delegates to withIndex.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelEggValue extends Egg<Parcel2>, ParcelEggData {
  @Value.Auxiliary
  default Parcel2 withIndex(int index) {
    return Parcel2.builder().fromNamed(this).withId(index).build();
  }

  @Override
  @Value.Auxiliary
  default Parcel2 getEgg(int index) {
    return withIndex(index);
  }
}
