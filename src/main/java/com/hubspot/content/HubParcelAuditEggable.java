/*
 * Turns an audit entry without an id into a full HubParcelAudit once an id is supplied.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubParcelAuditEggable extends Egg, HubParcelAuditable {
  @Value.Auxiliary
  default HubParcelAudit withId(int id) {
    // The copy fills every field except id, so setting id lets build() pass its required-field
    // check.
    return HubParcelAudit.builder()
        .fromHubParcelAuditable(this)
        .setId(id)
        .build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int id) {
    return withId(id);
  }
}
