/*
 * Turns a department audit view into a DepartmentAudit carrying a given id; getEgg delegates to
 * withId.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentAuditBase implements Egg, DepartmentAuditView {

  public DepartmentAudit withId(int id) {
    // build throws BuildException unless this value supplies every other required attribute.
    return DepartmentAudit.builder()
        .fromDepartmentId(this)
        .setId(id)
        .build();
  }

  @Override
  public Identifiable getEgg(int id) {
    return withId(id);
  }
}
