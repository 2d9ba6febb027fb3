/*
 * Builds an audit egg for a stored parcel, and Parcel implements it. createAudit delegates to
 * toAudit, which merges the given Audit's record fields with this object's HubParcelItem fields
 * and stores its id as hubParcelId.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubParcelAuditFactory extends AuditEggFactory<Egg>, HubParcelItem {

  @Value.Auxiliary
  default HubParcelAuditEgg toAudit(Audit audit) {
    return HubParcelAuditEgg.builder()
        .fromAuditRecord(audit)
        .fromHubParcelItem(this)
        .setHubParcelId(getId())
        .build();
  }

  @Value.Auxiliary
  @Override
  default Egg createAudit(Audit audit) {
    return toAudit(audit);
  }
}
