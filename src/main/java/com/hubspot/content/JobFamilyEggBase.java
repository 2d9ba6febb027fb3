/*
 * Job family before it has an id; withId copies its job family fields into a JobFamily with the
 * given id, which getEgg returns.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class JobFamilyEggBase implements Egg, JobFamilyNamed {
    public JobFamily withId(int familyId) {
        return JobFamily.builder()
            .fromJobFamilyFields(this)
            .setId(familyId)
            .build();
    }

    @Override
    public Identifiable getEgg(int newId) {
        return withId(newId);
    }
}
