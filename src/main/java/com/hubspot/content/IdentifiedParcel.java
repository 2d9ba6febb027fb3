package com.hubspot.content;

/**
 * Combines AuditRecord and ParcelEggData with the parcel's integer id.
 */
public interface IdentifiedParcel extends AuditRecord, ParcelEggData {
  int getParcelId();
}
