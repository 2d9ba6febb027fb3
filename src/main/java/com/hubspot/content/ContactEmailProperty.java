/*
 * Defines one email-information property counting marketing email sends since the contact's last
 * engagement, built once as a calculated, searchable number field with no options and returned by
 * toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;

import java.util.Collections;

public enum ContactEmailProperty implements Convertible {
    /**
     * Grouped under emailinformation rather than contactinformation, and no display order is set.
     */
    hs_email_sends_since_last_engagement (ContactProperty2.newBuilder()
            .setInternalName("hs_email_sends_since_last_engagement")
            .setLabel("Sends Since Last Engagement")
            .setDescription("This property tracks how many marketing emails have been sent to a contact since they last engaged with one.")
            .setGroupName(PropertyGroup2.emailinformation.name())
            .setType(FieldType.number)
            .setWidget("text")
            .setReadOnly(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setHubspotDefined(false)
            .setEditable(true)
            .setSearchable(true)
            .setCalculated(true)
            .build()),
    ;

    /**
     * Shared definition returned by every toDefinition call.
     */
    private final ContactProperty2 property;

    ContactEmailProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
