/*
 * Outcomes a merge request can report, each paired with a fixed message that getMessage returns.
 */
package com.hubspot.content;

public enum MergeStatus {
    SUCCESS("successfully merged vids"),
    ALREADY_LINKED("vid is already linked to canonicalVid"),
    INVALID_CANONICAL_VID("canonical vid does not exist, is deleted, or has no email"),
    INVALID_VID_TO_MERGE("vid to merge does not exist, is deleted, or is not a contact"),
    QUEUED("merge submitted for processing");

    private final String message;

    private MergeStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
