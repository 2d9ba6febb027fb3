/*
 * Combines the audit fields of AuditRecord and the name from Named with a location id.
 */
package com.hubspot.content;

public interface LocationAuditRecord
    extends AuditRecord, Named
{
   int getLocationId();
}
