package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractScopeAudit implements AuditEggFactory, EmployeeTypeFields, NamedIdentified {
   public EmployeeTypeAuditEgg toRecord(Audit audit) {
      // setId runs after both copies, so this object's getId wins over any id copied earlier.
      return EmployeeTypeAuditEgg.builder().fromAudit(audit).fromBase(this).setId(this.getId()).build();
   }

   @Override
   public Egg createAudit(Audit audit) {
      return this.toRecord(audit);
   }
}
