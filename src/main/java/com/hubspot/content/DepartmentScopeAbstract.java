/*
 * A department scope value that produces its own audit egg; createAudit simply delegates to
 * toDraft.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentScopeAbstract implements AuditEggFactory<Egg>, DepartmentScopeView {
  public DepartmentScopeAuditEgg toDraft(final Audit audit) {
    // The builder takes the audit's fields first, then this scope's fields, then this scope's id
    // as departmentScopeId.
    return DepartmentScopeAuditEgg.builder()
        .fromAudit(audit)
        .fromScoped(this)
        .setDepartmentScopeId(getId())
        .build();
  }

  @Override
  public Egg createAudit(final Audit audit) {
    return toDraft(audit);
  }
}
