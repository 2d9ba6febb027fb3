/*
 * Lets a stored usage record produce its audit entry: createAudit delegates to toLimitUsage, which
 * combines the given audit, this record's fields and its id as hubLimitUsageId.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubLimitUsageSpec extends AuditEggFactory<Egg>, HubLimitUsageAttributes {
  @Value.Auxiliary
  default HubLimitUsageAuditEgg toLimitUsage(Audit audit) {
    return HubLimitUsageAuditEgg
        .builder()
        .fromActionRecord(audit)
        .fromUsageRecord(this)
        .setHubLimitUsageId(getId())
        .build();
  }

  @Value.Auxiliary
  @Override
  default Egg createAudit(Audit audit) {
    return toLimitUsage(audit);
  }
}
