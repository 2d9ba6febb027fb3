/*
 * Two int ids shared by saved and unsaved management links.
 */
package com.hubspot.content;

public interface EmployeeManagementPair {
  int employeeId();

  int managementId();
}
