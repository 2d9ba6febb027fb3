/*
 * Immutable pairing of an Activity record with its SourceRule details; references are stored as
 * given.
 */
package com.hubspot.content;

public class MarkerRecord {
    private final ContentModels.Activity marker;
    private final SourceRule details;

    public MarkerRecord(ContentModels.Activity marker, SourceRule details) {
        this.marker = marker;
        this.details = details;
    }

    public ContentModels.Activity getMarker() {
        return this.marker;
    }

    public SourceRule getDetails() {
        return this.details;
    }
}
