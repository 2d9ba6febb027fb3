/*
 * Builds a directory of two employees that have only an email, then checks that neither is dropped
 * and that a lookup by email finds exactly one.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmployeeDirectoryTest {

  @Test
  public void employeesWithOnlyAnEmailAreAllKept() {
    EmployeeDirectory directory = EmployeeDirectory.builder()
        .addEmployee(Employee.builder().setEmail("a@staff.example").build())
        .addEmployee(Employee.builder().setEmail("b@staff.example").build())
        .build();

    assertEquals(2, directory.getEmployees().size());
    assertEquals(1, directory.findByEmail("b@staff.example").size());
  }
}
