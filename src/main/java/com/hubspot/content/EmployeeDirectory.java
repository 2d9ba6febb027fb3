/*
 * Holds an EmployeeDirectoryProto and indexes its employees by username and by email, with each
 * key mapping to a list because several records may share it. The Builder collects Employee
 * objects, sorts them by username and writes their protos into a new directory proto. The
 * constructor throws when a record equals an earlier one. Equality and hash compare the employee
 * sets, not the proto, so directories listing the same records in a different order are equal.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public class EmployeeDirectory {

  public static class Builder {

    /**
     * Only a record equal to one already added is ignored; build() writes employees in username
     * order (Employee.compareTo), records sharing a username in the order they were added.
     */
    private Set<Employee> employees;

    public Builder() {
      this.employees = Sets.newLinkedHashSet();
    }

    public Builder addEmployee(Employee employee) {
      this.employees.add(employee);
      return this;
    }

    public Builder addEmployees(Iterable<Employee> employees) {
      Iterables.addAll(this.employees, employees);
      return this;
    }

    public EmployeeDirectory build() {
      EmployeeProtos.EmployeeDirectoryProto.Builder directory = EmployeeProtos.EmployeeDirectoryProto.newBuilder();

      // sortedCopy leaves the builder's set untouched, so build can be called again after more
      // additions.
      for (Employee employee : Ordering.<Employee>natural().sortedCopy(employees)) {
        directory.addEmployees(employee.getProto());
      }

      return new EmployeeDirectory(directory.build());
    }
  }

  public static Builder builder() {
      return new Builder();
  }

  /**
   * Guava Function that reads a whole directory proto from the stream; an IOException is rethrown
   * unchecked through Throwables.propagate.
   */
  public static Function<InputStream, EmployeeProtos.EmployeeDirectoryProto> PROTO_PARSER = new Function<InputStream, EmployeeProtos.EmployeeDirectoryProto>() {
    public EmployeeProtos.EmployeeDirectoryProto parse(InputStream inputStream) {
      try {
        EmployeeProtos.EmployeeDirectoryProto directory = EmployeeProtos.EmployeeDirectoryProto.parseFrom(inputStream);

        return directory;
      } catch (IOException ex) {
        throw Throwables.propagate(ex);
      }
    }

    @Override
    public EmployeeProtos.EmployeeDirectoryProto apply(InputStream inputStream) {
      return parse(inputStream);
    }
  };

  private final EmployeeProtos.EmployeeDirectoryProto proto;

  /**
   * Hash set keyed on Employee.equals, that is on full proto equality.
   */
  private final Set<Employee> employees = Sets.newHashSet();

  private final ListMultimap<String, Employee> employeesByUsername = ArrayListMultimap.create();
  private final ListMultimap<String, Employee> employeesByEmail = ArrayListMultimap.create();

  public EmployeeDirectory(EmployeeProtos.EmployeeDirectoryProto directory) {
    this.proto = directory;

    for (EmployeeProtos.EmployeeProto employeeProto : proto.getEmployeesList()) {
      Employee employee = new Employee(employeeProto);

      // Only an exact proto match counts as a duplicate; two records that share a username but
      // differ in any other field are both kept.
      if (!employees.add(employee)) {
        throw new RuntimeException(String.format("Two exployee records returned that seem exactly the same! %s", employee));
      }

      // Keys come from the raw getters, so a record without a username or email is indexed under
      // the proto default.
      employeesByUsername.put(employee.getUsername(), employee);
      employeesByEmail.put(employee.getEmail(), employee);
    }
  }

  public EmployeeProtos.EmployeeDirectoryProto getProto() {
    return proto;
  }

  public List<Employee> findByEmail(String email) {
    // ArrayListMultimap.get returns an empty list for an unknown key, never null, and the list is
    // a live view of the index.
    return employeesByEmail.get(email);
  }

  public List<Employee> findByUsername(String username) {
    return employeesByUsername.get(username);
  }

  public Set<Employee> getEmployees() {
    // Returns the internal set itself, not a copy.
    return employees;
  }

  public Set<String> getEmails() {
    // The multimap's distinct keys, with each email listed once however many records share it.
    return employeesByEmail.keySet();
  }

  public Set<String> getUsernames() {
    return employeesByUsername.keySet();
  }

  @Override
  public boolean equals(Object otherObject) {
    if (this == otherObject) {
      return true;
    }
    if ((otherObject == null) || (getClass() != otherObject.getClass())) {
      return false;
    }

    final EmployeeDirectory employeeDirectory = (EmployeeDirectory) otherObject;

    return employees.equals(employeeDirectory.employees);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(employees);
  }

  @Override
  public String toString() {
    // Lists only the email keys, not the full records.
    return Objects.toStringHelper(this)
      .add("emails", getEmails())
      .toString();
  }
}
