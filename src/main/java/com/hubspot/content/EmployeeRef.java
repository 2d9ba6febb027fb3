package com.hubspot.content;

/**
 * Employee reference record; hubspotterId names the referenced employee.
 */
public interface EmployeeRef extends AuditRecord, HubspotterEggView, HubspotterRef {
}
