/*
 * Value pairing a portal id with a vid, creatable from JSON, a contact record or a vid reference;
 * equality and hash use both fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ComparisonChain;

public class PortalVid implements Comparable {
    private final int portalId;
    private final long vid;

    @JsonCreator
    public PortalVid(@JsonProperty("portalId") int portalId, @JsonProperty("vid") long vid) {

        this.portalId = portalId;
        this.vid = vid;
    }

    public int getPortalId() {
        return this.portalId;
    }

    public long getVid() {
        return this.vid;
    }

    @Override
    public int hashCode() {

        return Objects.hashCode(this.portalId, this.vid);
    }

    @Override
    public boolean equals(Object obj) {

        boolean retVal = false;
        if (this == obj) {
            retVal = true;
        } else if (obj instanceof PortalVid) {
            PortalVid other = (PortalVid) obj;
            retVal = this.portalId == other.portalId && this.vid == other.vid;
        }
        return retVal;
    }

    @Override
    public String toString() {

        return Objects.toStringHelper(PortalVid.class).add("portalId", this.portalId).add("vid", this.vid).toString();
    }

    public int compareWith(PortalVid other) {

        // Compares other against this, so the natural order is descending: portal 2 sorts before
        // portal 1, and within a portal a higher vid sorts first.
        return ComparisonChain.start().compare(other.portalId, this.portalId).compare(other.vid, this.vid).result();
    }

    public static PortalVid of(int portalId, long vid) {

        return new PortalVid(portalId, vid);
    }

    public static PortalVid fromRecord(ContactProtos.ContactRecord2 record) {

        // Uses the canonical vid when the record has one and its own vid otherwise, so records
        // sharing a canonical vid give equal PortalVids.
        return new PortalVid(record.getPortalId(), record.hasCanonicalVid() ? record.getCanonicalVid() : record.getVid());
    }

    public static PortalVid fromVidRef(ContactProtos.VidRef vidRef) {

        return new PortalVid(vidRef.getPortalId(), vidRef.getVid());
    }

    @Override
    public int compareTo(Object o) {

        // Raw Comparable: any argument that is not a PortalVid fails with ClassCastException.
        return this.compareWith((PortalVid) o);
    }
}
