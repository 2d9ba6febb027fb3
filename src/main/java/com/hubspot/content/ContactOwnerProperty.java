/*
 * Adapts the shared owner id and owner assignment date definitions to contacts, overriding each
 * builder's description and group before building once and returning the result from toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum ContactOwnerProperty implements Convertible {

    /**
     * Every other attribute, including type and label, comes unchanged from
     * OwnerProperty.hubspot_owner_id; the company enum overrides the same two fields with its own
     * text.
     */
    hubspot_owner_id (OwnerProperty.hubspot_owner_id.getDefinition()
            .setDescription("The owner of a contact. This can be any HubSpot user or Salesforce integration user, and can be set manually or via Workflows.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),

    hubspot_owner_assigneddate (OwnerProperty.hubspot_owner_assigneddate.getDefinition()
            .setDescription("The most recent date a HubSpot Owner was assigned to a contact. This is set automatically by HubSpot and can be used for segmentation and reporting.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    ;

    private final ContactProperty2 property;

    ContactOwnerProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
