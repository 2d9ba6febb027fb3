/*
 * Read-only snapshot of hubspotters, built once by of. The constructor drops equal duplicates into
 * an immutable set, then indexes that set by id for findById.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

/**
 * A snapshot of all hubspotters, indexed by id.
 */
public final class HubspottersInventory {
  private final Set<Hubspotter2> all;
  private final ImmutableMap<Integer, Hubspotter2> byId;

  private HubspottersInventory(Collection<Hubspotter2> hubspotters) {
    this.all = ImmutableSet.copyOf(hubspotters);
    ImmutableMap.Builder<Integer, Hubspotter2> builder = ImmutableMap.builder();
    for (Hubspotter2 hubspotter : all) {
      // ImmutableMap.Builder.build throws on a repeated key, so two unequal hubspotters that share
      // an id make construction fail.
      builder.put(hubspotter.getId(), hubspotter);
    }
    this.byId = builder.build();
  }

  public static HubspottersInventory of(Collection<Hubspotter2> hubspotters) {
    return new HubspottersInventory(hubspotters);
  }

  public Set<Hubspotter2> getAll() {
    return all;
  }

  public Optional<Hubspotter2> findById(int id) {
    // An unknown id gives an empty Optional.
    return Optional.ofNullable(byId.get(id));
  }
}
