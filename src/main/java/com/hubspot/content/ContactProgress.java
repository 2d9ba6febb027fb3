/*
 * Holds a progress value and a contact count as an immutable pair. The constructor's @JsonProperty
 * parameters let Jackson create it from JSON with no setters, and of() is a shorthand for the
 * constructor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContactProgress {

    private final int progress;
    private final int contacts;

    public ContactProgress(@JsonProperty("progress") int progress, @JsonProperty("contacts") int contacts) {
        this.progress = progress;
        this.contacts = contacts;
    }

    public int getContacts() {
        return contacts;
    }

    public int getProgress() {
        return progress;
    }

    public static ContactProgress of(int progress, int contacts) {
        return new ContactProgress(progress, contacts);
    }
}
