package com.hubspot.content;

/**
 * Combines AuditRecord and ParcelEggData with the parcel's integer id.
 */
public interface ParcelAuditAttributes extends AuditRecord, ParcelEggData {
  int getParcelId();
}
