/*
 * Paging cursor made of a timestamp and a UUID, with a plain constructor and a JSON creator that
 * also accepts a queryId. Equality, hashing and toString use only the timestamp and the uuid, and
 * parsing from text is delegated to OffsetDeserializer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.seventeen.common.base.Objects;

import java.util.UUID;

public final class Offset {
    private final Long timestamp;
    private final UUID uuid;

    public Offset(Long timestamp, UUID uuid) {
        this(timestamp, uuid, null);
    }

    @JsonCreator
    public Offset(@JsonProperty("timestamp") Long timestamp,
                  @JsonProperty("uuid") UUID uuid,
                  @JsonProperty("queryId") Integer queryId) {
        this.timestamp = timestamp;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Offset offset = (Offset) o;

        // timestamp is dereferenced directly, so it must be non-null here. A null uuid equals only
        // another null uuid.
        if (!timestamp.equals(offset.timestamp)) return false;
        if (uuid != null ? !uuid.equals(offset.uuid) : offset.uuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // For example, timestamp 5 with a null uuid hashes to 31 * 5 + 0 = 155, because
        // Long.hashCode of 5 is 5. A null timestamp throws here.
        int result = timestamp.hashCode();
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        return result;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(Offset.class)
                .add("timestamp", timestamp)
                .add("uuid", uuid)
                .toString();
    }

    public static Offset fromString(String offset) {
        return OffsetDeserializer.fromString(offset);
    }
}
