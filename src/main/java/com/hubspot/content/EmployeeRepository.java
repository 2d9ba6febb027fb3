/*
 * Read-only contract for getting the employee directory, looking employees up by username or
 * email, and checking whether two identifiers match.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public interface EmployeeRepository {

  EmployeeDirectory2 getDirectory();

  Employee2 getByUsername(String username);

  Optional<Employee2> findByUsername(String username);

  Optional<Employee2> findByEmail(String email);

  boolean sameIdentity(String one, String other);

}
