/*
 * Base for name-only location eggs; giving it an id copies the name into a Location2 with that id,
 * which getEgg returns.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class LocationEggBase implements Egg, LocationNamed {
   public Location2 withId(int id) {
      return Location2.builder().fromNamed(this).id(id).build();
   }

   @Override
   public Identifiable getEgg(int id) {
      return this.withId(id);
   }
}
