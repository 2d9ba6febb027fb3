/*
 * Turns an unsaved employee–management pair into a saved EmployeeManagement once an id is
 * assigned.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class EmployeeManagementEggBase implements Egg, EmployeeManagementPair {
    public EmployeeManagement withId(final int id) {
        // Both pair ids and the id are set here, so build's required-field check passes.
        return EmployeeManagement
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
