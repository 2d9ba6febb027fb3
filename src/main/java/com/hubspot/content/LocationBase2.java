/*
 * Abstract base for Location2 that builds a LocationAuditEgg from the given audit's details plus
 * this location's name and id; createAudit simply delegates to toEgg.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class LocationBase2 implements AuditEggFactory<Egg>, LocationNamed, NamedIdentified {
   public LocationAuditEgg toEgg(Audit audit) {
      return LocationAuditEgg.builder().fromAuditDetails(audit).setName(this.getName()).setLocationId(this.getId()).build();
   }

   @Override
   public Egg createAudit(Audit audit) {
      return this.toEgg(audit);
   }
}
