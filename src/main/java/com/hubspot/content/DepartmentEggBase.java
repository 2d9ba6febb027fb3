/*
 * An immutable department that has no id yet. withId copies this department's values through
 * copyOfNamed into a new Department, sets the id, and getEgg hands off to it.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentEggBase implements Egg, DepartmentCore {

  public Department withId(int id) {
    return Department.builder()
        .copyOfNamed(this)
        .setId(id)
        .build();
  }

  @Override
  public Identifiable getEgg(int identity)
  {
    return withId(identity);
  }
}
