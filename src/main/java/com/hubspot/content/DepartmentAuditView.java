package com.hubspot.content;

/**
 * Joins AuditRecord and Named2 with a department id. Builder.from reads all three.
 */
public interface DepartmentAuditView extends AuditRecord, Named2 {
  int getDepartmentId();
}
