package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Unsaved employee reference; getEgg assigns an id and returns an EmployeeAudit.
 */
@Value.Immutable
@ImmutableStyle
public abstract class EmployeeRefEggBase implements Egg, EmployeeRef {
    public EmployeeAudit withId(final int id) {
        return EmployeeAudit
                .builder()
                .mergeFrom(this)
                .withId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return withId(id);
    }
}
