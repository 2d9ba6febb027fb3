/*
 * Base for Locations that builds new collections from the element streams produced by the
 * inherited streamWith and streamByIds helpers, collecting them into sets and passing them through
 * Locations.of for validation.
 */
package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class LocationsBase extends CollectionBase<Location2> {
   public Locations ofIterable(Iterable<Location2> iter) {
      return Locations.of(this.streamWith(iter).collect(Collectors.toSet()));
   }

   public Locations ofIds(Set<Integer> ids) {
      return Locations.of(this.streamByIds(ids).collect(Collectors.toSet()));
   }
}
