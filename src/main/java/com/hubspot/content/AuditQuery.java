package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable query over audit records. Every instance that leaves this class has passed checkValid,
 * so at least one of the three attributes is present. An absent attribute is stored as null and
 * exposed as an empty Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuditQuery implements AuditQueryData {
    /**
     * Null means absent. Getters wrap these fields in Optional, while equals, hashCode and
     * toString treat null as a value of its own.
     */
    private final @Nullable AuditResource auditResource;
    private final @Nullable Object entityId;
    private final @Nullable ActionType auditAction;

    /**
     * Does no checking itself. Every caller passes the result through validated, so an all-null
     * instance is never returned.
     */
    private AuditQuery(
            @Nullable AuditResource auditResource,
            @Nullable Object entityId,
            @Nullable ActionType auditAction) {
        this.auditResource = auditResource;
        this.entityId = entityId;
        this.auditAction = auditAction;
    }

    /**
     * @return The value of the {@code auditResource} attribute
     */
    @Override
    @JsonProperty
    public Optional<AuditResource> getAuditResource() {
        return Optional.ofNullable(auditResource);
    }

    /**
     * @return The value of the {@code entityId} attribute
     */
    @Override
    @JsonProperty
    public Optional<Object> getEntityId() {
        return Optional.ofNullable(entityId);
    }

    /**
     * @return The value of the {@code auditAction} attribute
     */
    @Override
    @JsonProperty
    public Optional<ActionType> getAuditAction() {
        return Optional.ofNullable(auditAction);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AuditQueryData#getAuditResource() auditResource} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for auditResource (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AuditQuery withAuditResource(@Nullable AuditResource value) {
        // Clearing the only present attribute is rejected by checkValid inside validated. For
        // example, withAuditResource(null) on a query that holds just a resource fails.
        if (Objects.equals(this.auditResource, value)) return this;
        return validated(new AuditQuery(
                value,
                this.entityId,
                this.auditAction));
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link AuditQueryData#getAuditResource() auditResource} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for auditResource
     * @return A modified copy of {@code this} object
     */
    public final AuditQuery withAuditResource(Optional<AuditResource> optional) {
        @Nullable AuditResource value = optional.orElse(null);
        if (Objects.equals(this.auditResource, value)) return this;
        return validated(new AuditQuery(
                value,
                this.entityId,
                this.auditAction));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AuditQueryData#getEntityId() entityId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for entityId (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AuditQuery withEntityId(@Nullable Object value) {
        // This compares references. An equal but distinct id still produces a new instance, even
        // though equals would report the two queries as equal.
        if (this.entityId == value) return this;
        return validated(new AuditQuery(
                this.auditResource,
                value,
                this.auditAction));
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link AuditQueryData#getEntityId() entityId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for entityId
     * @return A modified copy of {@code this} object
     */
    public final AuditQuery withEntityId(Optional<Object> optional) {
        @Nullable Object value = optional.orElse(null);
        // Same reference comparison as the nullable overload; an empty Optional clears the id,
        // subject to checkValid.
        if (this.entityId == value) return this;
        return validated(new AuditQuery(
                this.auditResource,
                value,
                this.auditAction));
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AuditQueryData#getAuditAction() auditAction} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for auditAction (can be {@code null})
     * @return A modified copy of the {@code this} object
     */
    public final AuditQuery withAuditAction(@Nullable ActionType value) {
        if (Objects.equals(this.auditAction, value)) return this;
        return validated(new AuditQuery(
                this.auditResource,
                this.entityId,
                value));
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link AuditQueryData#getAuditAction() auditAction} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     * @param optional A value for auditAction
     * @return A modified copy of {@code this} object
     */
    public final AuditQuery withAuditAction(Optional<ActionType> optional) {
        @Nullable ActionType value = optional.orElse(null);
        if (Objects.equals(this.auditAction, value)) return this;
        return validated(new AuditQuery(
                this.auditResource,
                this.entityId,
                value));
    }

    /**
     * This instance is equal to all instances of {@code AuditQuery} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof AuditQuery
                && isEqualTo((AuditQuery) another);
    }

    /**
     * entityId is compared with Objects.equals, so its equality is whatever its runtime type
     * defines.
     */
    private boolean isEqualTo(AuditQuery another) {
        return Objects.equals(auditResource, another.auditResource)
                && Objects.equals(entityId, another.entityId)
                && Objects.equals(auditAction, another.auditAction);
    }

    /**
     * Computes a hash code from attributes: {@code auditResource}, {@code entityId}, {@code auditAction}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Seed 31, multiplier 17. With all three attributes absent the result is 31*17*17*17 =
        // 152303. The fields used here must stay in step with isEqualTo.
        int h = 31;
        h = h * 17 + Objects.hashCode(auditResource);
        h = h * 17 + Objects.hashCode(entityId);
        h = h * 17 + Objects.hashCode(auditAction);
        return h;
    }

    /**
     * Prints the immutable value {@code AuditQuery} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AuditQuery{");
        if (auditResource != null) {
            builder.append("auditResource=").append(auditResource);
        }
        if (entityId != null) {
            // 11 is the length of "AuditQuery{". A longer builder means an earlier attribute was
            // printed, so a separator is needed. Example output: AuditQuery{entityId=7}.
            if (builder.length() > 11) builder.append(", ");
            builder.append("entityId=").append(entityId);
        }
        if (auditAction != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("auditAction=").append(auditAction);
        }
        return builder.append("}").toString();
    }

    /**
     * Used by Json mapper to read {@link AuditQuery} objects.
     * Not recommended to use directly in other cases.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class AuditQueryJson implements AuditQueryData {
        /**
         * These fields start empty, so an attribute missing from the JSON stays absent rather than
         * becoming null.
         */
        Optional<AuditResource> auditResource = Optional.empty();
        Optional<Object> entityId = Optional.empty();
        Optional<ActionType> auditAction = Optional.empty();

        @JsonProperty
        public void setAuditResource(Optional<AuditResource> auditResource) {
            this.auditResource = auditResource;
        }

        @JsonProperty
        public void setEntityId(Optional<Object> entityId) {
            this.entityId = entityId;
        }

        @JsonProperty
        public void setAuditAction(Optional<ActionType> auditAction) {
            this.auditAction = auditAction;
        }

        /**
         * This holder only collects JSON values and its getters throw. It must therefore never be
         * passed to from or copyFrom.
         */
        @Override
        public Optional<AuditResource> getAuditResource() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Object> getEntityId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<ActionType> getAuditAction() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Used by Json mapper to read {@link AuditQuery} objects.
     * Not recommended to use directly in other cases.
     */
    @Deprecated
    @JsonCreator
    static AuditQuery fromJson(AuditQueryJson json) {
        AuditQueryBuilder builder = builder();
        // The null checks cover a setter that was handed null. An empty Optional simply leaves the
        // builder attribute null.
        if (json.auditResource != null) {
            builder.setAuditResource(json.auditResource);
        }
        if (json.entityId != null) {
            builder.setEntityId(json.entityId);
        }
        if (json.auditAction != null) {
            builder.setAuditAction(json.auditAction);
        }
        // build runs checkValid, so JSON that carries none of the three properties is rejected.
        return builder.build();
    }

    /**
     * Validates a newly created or modified {@link AuditQuery} object.
     * @return the same instance once validation succeeded
     */
    private static AuditQuery validated(AuditQuery newly) {
        // checkValid is the @Value.Check hook declared in AuditQueryData. It must run before the
        // instance is returned so that no invalid query is ever handed out.
        newly.checkValid();
        return newly;
    }

    /**
     * Creates an immutable copy of a {@link AuditQueryData} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AuditQuery instance
     */
    public static AuditQuery from(AuditQueryData instance) {
        // An existing AuditQuery is already immutable and validated, so no copy is needed.
        if (instance instanceof AuditQuery) {
            return (AuditQuery) instance;
        }
        return builder()
                .copyFrom(instance)
                .build();
    }

    /**
     * Creates a builder for {@link AuditQuery AuditQuery}.
     * <pre>
     * AuditQuery.builder()
     *    .setAuditResource(Optional&lt;com.hubspot.content.AuditResource&gt;) // optional auditResource
     *    .setEntityId(Optional&lt;Object&gt;) // optional entityId
     *    .setAuditAction(Optional&lt;com.hubspot.content.ActionType&gt;) // optional auditAction
     *    .build();
     * </pre>
     * @return A new AuditQuery builder
     */
    public static AuditQueryBuilder builder() {
        return new AuditQueryBuilder();
    }

    /**
     * Builds instances of type {@link AuditQuery AuditQuery}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code AuditQueryBuilder} is not thread safe</em> and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.
     */
    @NotThreadSafe
    public static final class AuditQueryBuilder {

        /**
         * Builder fields start null, so a builder with nothing set fails checkValid at build.
         */
        private @Nullable AuditResource auditResource;
        private @Nullable Object entityId;
        private @Nullable ActionType auditAction;

        private AuditQueryBuilder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AuditQueryData} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder copyFrom(AuditQueryData instance) {
            Objects.requireNonNull(instance, "instance");
            // Only present values are copied. copyFrom can therefore layer several sources without
            // an absent value erasing one set earlier.
            Optional<AuditResource> auditResourceOptional = instance.getAuditResource();
            if (auditResourceOptional.isPresent()) {
                setAuditResource(auditResourceOptional);
            }
            Optional<Object> entityIdOptional = instance.getEntityId();
            if (entityIdOptional.isPresent()) {
                setEntityId(entityIdOptional);
            }
            Optional<ActionType> auditActionOptional = instance.getAuditAction();
            if (auditActionOptional.isPresent()) {
                setAuditAction(auditActionOptional);
            }
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getAuditResource() auditResource} to value.
         * @param auditResource The value for auditResource (can be {@code null}) 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setAuditResource(@Nullable AuditResource auditResource) {
            this.auditResource = auditResource;
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getAuditResource() auditResource} to value.
         * @param auditResource The value for auditResource 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setAuditResource(Optional<AuditResource> auditResource) {
            this.auditResource = auditResource.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getEntityId() entityId} to value.
         * @param entityId The value for entityId (can be {@code null}) 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setEntityId(@Nullable Object entityId) {
            this.entityId = entityId;
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getEntityId() entityId} to value.
         * @param entityId The value for entityId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setEntityId(Optional<Object> entityId) {
            this.entityId = entityId.orElse(null);
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getAuditAction() auditAction} to value.
         * @param auditAction The value for auditAction (can be {@code null}) 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setAuditAction(@Nullable ActionType auditAction) {
            this.auditAction = auditAction;
            return this;
        }

        /**
         * Initializes the optional value {@link AuditQueryData#getAuditAction() auditAction} to value.
         * @param auditAction The value for auditAction 
         * @return {@code this} builder for use in a chained invocation
         */
        public final AuditQueryBuilder setAuditAction(Optional<ActionType> auditAction) {
            this.auditAction = auditAction.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link AuditQuery AuditQuery}.
         * @return An immutable instance of AuditQuery
         */
        public AuditQuery build() throws BuildException {
            // All three attributes are optional, so there is no required-attribute check.
            // checkValid alone enforces that at least one is present.
            return AuditQuery.validated(new AuditQuery(
                    auditResource,
                    entityId,
                    auditAction));
        }

    }

}
