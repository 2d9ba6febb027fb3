package com.hubspot.content;

import java.util.Set;
import java.util.stream.Collectors;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class JobFamiliesBase extends NamedIdSet<JobFamily> {
    /**
     * Results are collected into a set, so families that are equal (same name and id) collapse to
     * one.
     */
    public JobFamilies toJobFamiliesFrom(Iterable<JobFamily> items) {
        return JobFamilies.of(streamWith(items).collect(Collectors.toSet()));
    }

    public JobFamilies toJobFamiliesById(Set<Integer> familyIds) {
        return JobFamilies.of(streamWithIds(familyIds).collect(Collectors.toSet()));
    }
}
