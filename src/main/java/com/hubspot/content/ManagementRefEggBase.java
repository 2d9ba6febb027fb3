package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Unsaved management reference; getEgg assigns an id and returns an EmployeeManagementAudit.
 */
@Value.Immutable
@ImmutableStyle
public abstract class ManagementRefEggBase implements Egg, ManagementRef {
    public EmployeeManagementAudit withId(final int id) {
        return EmployeeManagementAudit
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
