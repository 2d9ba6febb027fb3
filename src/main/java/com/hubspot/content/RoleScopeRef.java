/*
 * Combines audit-record and role-scope data, adding the role scope's integer id.
 */
package com.hubspot.content;

public interface RoleScopeRef extends AuditRecord, RoleScopeData {
  int getRoleScopeId();
}
