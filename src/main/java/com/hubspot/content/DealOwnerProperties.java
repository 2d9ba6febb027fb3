/*
 * Adapts the two shared owner properties, owner id and assignment timestamp, to deals. It
 * overrides only their description and sets the dealinformation group name on the OwnerProperty
 * builders, then builds each once.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum DealOwnerProperties implements Convertible {
    hubspot_owner_id(OwnerProperty.hubspot_owner_id.getDefinition()
            .setDescription("The owner of the deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .build()),
    hubspot_owner_assigneddate(OwnerProperty.hubspot_owner_assigneddate.getDefinition()
            .setDescription("The timestamp when an owner was assigned to this deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .build());

    private final ContactProperty2 definition;

    DealOwnerProperties(ContactProperty2 definition) {
        this.definition = definition;
    }

    /**
     * Returns the stored message; no per-call work.
     */
    @Override
    public ContactProperty2 toDefinition() {
        return definition;
    }
}
