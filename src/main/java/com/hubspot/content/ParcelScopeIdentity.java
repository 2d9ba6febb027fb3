/*
 * Adds a parcel-scope id to the audit and parcel-scope source fields.
 */
package com.hubspot.content;

public interface ParcelScopeIdentity extends AuditRecord, ParcelScopeSource {
    int getParcelScopeId();
}
