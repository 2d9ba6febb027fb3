package com.hubspot.content;

/**
 * Attributes of a location audit record: the location id, its name and the audit action.
 */
public interface Location3 extends LocationAuditRecord {
}
