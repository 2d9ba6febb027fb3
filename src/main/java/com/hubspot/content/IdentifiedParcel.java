package com.hubspot.content;

/**
 * Combines AuditRecord and ParcelMeta with the parcel's integer id.
 */
public interface IdentifiedParcel extends AuditRecord, ParcelMeta {
  int getParcelId();
}
