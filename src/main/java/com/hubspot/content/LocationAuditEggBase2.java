/*
 * A location audit record without an id; withId, which getEgg calls, builds an identified
 * LocationAudit from this record plus the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class LocationAuditEggBase2 implements Egg, Location3 {
   public LocationAudit withId(int id) {
      return LocationAudit.builder().fromLocation(this).setId(id).build();
   }

   @Override
   public Identifiable getEgg(int id) {
      return this.withId(id);
   }
}
