package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Unsaved management reference; getEgg assigns an id and returns a HubspotterManagementAudit.
 */
@Value.Immutable
@ImmutableStyle
public abstract class ManagementRefEggBase implements Egg, ManagementRef {
    public HubspotterManagementAudit withId(final int id) {
        return HubspotterManagementAudit
                .builder()
                .fromHubspotterManagementRecord(this)
                .setId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return withId(id);
    }
}
