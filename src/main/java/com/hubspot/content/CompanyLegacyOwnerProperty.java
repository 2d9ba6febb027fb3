/*
 * Defines two deprecated company properties, owner email and owner name, each as a fixed
 * ContactProperty2 built once when the enum is initialized and handed out unchanged through
 * toDefinition. Both are plain string fields with a text widget in the company information group,
 * editable, searchable and not calculated, with display orders 0 and 1 that put email before name.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

@Deprecated
public enum CompanyLegacyOwnerProperty implements Convertible {
    /**
     * The option list is cleared and then given an empty collection, so this text field ends up
     * with no options; ownername repeats the same pattern.
     */
    owneremail(
            ContactProperty2.newBuilder()
                    .setInternalName("owneremail")
                    .setLabel("HubSpot Owner Email")
                    .setDescription("HubSpot owner email for this company or organization")
                    .setGroupName(PropertyGroup2.companyinformation.name())
                    .setType(FieldType.string)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setDisplayOrder(0)
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(false)
                    .build()
    ),
    ownername(
            ContactProperty2.newBuilder()
                    .setInternalName("ownername")
                    .setLabel("HubSpot Owner Name")
                    .setDescription("HubSpot owner name for this company or organization")
                    .setGroupName(PropertyGroup2.companyinformation.name())
                    .setType(FieldType.string)
                    .setWidget("text")
                    .setReadOnly(false)
                    .clearOptions().addAllOptions(Collections.emptyList())
                    .setDisplayOrder(1)
                    .setHubspotDefined(false)
                    .setEditable(true)
                    .setSearchable(true)
                    .setCalculated(false)
                    .build()
    ),
    ;


    /**
     * Set once by the constructor; every toDefinition call returns this same object.
     */
    private final ContactProperty2 property;

    CompanyLegacyOwnerProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
