/*
 * Immutable replica lag record, built by Jackson through the annotated constructor, with unknown
 * JSON fields ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplicaLagInfo {

    private final String zone;
    private final int lagSeconds;

    @JsonCreator
    public ReplicaLagInfo(@JsonProperty("zone") String zone, @JsonProperty("lagSeconds") int lagSeconds) {
        this.zone = zone;
        this.lagSeconds = lagSeconds;
    }

    public String getZone() {
        return zone;
    }

    public int getLagSeconds() {
        return lagSeconds;
    }

    /**
     * An IOException is rethrown unchecked; ServerStateCache's fetch catches it and treats the
     * server as having no state.
     */
    public static ReplicaLagInfo fromJsonBytes(byte[] data) {
        try {
            return Json.mapper.readValue(data, ReplicaLagInfo.class);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("zone", zone)
                .add("lagSeconds", lagSeconds)
                .toString();
   }
}
