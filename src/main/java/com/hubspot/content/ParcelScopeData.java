/*
 * Declares an identified parcel-scope value that can turn an Audit into a scope audit record.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelScopeData extends
    AuditEggFactory<Egg>,
    ParcelScopeSource {
  @Value.Auxiliary
  default ParcelScopeAuditEgg withScopeIdentity(Audit audit) {
    // Merges the audit's fields with this scope's parcel and scope ids, and uses this object's id
    // as parcelScopeId.
    return ParcelScopeAuditEgg.builder()
      .fromAudit(audit)
      .fromParcelScope(this)
      .setParcelScopeId(getId())
      .build();
  }

  @Override
  @Value.Auxiliary
  default Egg createAudit(Audit audit) {
    return withScopeIdentity(audit);
  }
}
