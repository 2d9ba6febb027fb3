/*
 * An immutable department scope audit that has no id yet. withId, and getEgg through it, build a
 * DepartmentScopeAudit from this view's values plus the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentScopeAuditEggBase implements Egg, DepartmentScopeAuditView {
  public DepartmentScopeAudit withId(final int id) {
    return DepartmentScopeAudit.builder().fromView(this).setId(id).build();
  }

  @Override
  public Identifiable getEgg(final int id) {
    return withId(id);
  }

}
