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
 * Scope value without an id. hubspotterId and scopeId are required. approved is optional and falls
 * back to ScopeEggBase's default of false.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterScopeEgg extends ScopeEggBase {
    private final boolean approved;
    private final int hubspotterId;
    private final int scopeId;

    /**
     * Used by Builder.build. super.isApproved() is called explicitly because this class overrides
     * isApproved to read the approved field, which is not yet assigned here. The parent therefore
     * supplies the default.
     */
    private HubspotterScopeEgg(Builder builder) {
        this.hubspotterId = builder.hubspotterId;
        this.scopeId = builder.scopeId;
        this.approved = builder.approvedIsSet()
                ? builder.approved
                : super.isApproved();
    }

    /**
     * Used by the with methods. They already hold a resolved approved value, so no default is
     * applied.
     */
    private HubspotterScopeEgg(
            boolean approved,
            int hubspotterId,
            int scopeId) {
        this.approved = approved;
        this.hubspotterId = hubspotterId;
        this.scopeId = scopeId;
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
     * Copy the current immutable object by setting a value for the {@link ScopeEggBase#isApproved() approved} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for approved
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScopeEgg withApproved(boolean value) {
        if (this.approved == value) return this;
        return new HubspotterScopeEgg(value, this.hubspotterId, this.scopeId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggBase#getHubspotterId() hubspotterId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for hubspotterId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScopeEgg withHubspotterId(int value) {
        if (this.hubspotterId == value) return this;
        return new HubspotterScopeEgg(this.approved, value, this.scopeId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeEggBase#getScopeId() scopeId} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for scopeId
     * @return A modified copy of the {@code this} object
     */
    public final HubspotterScopeEgg withScopeId(int value) {
        if (this.scopeId == value) return this;
        return new HubspotterScopeEgg(this.approved, this.hubspotterId, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof HubspotterScopeEgg
                && equalTo((HubspotterScopeEgg) another);
    }

    private boolean equalTo(HubspotterScopeEgg another) {
        return approved == another.approved
                && hubspotterId == another.hubspotterId
                && scopeId == another.scopeId;
    }

    /**
     * Computes a hash code from attributes: {@code approved}, {@code hubspotterId}, {@code scopeId}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: approved true (Boolean.hashCode gives 1231), hubspotterId 1 and scopeId 2 step
        // through 1758 and 29887 and end at 508081.
        int h = 31;
        h = h * 17 + Boolean.hashCode(approved);
        h = h * 17 + hubspotterId;
        h = h * 17 + scopeId;
        return h;
    }

    /**
     * Prints the immutable value {@code HubspotterScopeEgg} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "HubspotterScopeEgg{approved=" + approved
                + ", hubspotterId=" + hubspotterId
                + ", scopeId=" + scopeId
                + "}";
    }

    /**
     * Json representation
     * @deprecated for deser only
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Deprecated
    static final class HubspotterScopeEggJson extends ScopeEggBase {
        /**
         * Each primitive has a Set flag so that a missing property can be told apart from false or
         * 0. A missing approved then takes the default, while a missing id fails the build.
         */
        boolean approved;
        boolean approvedSet;
        int hubspotterId;
        boolean hubspotterIdSet;
        int scopeId;
        boolean scopeIdSet;

        @JsonProperty
        public void setApproved(boolean approved) {
            this.approved = approved;
            this.approvedSet = true;
        }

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

        /**
         * Only a carrier for fromJson. The getters always throw.
         */
        @Override
        public boolean isApproved() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getHubspotterId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getScopeId() {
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
    static HubspotterScopeEgg fromJson(HubspotterScopeEggJson json) {
        // approved is passed only when present, so the builder's default still applies. Required
        // ids missing from the JSON make build throw.
        HubspotterScopeEgg.Builder builder = HubspotterScopeEgg.builder();
        if (json.approvedSet) {
            builder.approved(json.approved);
        }
        if (json.hubspotterIdSet) {
            builder.hubspotterId(json.hubspotterId);
        }
        if (json.scopeIdSet) {
            builder.scopeId(json.scopeId);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ScopeEggBase} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable HubspotterScopeEgg instance
     */
    public static HubspotterScopeEgg copyOf(ScopeEggBase instance) {
        if (instance instanceof HubspotterScopeEgg) {
            return (HubspotterScopeEgg) instance;
        }
        // A ScopeEggBase is also a ScopeInfo, so fromScopeEgg fills both ids and approved. build
        // cannot fail on missing attributes here.
        return HubspotterScopeEgg.builder()
                .fromScopeEgg(instance)
                .build();
    }

    /**
     * Creates a builder for {@link HubspotterScopeEgg HubspotterScopeEgg}.
     * <pre>
     * HubspotterScopeEgg.builder()
     *    .fromScope(com.hubspot.content.ScopeInfo) // {@link com.hubspot.content.ScopeInfo ScopeInfo} instance
     *    .fromScopeEgg(com.hubspot.content.ScopeEggBase) // {@link com.hubspot.content.ScopeEggBase ScopeEggBase}
     *    .approved(boolean) // optional {@link ScopeEggBase#isApproved() approved}
     *    .hubspotterId(int) // required {@link ScopeEggBase#getHubspotterId() hubspotterId}
     *    .scopeId(int) // required {@link ScopeEggBase#getScopeId() scopeId}
     *    .build();
     * </pre>
     * @return A new HubspotterScopeEgg builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link HubspotterScopeEgg HubspotterScopeEgg}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Required attributes use initBits, which has two bits and starts at 0x3. approved is
         * optional and tracked in optBits, which build never checks. OPT_BIT_APPROVED has the same
         * value 0x1 as INIT_BIT_HUBSPOTTER_ID, so the two words must not be mixed.
         */
        private static final long INIT_BIT_HUBSPOTTER_ID = 0x1L;
        private static final long INIT_BIT_SCOPE_ID = 0x2L;
        private static final long OPT_BIT_APPROVED = 0x1L;
        private long initBits = 0x3L;
        private long optBits;

        private boolean approved;
        private int hubspotterId;
        private int scopeId;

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
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.ScopeEggBase} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromScopeEgg(ScopeEggBase instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        private void from(Object object) {
            // Per-call mask that copies approved at most once. A ScopeEggBase matches both
            // branches, and the ScopeInfo branch wins. The mask starts at 0 on every call, so a
            // later fromScope still overwrites approved. Either branch marks approved as set, so
            // the default is then unused.
            long bits = 0;
            if (object instanceof ScopeInfo) {
                ScopeInfo instance = (ScopeInfo) object;
                if ((bits & 0x1L) == 0) {
                    approved(instance.isApproved());
                    bits |= 0x1L;
                }
                hubspotterId(instance.getHubspotterId());
                scopeId(instance.getScopeId());
            }
            if (object instanceof ScopeEggBase) {
                ScopeEggBase instance = (ScopeEggBase) object;
                if ((bits & 0x1L) == 0) {
                    approved(instance.isApproved());
                    bits |= 0x1L;
                }
            }
        }

        /**
         * Initializes the value for the {@link ScopeEggBase#isApproved() approved} attribute.
         * If not set, this attribute will have a default value as returned by the initializer of {@link ScopeEggBase#isApproved() approved}.
         * @param approved The value for approved
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder approved(boolean approved) {
            // Marks approved as explicitly set, even when false, so the constructor keeps it
            // instead of the default.
            this.approved = approved;
            optBits |= OPT_BIT_APPROVED;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggBase#getHubspotterId() hubspotterId} attribute.
         * @param hubspotterId The value for hubspotterId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder hubspotterId(int hubspotterId) {
            this.hubspotterId = hubspotterId;
            initBits &= ~INIT_BIT_HUBSPOTTER_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeEggBase#getScopeId() scopeId} attribute.
         * @param scopeId The value for scopeId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder scopeId(int scopeId) {
            this.scopeId = scopeId;
            initBits &= ~INIT_BIT_SCOPE_ID;
            return this;
        }

        /**
         * Builds a new {@link HubspotterScopeEgg HubspotterScopeEgg}.
         * @return An immutable instance of HubspotterScopeEgg
         * @throws MissingAttributesException if any required attributes are missing
         */
        public HubspotterScopeEgg build() throws MissingAttributesException {
            checkRequiredAttributes();
            return new HubspotterScopeEgg(this);
        }

        private boolean approvedIsSet() {
            return (optBits & OPT_BIT_APPROVED) != 0;
        }

        private boolean hubspotterIdUnset() {
            return (initBits & INIT_BIT_HUBSPOTTER_ID) != 0;
        }

        private boolean scopeIdUnset() {
            return (initBits & INIT_BIT_SCOPE_ID) != 0;
        }

        private void checkRequiredAttributes() throws MissingAttributesException {
            // optBits plays no part here, so an unset approved never fails the build.
            if (initBits != 0) {
                throw new MissingAttributesException(formatRequiredAttributesMessage());
            }
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (hubspotterIdUnset()) attributes.add("hubspotterId");
            if (scopeIdUnset()) attributes.add("scopeId");
            return "Cannot build HubspotterScopeEgg, some of required attributes are not set " + attributes;
        }
    }
}
