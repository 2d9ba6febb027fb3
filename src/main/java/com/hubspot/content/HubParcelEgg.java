/*
 * Promotes an id-less parcel item, such as ParcelRequest, to a Parcel. getEgg calls withId, which
 * copies hubId, parcelId and quantity through Parcel's builder and then sets the new id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubParcelEgg extends Egg, HubParcelItem {

  @Value.Auxiliary
  default Parcel withId(int newId) {
    return Parcel.builder().from(this).setId(newId).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int newId) {
    return withId(newId);
  }
}
