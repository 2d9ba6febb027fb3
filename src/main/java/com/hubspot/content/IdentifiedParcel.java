package com.hubspot.content;

/**
 * Combines AuditRecord and ParcelMeta with a secondary integer id.
 */
public interface IdentifiedParcel extends AuditRecord, ParcelMeta {
  int getSecondaryId();
}
