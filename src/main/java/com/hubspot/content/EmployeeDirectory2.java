/*
 * Builds a read-only index over an employee directory protobuf record. Each record is wrapped as
 * an Employee2 and filed by username, email, optional user id, and each scope and group it lists.
 * DirectoryBuilder gathers Employee2 values, turns them back into records and hands the resulting
 * proto to the constructor, which does all indexing in one pass; after that the maps are only
 * read. PARSER turns an input stream into the record the constructor takes. Single-key lookups
 * come in find (Optional) and get forms, and the scope variants derive email and username sets
 * from the scope index.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hubspot.content.EmployeeProtos.EmployeeDirectoryRecord;
import com.hubspot.content.EmployeeProtos.EmployeeRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EmployeeDirectory2 {

  /**
   * Collects employees and turns them into a directory; add and addAll return the builder for
   * chaining, and build may be called again, each time over the current set.
   */
  public static class DirectoryBuilder {
    /**
     * Sorted by compareByName, so the built record lists employees by last name, first name and
     * username. A second employee with the same three names is dropped.
     */
    private Set<Employee2> employees = Sets.newTreeSet();
    
    public DirectoryBuilder add(Employee2 employee) {
      employees.add(employee);
      return this;
    }
    
    public DirectoryBuilder addAll(Iterable<Employee2> employees) {
      Iterables.addAll(this.employees, employees);
      return this;
    }
    
    public EmployeeDirectory2 build() {
      EmployeeDirectoryRecord.Builder directoryBuilder = EmployeeDirectoryRecord.newBuilder();
      for (Employee2 employee : employees) {
        // Records are added in the tree set's iteration order, which becomes the proto's list
        // order and so the order the constructor indexes them.
        directoryBuilder.addEmployees(employee.getRecord());
      }
      // The constructor checks the records again, so two employees the tree set kept apart can
      // still fail there on a shared username or email.
      return new EmployeeDirectory2(directoryBuilder.build());
    }
    
  }
  
  public static DirectoryBuilder builder() {
    return new DirectoryBuilder();
  }
  
  /**
   * An IOException from parsing is rethrown unchecked through Throwables.propagate.
   */
  public static Function<InputStream, EmployeeDirectoryRecord> PARSER = new Function<InputStream, EmployeeDirectoryRecord>() {

    public EmployeeDirectoryRecord parse(InputStream inputStream) {
      try {
        return EmployeeDirectoryRecord.parseFrom(inputStream);
      } catch (IOException e) {
        throw Throwables.propagate(e);
      }
    }

    @Override
    public EmployeeDirectoryRecord apply(InputStream inputStream) {
      return parse(inputStream);
    }
  };
  
  /**
   * Kept as given and returned by getProto; equals and hashCode ignore it and look only at
   * employees.
   */
  private final EmployeeDirectoryRecord proto;
  private final Set<Employee2> employees = Sets.newHashSet();
  private final Map<String, Employee2> byUsername = Maps.newHashMap();
  private final Map<Integer, Employee2> byUserId = Maps.newHashMap();
  private final Map<String, Employee2> byEmail = Maps.newHashMap();
  /**
   * Scope name to every employee holding it; the value is a set, so a scope listed twice on one
   * employee adds that employee once.
   */
  private final Map<String, Set<Employee2>> byScope = Maps.newHashMap();
  private final Map<String, Set<Employee2>> byGroup = new HashMap<>();

  /**
   * Fails with RuntimeException on a repeated record, username, email or user id. Employees
   * without a user id are left out of the user-id index.
   */
  public EmployeeDirectory2(EmployeeDirectoryRecord proto) {
    this.proto = proto;

    // Records are indexed in list order, so a clash message names the earlier employee first and
    // the later one second.
    for (EmployeeRecord employee : proto.getEmployeesList()) {
      final Employee2 s = new Employee2(employee);
      // Runs first, so an exact copy is reported as such rather than as a username clash.
      if (!employees.add(s)) {
        throw new RuntimeException(String.format("Two employee records returned that seem exactly the same! %s", s));
      }

      // put returns the entry it replaced, so a non-null result means the key was already taken;
      // the thrown exception then discards the whole half-built directory.
      final Employee2 prevUser = byUsername.put(s.getUsername(), s);
      if (prevUser != null) {
        throw new RuntimeException(String.format("Two active employees with the same username!?  %s %s", prevUser, s));
      }

      final Employee2 prevEmail = byEmail.put(s.getEmail(), s);
      if (prevEmail != null) {
        throw new RuntimeException(String.format("Two active employees with the same email!?  %s %s", prevEmail, s));
      }

      // Employees without a user id stay out of byUserId, so findByUserId is absent for them.
      if (s.hasUserId()) {
        final Employee2 prevUserId = byUserId.put(s.getUserId(), s);
        if (prevUserId != null) {
          throw new RuntimeException(String.format("Two active employees with the same user id!?  %s %s", prevUserId, s));
        }
      }

      // The set for a scope is created the first time that scope is seen; two employees with scope
      // "x" leave byScope mapping "x" to a set of both.
      for (String scope : s.getScopes()) {
        if (!byScope.containsKey(scope)) {
          byScope.put(scope, Sets.<Employee2> newHashSet());
        }
        byScope.get(scope).add(s);
      }

      // Groups are indexed the same way as scopes, in their own map with their own empty-result
      // rule.
      for (String group : s.getGroups()) {
        if (!byGroup.containsKey(group)) {
          byGroup.put(group, new HashSet<Employee2>());
        }
        byGroup.get(group).add(s);
      }
    }
  }

  public EmployeeDirectoryRecord getProto() {
    return proto;
  }

  
  /**
   * The get variants throw IllegalStateException when nothing matches. Keys are compared exactly,
   * with no case folding.
   */
  public Employee2 getByEmail(String email) {
    return findByEmail(email).get();
  }
  
  public Optional<Employee2> findByEmail(String email) {
    return Optional.fromNullable(byEmail.get(email));
  }

  public Employee2 getByUsername(String username) {
    return findByUsername(username).get();
  }
  
  public Optional<Employee2> findByUsername(String username) {
    return Optional.fromNullable(byUsername.get(username));
  }

  public Employee2 getByUserId(int userId) {
    return findByUserId(userId).get();
  }
  
  public Optional<Employee2> findByUserId(int userId) {
    return Optional.fromNullable(byUserId.get(userId));
  }

  public Set<Employee2> getEmployees() {
    // Returns the field itself, not a copy, so a caller's changes alter the directory's
    // membership.
    return employees;
  }
  
  /**
   * Never null: an unknown scope yields a new, empty, mutable set.
   */
  public Set<Employee2> getByScope(String scope) {
    Set<Employee2> result = byScope.get(scope);
    if (result == null) {
      return Sets.newHashSet();
    } else {
      // A known scope returns the index's own set, so, unlike the fallback, changes to it affect
      // later lookups.
      return result;
    }
  }

  public Set<Employee2> getByScope(AccessLevel scope) {
    // Looks up by the level's name, so a string and an AccessLevel with that name reach the same
    // entry.
    return getByScope(scope.getName());
  }

  public Set<String> getEmails() {
    return byEmail.keySet();
  }
  
  public Set<String> getEmailsByScope(String scope) {
    // Built fresh on each call from the scope's employees.
    Set<String> emails = Sets.newHashSet();
    for (Employee2 employee : getByScope(scope)) {
      emails.add(employee.getEmail());
    }
    return emails;
  }
  
  public Set<String> getEmailsByScope(AccessLevel scope) {
    return getEmailsByScope(scope.getName());
  }

  public Set<String> getUsernames() {
    return byUsername.keySet();
  }
  
  public Set<String> getUsernamesByScope(String scope) {
    Set<String> usernames = Sets.newHashSet();
    for (Employee2 employee : getByScope(scope)) {
      usernames.add(employee.getUsername());
    }
    return usernames;
  }

  public Set<String> getUsernamesByScope(AccessLevel scope) {
    return getUsernamesByScope(scope.getName());
  }

  /**
   * An unknown group yields an immutable empty set, unlike getByScope.
   */
  public Set<Employee2> getByGroup(String group) {
    Set<Employee2> employees = byGroup.get(group);
    if (employees == null) {
      return Collections.emptySet();
    }
    return employees;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass rather than instanceof, so a subclass instance never equals a plain directory.
    if (o == null || getClass() != o.getClass()) return false;

    EmployeeDirectory2 that = (EmployeeDirectory2) o;
    // Compares employees as a set, so record order in the two protos does not matter.
    return employees.equals(that.employees);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode hashes a one-element array, giving 31 plus the set's hash; like equals, it
    // uses only the employees.
    return Objects.hashCode(employees);
  }
  
  @Override
  public String toString() {
    // Shows only the email keys, in the map's iteration order.
    return Objects.toStringHelper(this).add("emails", getEmails()).toString();
  }
  
}
