/*
 * Builds Departments sets from this collection, either from given records passed through
 * streamWith or by keeping items whose id is in a given set.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentCollectionBase extends CollectionBase<Department>
{

  // Factory Methods

  public Departments ofDepartments(Iterable<Department> records)
  {
    return Departments.of(streamWith(records).collect(Collectors.toSet()));
  }

  public Departments ofIds(Set<Integer> ids)
  {
    // An empty ids set yields an empty Departments, and collecting to a set drops duplicates by
    // Department equality on name and id.
    return Departments.of(streamItems().filter(d -> ids.contains(d.getId())).collect(Collectors.toSet()));
  }
}
