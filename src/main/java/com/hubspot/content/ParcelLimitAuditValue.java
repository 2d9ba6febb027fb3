/*
 * Declares an id-less parcel-limit audit value that becomes a ParcelLimitAudit once it is given an
 * id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
@ImmutableStyle
public interface ParcelLimitAuditValue extends Egg, ParcelLimitAuditSource {
  @Value.Auxiliary
  default ParcelLimitAudit withParcelLimitId(int parcelLimitId) {
    // Fills the builder from this value, then sets parcelLimitId to the given id before building.
    return ParcelLimitAudit.builder()
      .fromParcelLimitIdentity(this)
      .setParcelLimitId(parcelLimitId)
      .build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return withParcelLimitId(id);
  }
}
