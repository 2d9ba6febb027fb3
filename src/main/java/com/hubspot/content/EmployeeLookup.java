package com.hubspot.content;

import java.util.List;

/**
 * get may return several employees, since usernames are not unique in a directory.
 */
public interface EmployeeLookup {
  public EmployeeDirectory getDirectory();

  /** Returns employees for a specified username. */
  public List<Employee> get(String username);
}
