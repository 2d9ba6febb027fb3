/*
 * Holds audit data without an id; withId, which getEgg also uses, copies these attributes through
 * a builder, sets the id and builds an EmployeeTypeAudit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmployeeTypeAuditBase implements Egg, EmployeeTypeAuditAttributes {
  public EmployeeTypeAudit withId(int value) {
    return EmployeeTypeAudit.builder().fromAuditAttributes(this).setId(value).build();
  }
  @Override
  public Identifiable getEgg(int withId) {
    return withId(withId);
  }
}
