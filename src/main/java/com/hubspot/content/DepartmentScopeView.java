/*
 * Read-only department scope fields shared by scope values and their eggs.
 */
package com.hubspot.content;

public interface DepartmentScopeView {
  int getDepartmentId();

  int getScopeId();

  boolean isApproved();

}
