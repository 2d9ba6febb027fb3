/*
 * Groups one asset with its set of tags for JSON exchange; the setters return this so calls can be
 * chained, and equality and hashing use both fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Set;

import javax.validation.constraints.NotNull;

public class TaggedAsset {
    @NotNull
    private Asset asset;
    @NotNull
    private Set<Tag2> tags;

    /**
     * Stores the given set itself rather than a copy, so later changes the caller makes to it show
     * up here.
     */
    @JsonCreator
    public TaggedAsset(@JsonProperty("asset") Asset asset, @JsonProperty("tags") Set<Tag2> tags) {
        this.asset = asset;
        this.tags = tags;
    }

    public Asset getAsset() {
        return asset;
    }

    public TaggedAsset setAsset(Asset asset) {
        this.asset = asset;
        return this;
    }

    public Set<Tag2> getTags() {
        return tags;
    }

    public TaggedAsset setTags(Set<Tag2> tags) {
        this.tags = tags;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof TaggedAsset) {
            TaggedAsset other = (TaggedAsset) o;
            // Uses set equality, so tag order does not matter; it relies on Tag2's equals and
            // hashCode.
            return Objects.equals(asset, other.asset) && Objects.equals(tags, other.tags);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Changing the tag set after this object is placed in a hash-based collection changes its
        // hash, so it can no longer be found there.
        return Objects.hash(asset, tags);
    }

    @Override
    public String toString() {
        return com.google.common.base.Objects.toStringHelper(this)
            .add("asset", asset)
            .add("tags", tags)
            .toString();
    }
}
