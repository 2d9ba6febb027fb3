package com.hubspot.content;

/**
 * Joins AuditRecord and Named3 with a department id. Builder.from reads all three.
 */
public interface DepartmentAuditView extends AuditRecord, Named3 {
  int getDepartmentId();
}
