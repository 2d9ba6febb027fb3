/*
 * Takes the builder from the shared engagements_last_meeting_booked definition, gives it a
 * contact-specific description and the contact information group, and stores the built property
 * that toDefinition returns.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum ContactMeetingProperty implements Convertible {
    engagements_last_meeting_booked (EngagementProperty.engagements_last_meeting_booked.getDefinition()
            .setDescription("The date of the most recent meeting booked from the Meetings app.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    ;

    private final ContactProperty2 property;

    ContactMeetingProperty(final ContactProperty2 property) {
        this.property = property;
    }


    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
