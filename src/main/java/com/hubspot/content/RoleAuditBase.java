/*
 * Joins audit-record and role-view accessors and adds a numeric role id.
 */
package com.hubspot.content;

public interface RoleAuditBase extends AuditRecord, RoleView {
  int getRoleId();
}
