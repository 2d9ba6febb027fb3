/*
 * Joins the audit-record and name contracts and adds an employee type id.
 */
package com.hubspot.content;

public interface EmployeeTypeAuditAttributes extends AuditRecord, Named4 {
  int getEmployeeTypeId();
}
