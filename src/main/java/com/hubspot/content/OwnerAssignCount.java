/*
 * Immutable pair of an owner id and an assignment count, compared by value. Instances come from
 * the Builder, which tracks which of the two required values were set and refuses to build until
 * both are; copyOf and fromJson both go through it. Jackson reads JSON into OwnerAssignCountJson,
 * a mutable holder that records which properties appeared. fromJson passes only those properties
 * on, so a JSON object missing either one fails with BuildException. The with methods make a new
 * instance only when the value changes.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class OwnerAssignCount
        implements OwnerAssignCountAttributes {
    private final int ownerId;
    private final int assigns;

    private OwnerAssignCount(int ownerId, int assigns) {
        this.ownerId = ownerId;
        this.assigns = assigns;
    }

    @Override
    @JsonProperty
    public int getOwnerId() {
        return this.ownerId;
    }

    @Override
    @JsonProperty
    public int getAssigns() {
        return this.assigns;
    }

    /**
     * Returns this instance when the value already matches, which avoids a copy.
     */
    public final OwnerAssignCount withOwnerId(int value) {
        if (this.ownerId == value) {
            return this;
        }
        return new OwnerAssignCount(value, this.assigns);
    }

    public final OwnerAssignCount withAssigns(int value) {
        if (this.assigns == value) {
            return this;
        }
        return new OwnerAssignCount(this.ownerId, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // Only an OwnerAssignCount can compare equal. Another implementation of the attributes
        // interface with the same values does not.
        return (another instanceof OwnerAssignCount) &&
                equalTo((OwnerAssignCount) another);
    }

    private boolean equalTo(OwnerAssignCount another) {
        return (this.ownerId == another.ownerId) && (this.assigns == another.assigns);
    }

    @Override
    public int hashCode() {
        // Starts at 31 and folds in each field with multiplier 17. For example, ownerId 2 and
        // assigns 3 give 31*17+2 = 529, then 529*17+3 = 8996.
        int h = 31;
        h = (h * 17) + this.ownerId;
        h = (h * 17) + this.assigns;
        return h;
    }

    @Override
    public String toString() {
        return "OwnerAssignCount{" +
                "ownerId=" + this.ownerId + ", " +
                "assigns=" + this.assigns +
                "}";
    }

    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class OwnerAssignCountJson
            implements OwnerAssignCountAttributes {
        int ownerId;
        /**
         * Records whether the JSON supplied ownerId, since an int field cannot tell a missing
         * property from 0.
         */
        boolean ownerIdSet;
        int assigns;
        boolean assignsSet;

        @JsonProperty
        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
            this.ownerIdSet = true;
        }

        @JsonProperty
        public void setAssigns(int assigns) {
            this.assigns = assigns;
            this.assignsSet = true;
        }

        @Override
        public int getOwnerId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getAssigns() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static OwnerAssignCount fromJson(OwnerAssignCountJson json) {
        OwnerAssignCount.Builder builder = OwnerAssignCount.builder();
        if (json.ownerIdSet) {
            builder.setOwnerId(json.ownerId);
        }
        if (json.assignsSet) {
            builder.setAssigns(json.assigns);
        }
        return builder.build();
    }

    /**
     * An existing OwnerAssignCount is returned as is, since it is already immutable. Any other
     * implementation is copied through the builder.
     */
    public static OwnerAssignCount copyOf(OwnerAssignCountAttributes instance) {
        if (instance instanceof OwnerAssignCount) {
            return (OwnerAssignCount) instance;
        }
        return OwnerAssignCount.builder()
                .from(instance)
                .build();
    }

    public static OwnerAssignCount.Builder builder() {
        return new OwnerAssignCount.Builder();
    }

    @NotThreadSafe
    public static final class Builder {

        private static final long INIT_BIT_OWNER_ID = 0x1L;
        private static final long INIT_BIT_ASSIGNS = 0x2L;
        /**
         * Holds one bit per required value, and both bits start set. Each setter clears its own
         * bit, so 0 means every value was supplied; setting only ownerId leaves 0x2.
         */
        private long initBits = 0x3L;

        private int ownerId;
        private int assigns;

        private Builder() {
        }

        /**
         * Throws NullPointerException on null. Setting a value twice is allowed, and the later
         * call wins.
         */
        public final OwnerAssignCount.Builder from(OwnerAssignCountAttributes instance) {
            Objects.requireNonNull(instance, "instance");
            setOwnerId(instance.getOwnerId());
            setAssigns(instance.getAssigns());
            return this;
        }

        public final OwnerAssignCount.Builder setOwnerId(int ownerId) {
            this.ownerId = ownerId;
            this.initBits &= ~INIT_BIT_OWNER_ID;
            return this;
        }

        public final OwnerAssignCount.Builder setAssigns(int assigns) {
            this.assigns = assigns;
            this.initBits &= ~INIT_BIT_ASSIGNS;
            return this;
        }

        public OwnerAssignCount build() throws BuildException {
            checkRequiredAttributes();
            return new OwnerAssignCount(this.ownerId, this.assigns);
        }

        private boolean isOwnerIdSet() {
            return (this.initBits & INIT_BIT_OWNER_ID) == 0;
        }

        private boolean isAssignsSet() {
            return (this.initBits & INIT_BIT_ASSIGNS) == 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            // Fails whenever a bit is still set. With initBits at 0x2, for example, the message
            // lists [assigns].
            if (this.initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isOwnerIdSet()) attributes.add("ownerId");
            if (!isAssignsSet()) attributes.add("assigns");
            return "Cannot build OwnerAssignCount, some of required attributes are not set " + attributes;
        }
    }
}
