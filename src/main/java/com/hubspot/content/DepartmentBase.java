/*
 * Turns a department into an audit egg by merging a given audit, then setting this department's
 * name and id; createAudit delegates to that conversion.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentBase implements AuditEggFactory<Egg>, DepartmentCore, IdNamed
{

  public DepartmentAuditEgg toAuditEgg(Audit instance)
  {
    return DepartmentAuditEgg.builder()
        .mergeFrom(instance)
        .setName(getName())
        .setDepartmentId(getId())
        .build();
  }

  @Override
  public Egg createAudit(Audit instance)
  {
    return toAuditEgg(instance);
  }
}
