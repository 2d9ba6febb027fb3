/*
 * Defines two deprecated contact properties for the owner's email and name, each a fixed editable,
 * searchable, non-calculated text field in the contact information group, built once and returned
 * by toDefinition. They share internal names with the company legacy owner properties but carry
 * contact-specific labels marked legacy and their own group.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

@Deprecated
public enum ContactLegacyOwnerProperty implements Convertible{

    /**
     * Both constants use display order 6, so that value alone does not fix which of the two comes
     * first.
     */
    owneremail(
            ContactProperty2.newBuilder()
                    .setInternalName("owneremail")
                    .setLabel("HubSpot Owner Email (legacy)")
                    .setDescription("A legacy property used to identify the email address of the owner of the contact. This property is no longer in use.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.string)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setDisplayOrder(6)
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(false)
                    .build()
    ),

    /**
     * Matches owneremail setting for setting apart from name, label and description.
     */
    ownername(
            ContactProperty2.newBuilder()
                    .setInternalName("ownername")
                    .setLabel("HubSpot Owner Name (legacy)")
                    .setDescription("A legacy property used to identify the name of the owner of the contact. This property is no longer in use.")
                    .setGroupName(PropertyGroup2.contactinformation.name())
                    .setType(FieldType.string)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setDisplayOrder(6)
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(false)
                    .build()
    );

    /**
     * Set once per constant; toDefinition hands back this instance.
     */
    private final ContactProperty2 property;

    ContactLegacyOwnerProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
