package com.hubspot.content;

/**
 * Employee reference record; employeeId names the referenced employee.
 */
public interface EmployeeRef extends AuditRecord, HubspotterEggView {
  int employeeId();
}
