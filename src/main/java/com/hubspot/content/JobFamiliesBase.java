/*
 * Abstract base for the immutable JobFamilies value. It exposes its family set to CollectionBase
 * and builds lookup maps and filtered JobFamilies from that set.
 */
package com.hubspot.content;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class JobFamiliesBase extends CollectionBase<JobFamily> {
    public abstract Set<JobFamily> getAll();

    @Override
    public Set<JobFamily> getItems() {
        return getAll();
    }

    /**
     * JobFamilies overrides this to compute the map once and cache it.
     */
    public Map<String, JobFamily> getMapByName() {
        return indexByName();
    }

    public Map<Integer, JobFamily> getMapById() {
        return indexById();
    }

    /**
     * Collecting into a Set drops families that are equal by name and id.
     */
    public JobFamilies toJobFamiliesFrom(Iterable<JobFamily> items) {
        return JobFamilies.of(streamWith(items).collect(Collectors.toSet()));
    }

    public JobFamilies toJobFamiliesById(Set<Integer> familyIds) {
        return JobFamilies.of(streamByIds(familyIds).collect(Collectors.toSet()));
    }
}
