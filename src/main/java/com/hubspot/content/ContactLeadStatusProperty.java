/*
 * Adapts the shared hs_lead_status definition for contacts by overriding its description and
 * group, building it once and returning it from toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum ContactLeadStatusProperty implements Convertible {
    hs_lead_status (LeadStatusProperty.hs_lead_status.getDefinition()
            .setDescription("The contact's sales, prospecting or outreach status")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    ;

    private final ContactProperty2 property;

    ContactLeadStatusProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
