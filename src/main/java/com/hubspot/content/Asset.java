/*
 * Holds an asset's type and ID as a JSON-bound value, with equality and hashing based on both
 * fields so instances can serve as map keys or set members.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Asset in an Asset Tagging Service
 */
public class Asset {
    /**
     * Serialized as assetId; validation requires it to be non-empty and at most 36 characters.
     */
    @NotEmpty
    @Length(max = 36)
    @JsonProperty("assetId")
    private String id;

    @NotNull
    @JsonProperty("assetType")
    private AssetType2 type;

    /**
     * Jackson builds instances through this constructor, mapping assetType and assetId; the
     * arguments go type first, then ID.
     */
    @JsonCreator
    public Asset(@JsonProperty("assetType") AssetType2 type, @JsonProperty("assetId") String id) {
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String assetId) {
        this.id = assetId;
    }

    public AssetType2 getType() {
        return type;
    }

    public void setType(AssetType2 assetType) {
        this.type = assetType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Uses instanceof, so a subclass instance with the same ID and type also compares equal.
        if (o instanceof Asset) {
            Asset other = (Asset) o;
            return Objects.equals(id, other.id) && Objects.equals(type, other.type);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return com.google.common.base.Objects.toStringHelper(this)
                .add("id", id)
                .add("type", type)
                .toString();
    }
}
