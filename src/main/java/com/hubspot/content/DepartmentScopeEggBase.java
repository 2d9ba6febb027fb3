/*
 * An unsaved department scope: getEgg attaches a stored id through withId, which yields a full
 * DepartmentScope.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentScopeEggBase implements Egg, DepartmentScopeView {
  /**
   * Derived, so every egg reports unapproved, and JSON cannot set this flag.
   */
  @Override
  @Value.Derived
  public boolean isApproved() { return false; }

  public DepartmentScope withId(final int id) {
    return DepartmentScope.builder().mergeFrom(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(final int id) {
    return withId(id);
  }

}
