/*
 * Derives five contact activity properties from the shared NoteProperty definitions: last update,
 * activity count, contacted-note count, last contact time and next activity date. Each constant
 * starts from the matching NoteProperty builder, overrides only description and group, builds once
 * at enum initialization, and is returned unchanged by toDefinition.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum ContactNotesProperty implements Convertible {
    notes_last_updated (NoteProperty.notes_last_updated.getDefinition()
            .setDescription("The last time a note, call, email, meeting, or task was logged for a contact. This is set automatically by HubSpot based on user actions in the contact record.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    /**
     * As the descriptions state, num_notes counts all sales activities while num_contacted_notes
     * counts only calls, emails and meetings; type and label come from NoteProperty.
     */
    num_notes (NoteProperty.num_notes.getDefinition()
            .setDescription("The number of sales activities for a contact. This is set automatically by HubSpot based on user actions in the contact record.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    num_contacted_notes (NoteProperty.num_contacted_notes.getDefinition()
            .setDescription("The number of times a call, email, or meeting was logged for a contact. This is set automatically by HubSpot based on user actions in the contact record.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    notes_last_contacted (NoteProperty.notes_last_contacted.getDefinition()
            .setDescription("The last time a call, email, or meeting was logged for a contact. This is set automatically by HubSpot based on user actions in the contact record.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    notes_next_activity_date (NoteProperty.notes_next_activity_date.getDefinition()
            .setDescription("The date of the next upcoming activity for a contact. This is set automatically by HubSpot based on user actions in the contact record.")
            .setGroupName(PropertyGroup2.contactinformation.name())
            .build()),
    ;

    /**
     * Built once per constant, then shared by all callers of toDefinition.
     */
    private final ContactProperty2 property;

    ContactNotesProperty(final ContactProperty2 property) {
        this.property = property;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return this.property;
    }
}
