/*
 * Wraps a mutable Progression protobuf builder in a bean whose getters and setters Jackson can map
 * to JSON, while build() turns the current state into an immutable Progression. A record starts
 * either empty or from an existing Progression through fromBuilder. The two Function constants
 * convert between wrapper and message. Every accessor reads or writes the one shared builder, so
 * setters change what later build() calls return.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.seventeen.common.base.Function;
import com.hubspot.content.ProgressionProtos.Progression;
import com.hubspot.content.ProgressionProtos.Progression.Builder;

/**
 * Unknown JSON properties are skipped on input, and null or empty values such as absent metadata
 * are left out on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ActivityRecord2 {

    private final Builder builder;

    /**
     * Starts from an empty builder, so unset fields report the builder's defaults.
     */
    private ActivityRecord2() {
        this(Progression.newBuilder());
    }

    private ActivityRecord2(Builder builder) {
        this.builder = builder;
    }

    public Progression build() {
        return builder.build();
    }

    public static Function<ActivityRecord2, Progression> UNWRAP_FUNCTION = new Function<ActivityRecord2, Progression>() {

        @Override
        public Progression apply(ActivityRecord2 activityRecord) {
            return activityRecord.build();
        }

    };

    /**
     * Works on a new builder made by toBuilder, so later setters never change the passed
     * Progression.
     */
    public static ActivityRecord2 fromBuilder(Progression progression) {
        return new ActivityRecord2(progression.toBuilder());
    }

    public static Function<Progression, ActivityRecord2> WRAPPER_FUNCTION = new Function<Progression, ActivityRecord2>() {

        @Override
        public ActivityRecord2 apply(Progression progression) {
            return ActivityRecord2.fromBuilder(progression);
        }

    };

    public String getId() {
        return builder.getId();
    }

    public void setId(String id) {
        builder.setId(id);
    }

    public long getCreatedAt() {
        return builder.getCreatedAt();
    }

    public void setCreatedAt(long createdAt) {
        builder.setCreatedAt(createdAt);
    }

    public String getType() {
        return builder.getType();
    }

    public void setType(String type) {
        builder.setType(type);
    }

    public int getPortalId() {
        return builder.getPortalId();
    }

    public void setPortalId(int portalId) {
        builder.setPortalId(portalId);
    }

    public String getState() {
        return builder.getState();
    }

    public void setState(String state) {
        builder.setState(state);
    }

    public long getStartedAt() {
        return builder.getStartedAt();
    }

    public void setStartedAt(long startedAt) {
        builder.setStartedAt(startedAt);
    }

    public long getExpected() {
        return builder.getExpected();
    }

    public void setExpected(long expected) {
        builder.setExpected(expected);
    }

    public String getUserId() {
        return builder.getUserId();
    }

    public void setUserId(String userId) {
        builder.setUserId(userId);
    }

    public boolean hasMetadata() {
        return builder.hasMetadata();
    }

    /**
     * Metadata is held as JSON text and parsed on each call, so changing the returned tree does
     * not change the record unless it is passed back to setMetadata.
     */
    public JsonNode getMetadata() {
        if (!hasMetadata()) {
            return null;
        }
        return Json.parseTreeUnchecked(builder.getMetadata());
    }

    /**
     * A null node is ignored rather than clearing metadata, so earlier metadata stays; other nodes
     * are stored as their toString() JSON text.
     */
    public void setMetadata(JsonNode metadataNode) {
        if (metadataNode != null) {
            builder.setMetadata(metadataNode.toString());
        }
    }

    public long getEndedAt() {
        return builder.getEndedAt();
    }

    public void setEndedAt(long endedAt) {
        builder.setEndedAt(endedAt);
    }
}
