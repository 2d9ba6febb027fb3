/*
 * Gives an id-less limit-usage audit its id: getEgg calls withId, which copies the
 * HubLimitUsageIdentified attributes into a HubLimitUsageAudit builder and adds the new id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubLimitUsageAuditEggRecord extends Egg, HubLimitUsageIdentified {

  @Value.Auxiliary
  default HubLimitUsageAudit withId(int newId) {
    return HubLimitUsageAudit.builder().fromHubLimitUsageIdentified(this).setId(newId).build();
  }

  @Override
  @Value.Auxiliary
  default Identifiable getEgg(int newId) {
    return withId(newId);
  }
}
