/*
 * Adapts five shared note activity properties to deals. Each starts from the NoteProperty
 * definition builder, gets a deal-specific description and the dealinformation group name, and is
 * then built once at class initialisation and returned by toDefinition. Four of them also force
 * the value read-only; notes_last_updated keeps whatever read-only setting its NoteProperty
 * definition carries.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.ContactProperty2;

public enum DealNotesProperties implements Convertible {
    notes_last_updated(NoteProperty.notes_last_updated.getDefinition()
            .setDescription("The last time a note, call, email, meeting, or task was logged for a deal." +
                    " This is set automatically by HubSpot based on user actions in the deal record.")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .build()),
    /**
     * Only description, group and read-only flag are overridden; name, type and field type stay as
     * NoteProperty defines them.
     */
    num_notes(NoteProperty.num_notes.getDefinition()
            .setDescription("Number of sales activities for this deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .build()),
    num_contacted_notes(NoteProperty.num_contacted_notes.getDefinition()
            .setDescription("The number of times a call, email or meeting was logged for this deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .build()),
    notes_last_contacted(NoteProperty.notes_last_contacted.getDefinition()
            .setDescription("The last timestamp when a call, email or meeting was logged for this deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .build()),
    notes_next_activity_date(NoteProperty.notes_next_activity_date.getDefinition()
            .setDescription("The date of the next upcoming activity for this deal")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .build());

    private final ContactProperty2 definition;

    /**
     * Takes the built message, so each chain above runs once.
     */
    DealNotesProperties(ContactProperty2 definition) {
        this.definition = definition;
    }

    @Override
    public ContactProperty2 toDefinition() {
        return definition;
    }
}
