/*
 * Defines one calculated boolean contact property telling whether the contact is currently
 * enrolled in a sequence, built once and returned by toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

public enum ContactSequenceProperty implements Convertible {
    /**
     * The boolean type uses the booleancheckbox widget and takes its choices from
     * PropertyOptions2.BOOLEAN_OPTIONS instead of an empty list, unlike the text fields in the
     * other enums.
     */
    hs_sequences_is_enrolled (ContactProperty2.newBuilder()
            .setInternalName("hs_sequences_is_enrolled")
            .setLabel("Currently in Sequence")
            .setDescription("A yes/no field that indicates whether the contact is currently in a Sequence.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .setType(FieldType.bool)
            .setWidget("booleancheckbox")
            .setReadOnly(false)
            .clearOptions().addAllOptions(PropertyOptions2.BOOLEAN_OPTIONS)
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()
    )
    ;

    /**
     * Set once per constant by the constructor.
     */
    private final ContactProperty2 property;

    ContactSequenceProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
