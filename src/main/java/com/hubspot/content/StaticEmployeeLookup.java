/*
 * EmployeeLookup backed by a directory of two fixed employees, built once in a static initializer.
 * get looks the username up in that directory and returns the matching list, which is empty when
 * the username is unknown.
 */
package com.hubspot.content;

import java.util.List;

public class StaticEmployeeLookup implements EmployeeLookup {

  private static final EmployeeDirectory DIRECTORY;
  static {
    EmployeeDirectory.Builder builder = EmployeeDirectory.builder();

    builder.addEmployee(createEmployee("employee1", "employee1@staff.example"));
    builder.addEmployee(createEmployee("employee2", "employee2@staff.example"));

    DIRECTORY = builder.build();
  }

  private static Employee createEmployee(String username, String email) {
    Employee.Builder builder = Employee.builder();

    builder.setUsername(username);
    builder.setEmail(email);
    return builder.build();
  }

  @Override
  public EmployeeDirectory getDirectory() {
    return DIRECTORY;
  }

  @Override
  public List<Employee> get(String username) {
    EmployeeDirectory directory = getDirectory();
    // Exact match only: stored usernames were lower-cased by the builder, but the query is not, so
    // "Employee1" finds nothing.
    return directory.findByUsername(username);
  }
}
