package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Unsaved employee reference; getEgg assigns an id and returns a HubspotterAudit.
 */
@Value.Immutable
@ImmutableStyle
public abstract class EmployeeRefEggBase implements Egg, EmployeeRef {
    public HubspotterAudit withId(final int id) {
        return HubspotterAudit
                .builder()
                .fromHubspotterIdentified(this)
                .setId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return withId(id);
    }
}
