package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelValue extends AuditEggFactory<Egg>, ParcelEggData {
  /**
   * setId runs after copyFrom, so the result's id is this value's getId(), whatever the copy set.
   */
  @Value.Auxiliary
  default ParcelAuditEgg toIdentified(Audit audit) {
    return ParcelAuditEgg.builder().fromActionDetails(audit).fromInfo(this).setParcelId(getId()).build();
  }

  @Value.Auxiliary
  default FatParcel withIds(Iterable<Integer> ids) {
    // mergeFrom copies the four parcel attributes and the id; the given ids become the scope ids.
    return FatParcel.builder().mergeFrom((ParcelEggData) this).setScopeIds(ids).build();
  }

  @Override
  @Value.Auxiliary
  default Egg createAudit(Audit audit) {
    // Audit creation goes through toIdentified.
    return toIdentified(audit);
  }
}
