/*
 * Serves a hard-coded directory of five sample employees, built once in a static initializer and
 * shared by every instance, so each lookup sees the same data. A helper builds each employee by
 * copying the profile fields, adding the given groups, and deriving scopes from those groups
 * through a shared mapper. Lookups go straight to the directory, and identity comparison is plain
 * string equality.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

public class FixedEmployeeRepository implements EmployeeRepository {

  /**
   * This must be declared above the static block, because static initializers run in textual order
   * and buildEmployee reads this mapper while DIRECTORY is being built; moving it below would
   * leave it null at that point.
   */
  private static final GroupScopes scopeMapper = new StaticGroupScopesProvider().getGroupScopes();

  private static final EmployeeDirectory2 DIRECTORY;
  static {
    EmployeeDirectory2.DirectoryBuilder builder = EmployeeDirectory2.builder();

    // The arguments are username, email, first and last name, department, subdepartment, title,
    // description, location and creation timestamp, then any number of group names.
    builder.add(buildEmployee("asmith", "asmith@corp.example",
        "Alice", "Smith",
        "Engineering", "Development", "Technical Lead", "Team Lead", "Cambridge", 1248474920000L,
        "BU-Engineering", "Team-AppSystems", "jita-users", "impersonate-users"
        ));
    builder.add(buildEmployee("bjones", "bjones@corp.example",
        "Bob", "Jones",
        "Engineering", "Development", "Site Reliability Engineer", "Site reliability engineer", "Cambridge", 1375292582000L,
        "BU-Engineering", "jita-users"));
    builder.add(buildEmployee("cbrown", "cbrown@corp.example",
        "Carol", "Brown",
        "Engineering", "Development", "Software Engineer", "Software Engineer", "Cambridge", 1361982899000L,
        "BU-Engineering", "Team-AppSystems", "jita-users", "impersonate-users"
        ));
    builder.add(buildEmployee("dgreen", "dgreen@corp.example",
        "Dave", "Green",
        "Customer Support", "Core Support", "Manager, Customer Success and Adoption", "Manager - Customer Success and Adoption", "Cambridge", 1270478898000L,
        "BU-Engineering", "jita-users"));
    builder.add(buildEmployee("ewhite", "ewhite@corp.example",
        "Eve", "White",
        "Sales", "Enterprise Sales", "Principal Inbound Marketing Specialist L3", "Inbound Marketing Specialist", "Cambridge", 1272647700000L,
        "BU-Sales"));

    DIRECTORY = builder.build();
  }

  private static Employee2 buildEmployee(String username, String email, String firstName, String lastName,
                                        String department, String subdepartment, String title, String description, String location, long createdAt, String... groups) {
    Employee2.EmployeeBuilder builder = Employee2.builder();

    builder.setUsername(username);
    builder.setEmail(email);
    builder.setFirstName(firstName);
    builder.setLastName(lastName);
    builder.setDepartment(department);
    builder.setSubdepartment(subdepartment);
    builder.setTitle(title);
    builder.setDescription(description);
    builder.setLocation(location);
    builder.setCreatedAt(createdAt);

    // Groups are added in the order given; an empty varargs list adds none.
    for (String group : groups) {
      builder.addGroup(group);
    }

    // Scopes come only from this employee's groups; Lists.newArrayList copies the varargs array
    // into a new mutable list before it is handed to the mapper.
    builder.setScopes(scopeMapper.getScopesForGroups(Lists.newArrayList(groups)));

    return builder.build();
  }

  @Override
  public EmployeeDirectory2 getDirectory() {
    return DIRECTORY;
  }

  @Override
  public Employee2 getByUsername(String username) {
    // Unlike findByUsername, this returns the employee directly instead of wrapping it in an
    // Optional.
    return getDirectory().getByUsername(username);
  }

  @Override
  public Optional<Employee2> findByUsername(String username) {
    return getDirectory().findByUsername(username);
  }

  @Override
  public Optional<Employee2> findByEmail(String email) {
    return getDirectory().findByEmail(email);
  }

  @Override
  public boolean sameIdentity(String one, String other) {
    // The match is exact and case-sensitive, so "asmith" and "ASmith" differ; a null first
    // argument throws NullPointerException, while a null second argument returns false.
    return one.equals(other);
  }

}
