package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractEmployeeType implements AuditEggFactory<Egg>, Named4, NamedIdentified {
   public EmployeeTypeAuditEgg toRecord(Audit audit) {
      // setEmployeeTypeId runs after both copies, so this object's getId wins over any id copied earlier.
      return EmployeeTypeAuditEgg.builder().fromAuditRecord(audit).fromNamed(this).setEmployeeTypeId(this.getId()).build();
   }

   @Override
   public Egg createAudit(Audit audit) {
      return this.toRecord(audit);
   }
}
