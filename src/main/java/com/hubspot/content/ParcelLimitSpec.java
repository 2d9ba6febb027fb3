/*
 * Describes a stored parcel limit. createAudit combines it with an Audit into a
 * ParcelLimitAuditEgg that copies the limit details and takes this limit's id as parcelLimitId.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelLimitSpec extends AuditEggFactory<Egg>, ParcelLimitAttributes {
  @Override
  @Value.Auxiliary
  default Egg createAudit(Audit audit) {
    return toResolved(audit);
  }


  @Value.Auxiliary
  default ParcelLimitAuditEgg toResolved(Audit audit) {
    return ParcelLimitAuditEgg.builder()
        .fromAudit(audit)
        .fromLimitDetails(this)
        .parcelLimitId(getId())
        .build();
  }
}
