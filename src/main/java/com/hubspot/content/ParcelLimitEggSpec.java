/*
 * Describes a parcel limit that has no id yet, where summable defaults to false and priority to 0.
 * getEgg builds a full ParcelLimit by copying these attributes and adding the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelLimitEggSpec extends Egg<ParcelLimit>, ParcelLimitAttributes {
  @Value.Default
  @Override
  default boolean isSummable() {
    return false;
  }

  @Value.Default
  @Override
  default int getPriority() {
    return 0;
  }

  @Value.Auxiliary
  @Override
  default ParcelLimit getEgg(int id) {
    return toParcelLimit(id);
  }

  @Value.Auxiliary
  default ParcelLimit toParcelLimit(int id) {
    // mergeAttributes fills the five shared fields and setId fills the sixth, so build finds every
    // required field set.
    return ParcelLimit.builder()
      .mergeAttributes(this)
      .setId(id)
      .build();
  }
}
