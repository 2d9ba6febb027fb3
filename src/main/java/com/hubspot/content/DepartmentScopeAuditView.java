/*
 * Read view combining audit and department-scope accessors with a department-scope id.
 */
package com.hubspot.content;

public abstract interface DepartmentScopeAuditView extends AuditRecord, DepartmentScopeView {
   public abstract int getDepartmentScopeId();
}
