/*
 * Turns an id-less usage record into a full HubLimitUsage once an id is supplied.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubLimitUsageEggSpec extends Egg, HubLimitUsageAttributes {
  @Value.Auxiliary
  default HubLimitUsage withId(int id) {
    // fromAttributes fills the four fields, so adding the id clears every bit build requires.
    return HubLimitUsage
        .builder()
        .fromAttributes(this)
        .setId(id)
        .build();
  }

  @Value.Auxiliary
  @Override
  default Identifiable getEgg(int id) {
    return withId(id);
  }
}
