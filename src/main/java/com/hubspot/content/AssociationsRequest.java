package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Three required attributes plus an optional offset. The offset is stored as a nullable Long and
 * exposed as Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AssociationsRequest implements AssociationsRequestView {
    private final int portalId;
    private final AssociationType associationType;
    private final long associationId;
    /**
     * Null means no offset. It is never exposed as null.
     */
    @Nullable
    private final Long offset;

    private AssociationsRequest(
            int portalId,
            AssociationType associationType,
            long associationId,
            @Nullable Long offset) {
        this.portalId = portalId;
        this.associationType = associationType;
        this.associationId = associationId;
        this.offset = offset;
    }

    @Override
    @JsonProperty
    public int getPortalId() {
        return portalId;
    }

    @Override
    @JsonProperty
    public AssociationType getAssociationType() {
        return associationType;
    }

    @Override
    @JsonProperty
    public long getAssociationId() {
        return associationId;
    }

    @Override
    @JsonProperty
    public Optional<Long> getOffset() {
        // A new Optional is created on each call; it is empty when no offset is set.
        return Optional.ofNullable(offset);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AssociationsRequestView#getPortalId() portalId} attribute.
     * A value equal to the current initialized value returning {@code this} instance.
     * @param value A new value for portalId
     * @return A modified copy of the {@code this} object
     */
    public final AssociationsRequest withPortalId(int value) {
        if (this.portalId == value) {
            return this;
        }
        return new AssociationsRequest(value, this.associationType, this.associationId, this.offset);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AssociationsRequestView#getAssociationType() associationType} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this} instance.
     * @param value A new value for associationType
     * @return A modified copy of the {@code this} object
     */
    public final AssociationsRequest withAssociationType(AssociationType value) {
        // Reference comparison is enough for enum constants. A null value fails this check because
        // the field is never null, then throws on the next line.
        if (this.associationType == value) {
            return this;
        }
        AssociationType newValue = Objects.requireNonNull(value, "associationType");
        return new AssociationsRequest(this.portalId, newValue, this.associationId, this.offset);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AssociationsRequestView#getAssociationId() associationId} attribute.
     * A value equal to the current initialized value returning {@code this} instance.
     * @param value A new value for associationId
     * @return A modified copy of the {@code this} object
     */
    public final AssociationsRequest withAssociationId(long value) {
        if (this.associationId == value) {
            return this;
        }
        return new AssociationsRequest(this.portalId, this.associationType, value, this.offset);
    }

    /**
     * Copy the current immutable object by setting a value for the optional {@link AssociationsRequestView#getOffset() offset} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param value The value for offset
     * @return A modified copy of {@code this} object
     */
    public final AssociationsRequest withOffset(@Nullable Long value) {
        @Nullable Long newValue = value;
        // Passing null clears the offset. Boxed values are compared with equals, so an equal Long
        // returns `this`.
        if (Objects.equals(this.offset, newValue)) return this;
        return new AssociationsRequest(this.portalId, this.associationType, this.associationId, newValue);
    }

    /**
     * Copy the current immutable object by using an {@code Optional} value for the optional {@link AssociationsRequestView#getOffset() offset} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for offset
     * @return A modified copy of {@code this} object
     */
    public final AssociationsRequest withOptionalOffset(Optional<Long> optional) {
        // Optional.empty() clears the offset, like passing null to `withOffset`.
        @Nullable Long value = optional.orElse(null);
        if (Objects.equals(this.offset, value)) return this;
        return new AssociationsRequest(this.portalId, this.associationType, this.associationId, value);
    }

    /**
     * This instance is equal to all instances of {@code AssociationsRequest} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof AssociationsRequest
                && equalTo((AssociationsRequest) another);
    }

    private boolean equalTo(AssociationsRequest another) {
        // Covers the same four attributes as `hashCode`. The offset comparison is null-safe.
        return portalId == another.portalId
                && associationType.equals(another.associationType)
                && associationId == another.associationId
                && Objects.equals(offset, another.offset);
    }

    /**
     * Computes a hash code from attributes: {@code portalId}, {@code associationType}, {@code associationId}, {@code offset}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: portalId=1, type hash t, associationId=2, no offset (hash 0) gives ((528*17 +
        // t)*17 + 2)*17 = 2594098 + 289t. The enum hash is identity based, so the result differs
        // between JVM runs and must not be persisted.
        int h = 31;
        h = h * 17 + portalId;
        h = h * 17 + associationType.hashCode();
        h = h * 17 + Long.hashCode(associationId);
        h = h * 17 + Objects.hashCode(offset);
        return h;
    }

    /**
     * Prints the immutable value {@code AssociationsRequest} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AssociationsRequest{");
        builder.append("portalId=").append(portalId);
        builder.append(", ");
        builder.append("associationType=").append(associationType);
        builder.append(", ");
        builder.append("associationId=").append(associationId);
        // The offset is left out of the text when absent.
        if (offset != null) {
            builder.append(", ");
            builder.append("offset=").append(offset);
        }
        return builder.append("}").toString();
    }

    /**
     * @deprecated Do not use this type, it exists for Jackson and similar serialization libraries.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class DeserializedRequest implements AssociationsRequestView {
        /**
         * The `...Set` flags tell explicit zeros apart from missing fields, because int and long
         * default to 0.
         */
        int portalId;
        boolean portalIdSet;
        @Nullable
        AssociationType associationType;
        long associationId;
        boolean associationIdSet;
        /**
         * Starts empty, so a request without an offset field gets no offset.
         */
        Optional<Long> offset = Optional.empty();

        /**
         * Jackson builds this holder; its getters always throw, and `fromDeserialized` reads the
         * fields directly.
         */
        DeserializedRequest() {
        }

        @JsonProperty
        public void setPortalId(int portalId) {
            this.portalId = portalId;
            this.portalIdSet = true;
        }

        @JsonProperty
        public void setAssociationType(AssociationType associationType) {
            this.associationType = associationType;
        }

        @JsonProperty
        public void setAssociationId(long associationId) {
            this.associationId = associationId;
            this.associationIdSet = true;
        }

        @JsonProperty
        public void setOffset(Optional<Long> offset) {
            this.offset = offset;
        }

        @Override
        public int getPortalId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public AssociationType getAssociationType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getAssociationId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Long> getOffset() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @deprecated Do not use this method directly, it exists for Jackson and similar serialization libraries.
     */
    @Deprecated
    @JsonCreator
    static AssociationsRequest fromDeserialized(DeserializedRequest json) {
        Builder builder = AssociationsRequest.builder();
        // Only fields present in the JSON reach the builder. A missing required one makes `build`
        // throw BuildException naming it.
        if (json.portalIdSet) {
            builder.setPortalId(json.portalId);
        }
        if (json.associationType != null) {
            builder.setAssociationType(json.associationType);
        }
        if (json.associationIdSet) {
            builder.setAssociationId(json.associationId);
        }
        // A null Optional from the parser leaves the offset unset instead of throwing in
        // `setOptionalOffset`.
        if (json.offset != null) {
            builder.setOptionalOffset(json.offset);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AssociationsRequestView} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AssociationsRequest instance
     */
    public static AssociationsRequest from(AssociationsRequestView instance) {
        // An existing AssociationsRequest is returned as is rather than copied.
        if (instance instanceof AssociationsRequest) {
            return (AssociationsRequest) instance;
        }
        return AssociationsRequest.builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link AssociationsRequest AssociationsRequest}.
     * <pre>
     * AssociationsRequest.builder()
     *    .setPortalId(int) // required {@link AssociationsRequestView#getPortalId() portalId}
     *    .setAssociationType(com.hubspot.content.AssociationType) // required {@link AssociationsRequestView#getAssociationType() associationType}
     *    .setAssociationId(long) // required {@link AssociationsRequestView#getAssociationId() associationId}
     *    .setOffset(Long) // optional {@link AssociationsRequestView#getOffset() offset}
     *    .build();
     * </pre>
     * @return A new AssociationsRequest builder
     */
    public static AssociationsRequest.Builder builder() {
        return new AssociationsRequest.Builder();
    }

    /**
     * Builds instances of type {@link AssociationsRequest AssociationsRequest}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute; initBits starts at 0x7 (0x1 | 0x2 | 0x4). `offset` has
         * no bit because it is optional.
         */
        private static final long INIT_BIT_PORTAL_ID = 0x1L;
        private static final long INIT_BIT_ASSOCIATION_TYPE = 0x2L;
        private static final long INIT_BIT_ASSOCIATION_ID = 0x4L;
        private long initBits = 0x7L;

        private int portalId;
        private @Nullable AssociationType associationType;
        private long associationId;
        private @Nullable Long offset;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AssociationsRequestView} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder copyFrom(AssociationsRequestView instance) {
            Objects.requireNonNull(instance, "instance");
            setPortalId(instance.getPortalId());
            setAssociationType(instance.getAssociationType());
            setAssociationId(instance.getAssociationId());
            // Only a present offset is copied, so an offset already set on this builder survives
            // when the source has none.
            Optional<Long> offsetOptional = instance.getOffset();
            if (offsetOptional.isPresent()) {
                setOptionalOffset(offsetOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link AssociationsRequestView#getPortalId() portalId} attribute.
         * @param portalId The value for portalId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setPortalId(int portalId) {
            this.portalId = portalId;
            initBits &= ~INIT_BIT_PORTAL_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link AssociationsRequestView#getAssociationType() associationType} attribute.
         * @param associationType The value for associationType 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAssociationType(AssociationType associationType) {
            // A null type throws here and leaves its bit set.
            this.associationType = Objects.requireNonNull(associationType, "associationType");
            initBits &= ~INIT_BIT_ASSOCIATION_TYPE;
            return this;
        }

        /**
         * Initializes the value for the {@link AssociationsRequestView#getAssociationId() associationId} attribute.
         * @param associationId The value for associationId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAssociationId(long associationId) {
            this.associationId = associationId;
            initBits &= ~INIT_BIT_ASSOCIATION_ID;
            return this;
        }

        /**
         * Initializes the optional value {@link AssociationsRequestView#getOffset() offset} to offset.
         * @param offset The value for offset
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOffset(@Nullable Long offset) {
            // Null clears the offset and never affects the required-attribute check.
            this.offset = offset;
            return this;
        }

        /**
         * Sets the optional value {@link AssociationsRequestView#getOffset() offset} to optional.
         * @param optional The value for offset
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setOptionalOffset(Optional<Long> optional) {
            this.offset = optional.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link AssociationsRequest AssociationsRequest}.
         * @return An immutable instance of AssociationsRequest
         * @throws BuildException if any required attributes are missing
         */
        public AssociationsRequest build() throws BuildException {
            // Throws before construction if any required bit is still set, so the private
            // constructor never sees a null type.
            checkRequiredAttributes();
            return new AssociationsRequest(portalId, associationType, associationId, offset);
        }

        private boolean isPortalIdUnset() {
            return (initBits & INIT_BIT_PORTAL_ID) != 0;
        }

        private boolean isAssociationTypeUnset() {
            return (initBits & INIT_BIT_ASSOCIATION_TYPE) != 0;
        }

        private boolean isAssociationIdUnset() {
            return (initBits & INIT_BIT_ASSOCIATION_ID) != 0;
        }

        private void checkRequiredAttributes() throws BuildException {
            if (initBits != 0) {
                throw new BuildException(requiredAttributesMessage());
            }
        }

        /**
         * With nothing set, the message ends in "[portalId, associationType, associationId]".
         */
        private String requiredAttributesMessage() {
            List<String> attributes = new ArrayList<String>();
            if (isPortalIdUnset()) attributes.add("portalId");
            if (isAssociationTypeUnset()) attributes.add("associationType");
            if (isAssociationIdUnset()) attributes.add("associationId");
            return "Cannot build AssociationsRequest, some of required attributes are not set " + attributes;
        }
    }

}
