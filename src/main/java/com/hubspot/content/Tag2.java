/*
 * Identifies a tag by its type and ID together, bound to JSON as tagType and tagId, with equality
 * and hashing over both.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * The type and ID for a Tag is used together to uniquely identify a Tag
 */
public class Tag2 {

    /**
     * Validation requires it to be non-empty and at most 128 characters.
     */
    @NotEmpty
    @Length(max = 128)
    @JsonProperty("tagId")
    private String id;

    @NotNull
    @JsonProperty("tagType")
    private TagType type;

    @JsonCreator
    public Tag2(@JsonProperty("tagType") TagType type, @JsonProperty("tagId") String id) {
        this.type = type;
        this.id = id;
    }

    public TagType getType() {
        return type;
    }

    public void setType(TagType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a Tag2.
        if (o == null || getClass() != o.getClass()) return false;

        Tag2 tag = (Tag2) o;

        // The IDs must both be null or be equal, and the types are compared with ==.
        return !(id != null ? !id.equals(tag.id) : tag.id != null) && type == tag.type;
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 * idHash + typeHash, with 0 standing in for a null field; a
        // null ID and a null type hash to 0.
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("id", id)
                .add("type", type)
                .toString();
    }
}
