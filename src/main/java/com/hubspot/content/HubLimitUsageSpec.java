package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubLimitUsageSpec extends AuditEggFactory, HubLimitUsageAttributes {
  @Value.Auxiliary
  default HubLimitUsageAuditEgg toLimitUsage(Audit audit) {
    return HubLimitUsageAuditEgg
        .builder()
        .setAudit(audit)
        .fromHubLimitUsage(this)
        .setId(getId())
        .build();
  }

  @Value.Auxiliary
  @Override
  default Egg toEgg(Audit audit) {
    return toLimitUsage(audit);
  }
}
