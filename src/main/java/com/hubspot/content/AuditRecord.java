/*
 * Read-only view of an audit entry: its action, its time and its auth source.
 */
package com.hubspot.content;

public interface AuditRecord {

  AuditAction getAction();

  long getActionAt();

  String getAuthSource();
}
