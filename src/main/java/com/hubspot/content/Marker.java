/*
 * Value object identifying one activity by portal id, vid, timestamp, activity type and uuid,
 * built directly or copied from an Activity with fromRecord. equals and hashCode use all five
 * fields, but the ordering uses only timestamp, activity type number and uuid hash, so markers
 * differing only in portalId or vid compare as 0 without being equal.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.seventeen.common.base.Objects;
import com.google.seventeen.common.collect.ComparisonChain;
import com.google.seventeen.common.primitives.UnsignedInteger;

public class Marker implements Comparable {
    private final int portalId;
    private final long vid;
    private final long timestamp;
    private final ContentModels.ActivityType activityType;
    private final String uuid;

    public Marker(int portalId, long vid, long timestamp, ContentModels.ActivityType activityType, String uuid) {
        this.portalId = portalId;
        this.vid = vid;
        this.timestamp = timestamp;
        this.activityType = activityType;
        this.uuid = uuid;
    }

    public static Marker fromRecord(ContentModels.Activity record) {
        return new Marker(record.getPortalId(), record.getVid(), record.getTimestamp(), record.getActivityType(), record.getUuid());
    }

    public int getPortalId() {
        return this.portalId;
    }

    public long getVid() {
        return this.vid;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public ContentModels.ActivityType getActivityType() {
        return this.activityType;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Derived from uuid on each call and left out of JSON output.
     */
    @JsonIgnore
    public int getUuidHash() {
        return ActivityUtils.murmurHash(this.uuid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Marker marker = (Marker)o;
            if (this.portalId != marker.portalId) {
                return false;
            } else if (this.timestamp != marker.timestamp) {
                return false;
            } else if (this.vid != marker.vid) {
                return false;
            } else if (this.activityType != marker.activityType) {
                return false;
            } else {
                // Null-safe uuid check: two null uuids count as equal.
                return this.uuid != null ? this.uuid.equals(marker.uuid) : marker.uuid == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.portalId, this.timestamp, this.vid, this.activityType, this.uuid);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("portalId", this.portalId).add("vid", this.vid).add("timestamp", this.timestamp).add("activityType", this.activityType).add("uuid", this.uuid).toString();
    }

    /**
     * Orders by timestamp, then activity type number, then uuid hash read as unsigned. Example:
     * hashes -1 and 1 become 4294967295 and 1, so the marker with hash -1 sorts after, where a
     * signed comparison would put it first.
     */
    public int compareMarkers(Marker o) {
        return ComparisonChain.start().compare(this.getTimestamp(), o.getTimestamp()).compare(this.getActivityType().getNumber(), o.getActivityType().getNumber()).compare(UnsignedInteger.fromIntBits(this.getUuidHash()), UnsignedInteger.fromIntBits(o.getUuidHash())).result();
    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable: an argument that is not a Marker fails the cast with ClassCastException.
        return this.compareMarkers((Marker)o);
    }
}
