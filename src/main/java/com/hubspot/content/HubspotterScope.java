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

/**
 * Immutable scope value that carries an id. All four attributes are required here, unlike
 * HubspotterScopeEgg, where approved defaults to false.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterScope extends ScopeEntity {
    private final int hubspotterId;
    private final int scopeId;
    private final boolean approved;
    private final int id;

    /**
     * Private, so instances come only from Builder.build and the with methods.
     */
    private HubspotterScope(
            int hubspotterId,
            int scopeId,
            boolean approved,
            int id) {
        this.hubspotterId = hubspotterId;
        this.scopeId = scopeId;
        this.approved = approved;
        this.id = id;
    }

    /**
     * @return The value of the {@code hubspotterId} attribute
     */
    @JsonProperty
    @Override
    public int getHubspotterId() {
        return hubspotterId;
    }

    /**
     * @return The value of the {@code scopeId} attribute
     */
    @JsonProperty
    @Override
    public int getScopeId() {
        return scopeId;
    }

    /**
     * @return The value of the {@code approved} attribute
     */
    @JsonProperty
    @Override
    public boolean isApproved() {
        return approved;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public int getId() {
        return id;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEntity#getHubspotterId() hubspotterId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScope withHubspotterId(int value) {
        if (this.hubspotterId == value) return this;
        return new HubspotterScope(value, this.scopeId, this.approved, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEntity#getScopeId() scopeId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for scopeId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScope withScopeId(int value) {
        if (this.scopeId == value) return this;
        return new HubspotterScope(this.hubspotterId, value, this.approved, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEntity#isApproved() approved} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for approved
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScope withApproved(boolean value) {
        if (this.approved == value) return this;
        return new HubspotterScope(this.hubspotterId, this.scopeId, value, this.id);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEntity#getId() id} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScope withId(int value) {
        if (this.id == value) return this;
        return new HubspotterScope(this.hubspotterId, this.scopeId, this.approved, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof HubspotterScope
                && equalTo((HubspotterScope) another);
    }

    /**
     * Every field is primitive, so == covers equality and there are no null cases.
     */
    private boolean equalTo(HubspotterScope another) {
        return hubspotterId == another.hubspotterId
                && scopeId == another.scopeId
                && approved == another.approved
                && id == another.id;
    }

    /**
     * Computes a hash code from attributes: {@code hubspotterId}, {@code scopeId}, {@code approved}, {@code id}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: hubspotterId 1, scopeId 2, approved false (Boolean.hashCode gives 1237) and id
        // 3 step through 528, 8978, 153863 and end at 2615674. Larger values wrap on int overflow.
        int h = 31;
        h = h * 17 + hubspotterId;
        h = h * 17 + scopeId;
        h = h * 17 + Boolean.hashCode(approved);
        h = h * 17 + id;
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterScope} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "HubspotterScope{hubspotterId=" + hubspotterId
                + ", scopeId=" + scopeId
                + ", approved=" + approved
                + ", id=" + id
                + "}";
    }

    /**
     * Json representation
     * @deprecated for deser only
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Deprecated
    static final class HubspotterScopeJson extends ScopeEntity {
        /**
         * Every attribute here is primitive, so each has a Set flag. Without it, a missing
         * property and an explicit 0 or false would look the same. approved is required for this
         * type, so JSON without it fails to build.
         */
        int hubspotterId;
        boolean hubspotterIdSet;
        int scopeId;
        boolean scopeIdSet;
        boolean approved;
        boolean approvedSet;
        int id;
        boolean idSet;

        @JsonProperty
        public void setHubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            this.hubspotterIdSet = true;
        }

        @JsonProperty
        public void setScopeId(int scopeId) {
            this.scopeId = scopeId;
            this.scopeIdSet = true;
        }

        @JsonProperty
        public void setApproved(boolean approved) {
            this.approved = approved;
            this.approvedSet = true;
        }

        @JsonProperty
        public void setId(int id) {
            this.id = id;
            this.idSet = true;
        }

        /**
         * Only a carrier for fromJson. These getters are not meant to be read and always throw.
         */
        @Override
        public int getHubspotterId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getScopeId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isApproved() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getId() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator
    static HubspotterScope fromJson(HubspotterScopeJson json) {
        // An absent property leaves its bit set, so build throws MissingAttributesException naming
        // it. This includes a missing approved.
        HubspotterScope.Builder builder = HubspotterScope.builder();
        if (json.hubspotterIdSet) {
            builder.hubspotterId(json.hubspotterId);
        }
        if (json.scopeIdSet) {
            builder.scopeId(json.scopeId);
        }
        if (json.approvedSet) {
            builder.approved(json.approved);
        }
        if (json.idSet) {
            builder.id(json.id);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ScopeEntity} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterScope instance
     */
    public static HubspotterScope copyOf(ScopeEntity instance) {
        // Every ScopeEntity is both a ScopeInfo and an Identifiable, since a HubspotterScope is
        // returned as an Identifiable. fromEntity therefore fills all four attributes.
        if (instance instanceof HubspotterScope) {
            return (HubspotterScope) instance;
        }
        return HubspotterScope.builder()
                .fromEntity(instance)
                .build();
    }

    /**
     * Creates a builder for {@link HubspotterScope HubspotterScope}.
     * <pre>
     * HubspotterScope.builder()
     *    .fromScope(com.hubspot.content.ScopeInfo) // {@link com.hubspot.content.ScopeInfo ScopeInfo} instance
     *    .fromScopeIdentity(com.hubspot.content.Identifiable) // {@link com.hubspot.content.Identifiable Identifiable} instance
     *    .fromEntity(com.hubspot.content.ScopeEntity) // {@link com.hubspot.content.ScopeEntity ScopeEntity}
     *    .hubspotterId(int) // required {@link ScopeEntity#getHubspotterId() hubspotterId}
     *    .scopeId(int) // required {@link ScopeEntity#getScopeId() scopeId}
     *    .approved(boolean) // required {@link ScopeEntity#isApproved() approved}
     *    .id(int) // required {@link ScopeEntity#getId() id}
     *    .build();
     * </pre>
     * @return A new HubspotterScope builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link HubspotterScope HubspotterScope}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute. Each setter clears its own bit, and build fails while
         * any bit remains set.
         */
        private static final long INIT_BIT_HUBSPOTTER_ID = 0x1L;
        private static final long INIT_BIT_SCOPE_ID = 0x2L;
        private static final long INIT_BIT_APPROVED = 0x4L;
        private static final long INIT_BIT_ID = 0x8L;
        /**
         * Example: fromScope alone clears 0x1, 0x2 and 0x4 and leaves 0x8, so build fails on id
         * until id() is called. ScopeEggBase.toScope makes exactly that call.
         */
        private long initBits = 0xfL;

        private int hubspotterId;
        private int scopeId;
        private boolean approved;
        private int id;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeInfo} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromScope(ScopeInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromScopeIdentity(Identifiable instance) {
            // Copies only id. The other three attributes must still be set before build.
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeEntity} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromEntity(ScopeEntity instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Separate ifs, so an object that is both a ScopeInfo and an Identifiable fills all four
         * attributes. Values set earlier are overwritten.
         */
        private void from(Object object) {
            if (object instanceof ScopeInfo) {
                ScopeInfo instance = (ScopeInfo) object;
                hubspotterId(instance.getHubspotterId());
                scopeId(instance.getScopeId());
                approved(instance.isApproved());
            }
            if (object instanceof Identifiable) {
                Identifiable instance = (Identifiable) object;
                id(instance.getId());
            }
        }

        /**
         * Initializes the value for the {@link ScopeEntity#getHubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder hubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~INIT_BIT_HUBSPOTTER_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEntity#getScopeId() scopeId} attribute.
         * @param scopeId The value for scopeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder scopeId(int scopeId) {
            this.scopeId = scopeId;
            initBits &= ~INIT_BIT_SCOPE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEntity#isApproved() approved} attribute.
         * @param approved The value for approved
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder approved(boolean approved) {
            this.approved = approved;
            initBits &= ~INIT_BIT_APPROVED;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEntity#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder id(int id) {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Builds a new {@link HubspotterScope HubspotterScope}.
         * @return An immutable instance of HubspotterScope
         * @throws MissingAttributesException if any required attributes are missing
         */
        public HubspotterScope build() throws MissingAttributesException {
            checkRequiredAttributes();
            return new HubspotterScope(hubspotterId, scopeId, approved, id);
        }

        private boolean hubspotterIdUnset() {
            return (initBits & INIT_BIT_HUBSPOTTER_ID) != 0;
        }

        private boolean scopeIdUnset() {
            return (initBits & INIT_BIT_SCOPE_ID) != 0;
        }

        private boolean approvedUnset() {
            return (initBits & INIT_BIT_APPROVED) != 0;
        }

        private boolean idUnset() {
            return (initBits & INIT_BIT_ID) != 0;
        }

        private void checkRequiredAttributes() throws MissingAttributesException {
            if (initBits != 0) {
                throw new MissingAttributesException(formatRequiredAttributesMessage());
            }
        }

        /**
         * Names are listed in declaration order. For example, if only id is unset, the message
         * ends with [id].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (hubspotterIdUnset()) attributes.add("hubspotterId");
            if (scopeIdUnset()) attributes.add("scopeId");
            if (approvedUnset()) attributes.add("approved");
            if (idUnset()) attributes.add("id");
            return "Cannot build HubspotterScope, some of required attributes are not set " + attributes;
        }
    }
}
