/*
 * Holds fixed like and comment counts for a creative; Jackson builds it through the constructor,
 * matching the numLikes and numComments properties by name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EngagementCounts {

    private final int numLikes;
    private final int numComments;

    public EngagementCounts(@JsonProperty("numLikes") int numLikes, @JsonProperty("numComments") int numComments) {
        this.numComments = numComments;
        this.numLikes = numLikes;
    }

    public int getNumComments() {
        return numComments;
    }

    public int getNumLikes() {
        return numLikes;
    }
}
