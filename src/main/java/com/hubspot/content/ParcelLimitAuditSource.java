/*
 * Adds a parcel-limit id to the audit and parcel-limit attribute contracts.
 */
package com.hubspot.content;

public interface ParcelLimitAuditSource extends AuditRecord, ParcelLimitAttributes {
  int getParcelLimitId();
}
