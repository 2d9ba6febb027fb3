/*
 * Links one tag to one asset within a portal as a JSON-bound record with an ID and created and
 * deleted timestamps. Tag2 and Asset values go in through the convenience constructor and come
 * back out through getTag and getAsset, which build new objects from the flat fields. Equality and
 * hashing cover every field, the ID and timestamps included.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Tag assigned to an asset within a portal
 */
public class PortalAssetTag {

    /**
     * Left at 0 by both constructors; only setId assigns it.
     */
    private int id;

    private int portalId;

    /**
     * Same bounds as Tag2's ID: non-empty and at most 128 characters.
     */
    @NotEmpty
    @Length(max = 128)
    private String tagId;

    @NotNull
    private TagType tagType;

    /**
     * Same bounds as Asset's ID: non-empty and at most 36 characters.
     */
    @NotEmpty
    @Length(max = 36)
    private String assetId;

    @NotNull
    private AssetType2 assetType;

    /**
     * The Tag2 and Asset constructor sets both timestamps to 0; nothing here fixes their unit.
     */
    private long createdAt;
    private long deletedAt;

    @JsonCreator
    public PortalAssetTag(@JsonProperty("portalId") int portalId,
            @JsonProperty("tagId") String tagId,
            @JsonProperty("tagType") TagType tagType,
            @JsonProperty("assetId") String assetId,
            @JsonProperty("assetType") AssetType2 assetType,
            @JsonProperty("createdAt") long createdAt,
            @JsonProperty("deletedAt") long deletedAt) {
        this.portalId = portalId;
        this.tagId = tagId;
        this.tagType = tagType;
        this.assetId = assetId;
        this.assetType = assetType;
        this.createdAt = createdAt;
        this.deletedAt = deletedAt;
    }

    /**
     * Copies the tag's ID and type and the asset's ID and type into the flat fields and zeroes
     * both timestamps; a null tag or asset throws NullPointerException.
     */
    public PortalAssetTag(int portalId, Tag2 tag, Asset asset) {
        this(portalId, tag.getId(), tag.getType(), asset.getId(), asset.getType(), 0, 0);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPortalId() {
        return portalId;
    }

    public void setPortalId(int portalId) {
        this.portalId = portalId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public TagType getTagType() {
        return this.tagType;
    }

    public void setTagType(TagType tagType) {
        this.tagType = tagType;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public AssetType2 getAssetType() {
        return this.assetType;
    }

    public void setAssetType(AssetType2 assetType) {
        this.assetType = assetType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    @JsonIgnore
    public Tag2 getTag() {
        // Builds a fresh Tag2 on each call, so changing the result leaves this object unchanged;
        // JsonIgnore keeps it out of the JSON, where the flat fields already appear.
        return new Tag2(tagType, tagId);
    }

    @JsonIgnore
    public Asset getAsset() {
        // Likewise a fresh Asset on each call, kept out of the JSON.
        return new Asset(assetType, assetId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Unlike Tag2, this uses instanceof and also compares id and both timestamps, so two links
        // for the same portal, tag and asset with different IDs are not equal.
        if (o instanceof PortalAssetTag) {
            PortalAssetTag other = (PortalAssetTag) o;
            return Objects.equals(id, other.id) &&
                Objects.equals(portalId, other.portalId) &&
                Objects.equals(createdAt, other.createdAt) &&
                Objects.equals(deletedAt, other.deletedAt) &&
                Objects.equals(tagId, other.tagId) &&
                Objects.equals(tagType, other.tagType) &&
                Objects.equals(assetId, other.assetId) &&
                Objects.equals(assetType, other.assetType);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, portalId, tagId, tagType, assetId, assetType, createdAt, deletedAt);
    }

    @Override
    public String toString() {
        return com.google.common.base.Objects.toStringHelper(this)
            .add("id", id)
            .add("portalId", portalId)
            .add("tagId", tagId)
            .add("tagType", tagType)
            .add("assetId", assetId)
            .add("assetType", assetType)
            .add("createdAt", createdAt)
            .add("deletedAt", deletedAt)
            .toString();
    }
}
