package com.hubspot.content;

import com.google.common.base.Optional;

public interface EmployeeRepository {

  EmployeeDirectory getDirectory();

  Employee getByUsername(String username);

  Optional<Employee> findByUsername(String username);

  Optional<Employee> findByEmail(String email);

  /**
   * How the two strings are compared is left to each implementation; the fixed one uses exact
   * equality.
   */
  boolean sameIdentity(String one, String other);

}
