package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IdentifiedParcelEgg extends AuditEggFactory, ParcelEggData {
  /**
   * setId runs after copyFrom, so the result's id is this value's getId(), whatever the copy set.
   */
  @Value.Auxiliary
  default ParcelAuditEgg toIdentified(Audit audit) {
    return ParcelAuditEgg.builder().setAudit(audit).copyFrom(this).setId(getId()).build();
  }

  @Value.Auxiliary
  default FatParcel withIds(Iterable<Integer> ids) {
    // setParcelEgg runs after copyFrom, so the nested egg is set from this value.
    return FatParcel.builder().copyFrom(this).setParcelEgg(this).setIds(ids).build();
  }

  @Override
  @Value.Auxiliary
  default Egg createAudit(Audit audit) {
    // Audit creation goes through toIdentified.
    return toIdentified(audit);
  }
}
