package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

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
 * Immutable value whose four nullable fields mean an absent Optional, while accountId is always
 * present. Build instances through builder(), of() or the with methods.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookCampaignWrapper extends CampaignInfo {
    private final @Nullable Long id;
    private final @Nullable String name;
    private final @Nullable AdStatus status;
    private final @Nullable AdStatus effectiveStatus;
    private final long accountId;

    /**
     * Private and unchecked; every path in reaches it either through Builder.build(), which
     * insists on accountId, or through a with method copying an existing instance.
     */
    private FacebookCampaignWrapper(@Nullable Long id, @Nullable String name, @Nullable AdStatus status,
                                    @Nullable AdStatus effectiveStatus, long accountId) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.effectiveStatus = effectiveStatus;
        this.accountId = accountId;
    }

    /**
     * ToStringSerializer writes the long as its decimal string, so account 123 is emitted as "123"
     * rather than as a number.
     */
    @JsonProperty
    @JsonSerialize(using = ToStringSerializer.class)
    @Override
    public long getAccountId() {
        return accountId;
    }

    @JsonProperty
    @JsonSerialize(using = OptionalLongSerializer.class)
    @Override
    public Optional<Long> getId3() {
        // A null id surfaces as Optional.empty(), never as null.
        return Optional.ofNullable(id);
    }

    @JsonProperty
    @Override
    public Optional<AdStatus> getConfiguredStatus() {
        return Optional.ofNullable(status);
    }

    @JsonProperty
    @Override
    public Optional<AdStatus> getEffectiveStatus() {
        return Optional.ofNullable(effectiveStatus);
    }

    @JsonProperty
    @Override
    public Optional<String> getName() {
        return Optional.ofNullable(name);
    }

    /**
     * Returns a copy with the given id, or {@code this} if the value is unchanged.
     */
    public final FacebookCampaignWrapper withId(@Nullable Long value) {
        // Returning this when the value is equal keeps identity, so callers may see the same
        // reference back. Equality uses Objects.equals, so null against null also counts as
        // unchanged.
        if (Objects.equals(id, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(value, name, status, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withIdOptional(Optional<Long> optional) {
        // An empty Optional clears the id to null instead of leaving the old value.
        Long value = optional.orElse(null);
        if (Objects.equals(id, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(value, name, status, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withName(@Nullable String value) {
        if (Objects.equals(name, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, value, status, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withNameOptional(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(name, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, value, status, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withStatus(@Nullable AdStatus value) {
        if (Objects.equals(status, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, name, value, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withStatusOptional(Optional<AdStatus> optional) {
        AdStatus value = optional.orElse(null);
        if (Objects.equals(status, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, name, value, effectiveStatus, accountId);
    }

    public final FacebookCampaignWrapper withEffectiveStatus(@Nullable AdStatus value) {
        if (Objects.equals(effectiveStatus, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, name, status, value, accountId);
    }

    public final FacebookCampaignWrapper withEffectiveStatusOptional(Optional<AdStatus> optional) {
        AdStatus value = optional.orElse(null);
        if (Objects.equals(effectiveStatus, value)) {
            return this;
        }
        return new FacebookCampaignWrapper(id, name, status, value, accountId);
    }

    public final FacebookCampaignWrapper withAccountId(long value) {
        // Compared with ==, so passing the current primitive value returns this without copying.
        if (accountId == value) {
            return this;
        }
        return new FacebookCampaignWrapper(id, name, status, effectiveStatus, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        // The class is final, so instanceof cannot match a subclass and equality stays symmetric.
        return another instanceof FacebookCampaignWrapper && equalTo((FacebookCampaignWrapper) another);
    }

    private boolean equalTo(FacebookCampaignWrapper another) {
        // Compares all five fields. hashCode must combine the same set, or equal instances would
        // hash differently.
        return Objects.equals(id, another.id) && Objects.equals(name, another.name)
                && Objects.equals(status, another.status)
                && Objects.equals(effectiveStatus, another.effectiveStatus) && accountId == another.accountId;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 17 before adding the next field hash. Null fields contribute 0
        // through Objects.hashCode. Overflow just wraps, which is harmless for hashing.
        return ((((31 * 17 + Objects.hashCode(id)) * 17 + Objects.hashCode(name)) * 17 + Objects.hashCode(status)) * 17
                + Objects.hashCode(effectiveStatus)) * 17 + Long.hashCode(accountId);
    }

    @Override
    public String toString() {
        // 24 is the length of the "FacebookCampaignWrapper{" prefix
        StringBuilder builder = new StringBuilder("FacebookCampaignWrapper{");
        if (id != null) {
            builder.append("id=").append(id);
        }
        if (name != null) {
            // A length above the prefix length means some field has already been written, so a
            // separator is needed. With only name and accountId present, the result is
            // "FacebookCampaignWrapper{name=x, accountId=5}".
            if (builder.length() > 24) {
                builder.append(", ");
            }
            builder.append("name=").append(name);
        }
        if (status != null) {
            if (builder.length() > 24) {
                builder.append(", ");
            }
            builder.append("status=").append(status);
        }
        if (effectiveStatus != null) {
            if (builder.length() > 24) {
                builder.append(", ");
            }
            builder.append("effectiveStatus=").append(effectiveStatus);
        }
        // accountId is always printed, even when every optional field is absent:
        // "FacebookCampaignWrapper{accountId=5}".
        if (builder.length() > 24) {
            builder.append(", ");
        }
        builder.append("accountId=").append(accountId);
        return builder.append("}").toString();
    }

    /**
     * Deserialization target only. Jackson fills it through the annotated setters, and fromJson
     * turns it into a real instance.
     */
    @Deprecated
    @JsonAutoDetect(
            fieldVisibility = JsonAutoDetect.Visibility.NONE
    )
    static final class JsonDraft extends CampaignInfo {

        /**
         * Starting as Optional.empty() means a key missing from the JSON leaves the attribute
         * absent, not null.
         */
        Optional<Long> id = Optional.empty();
        Optional<String> name = Optional.empty();
        Optional<AdStatus> status = Optional.empty();
        Optional<AdStatus> effectiveStatus = Optional.empty();
        /**
         * A primitive long cannot tell a missing key from an explicit 0. This flag records whether
         * the setter ran at all.
         */
        @SuppressWarnings("unused")
        boolean accountIdSet;
        @SuppressWarnings("unused")
        long accountId;

        @JsonProperty
        @JsonSerialize(using = ToStringSerializer.class)
        public void setAccountId(long accountId) {
            this.accountId = accountId;
            this.accountIdSet = true;
        }

        @JsonProperty
        @JsonSerialize(using = OptionalLongSerializer.class)
        public void setId(Optional<Long> id) {
            this.id = id;
        }

        @JsonProperty
        public void setName(Optional<String> name) {
            this.name = name;
        }

        @JsonProperty
        public void setStatus(Optional<AdStatus> status) {
            this.status = status;
        }

        @JsonProperty
        public void setEffectiveStatus(Optional<AdStatus> effectiveStatus) {
            this.effectiveStatus = effectiveStatus;
        }

        /**
         * The draft is never read as a CampaignInfo, so every getter throws
         * UnsupportedOperationException rather than return half-built data.
         */
        @Override
        public Optional<Long> getId3() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<String> getName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<AdStatus> getConfiguredStatus() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<AdStatus> getEffectiveStatus() {
            throw new UnsupportedOperationException();
        }

        @Override
        public long getAccountId() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static FacebookCampaignWrapper fromJson(JsonDraft json) {
        Builder builder = FacebookCampaignWrapper.builder();

        // The null checks skip a setter that stored null. A stored Optional.empty() still reaches
        // the builder and clears that attribute.
        if (json.id != null) {
            builder.setIdOptional(json.id);
        }
        if (json.name != null) {
            builder.setNameOptional(json.name);
        }
        if (json.status != null) {
            builder.setStatusOptional(json.status);
        }
        if (json.effectiveStatus != null) {
            builder.setEffectiveStatusOptional(json.effectiveStatus);
        }
        if (json.accountIdSet) {
            builder.setAccountId(json.accountId);
        }

        return builder.build();
    }

    public static FacebookCampaignWrapper of(CampaignInfo from) {
        // An existing FacebookCampaignWrapper is returned as is. Any other CampaignInfo is copied
        // field by field through fromBase.
        return from instanceof FacebookCampaignWrapper
                ? (FacebookCampaignWrapper) from
                : FacebookCampaignWrapper.builder().fromBase(from).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link FacebookCampaignWrapper FacebookCampaignWrapper}. Initialize attributes and then
     * invoke the {@link #build()} method to create an immutable instance.
     * <p>
     * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection, but used
     * immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * accountId is the only required attribute, and this is its bit in initBits. The mask
         * starts with the bit set and build() demands it be cleared.
         */
        private static final long ACCOUNT_ID_INIT_BIT = 0x1L;
        private long initBits = 0x1L;

        private long accountId;
        private @Nullable Long id;
        private @Nullable AdStatus status;
        private @Nullable AdStatus effectiveStatus;
        private @Nullable String name;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable3} instance.
         * Regular attribute values will be replaced with those from the given instance. Absent optional values will not
         * replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromInterface(Identifiable3 instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.EntityInfo} instance.
         * Regular attribute values will be replaced with those from the given instance. Absent optional values will not
         * replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromSummary(EntityInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from((Object) instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code com.hubspot.content.CampaignInfo} instance.
         * Regular attribute values will be replaced with those from the given instance. Absent optional values will not
         * replace present values.
         *
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromBase(CampaignInfo instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * One object may implement both Identifiable3 and EntityInfo. The local bits ensure id is
         * copied only once per call, by whichever block runs first.
         */
        private void from(Object object) {
            long bits = 0;
            // Present optionals overwrite builder values, while absent ones leave earlier values
            // alone. Calling several from methods in a row therefore merges them.
            if (object instanceof Identifiable3) {
                Identifiable3 instance = (Identifiable3) object;
                // bits starts at 0 on every call, so this first check always passes. It mirrors
                // the guard in the EntityInfo block below.
                if ((bits & 0x1L) == 0) {
                    Optional<Long> id3Optional = instance.getId3();
                    if (id3Optional.isPresent()) {
                        setIdOptional(id3Optional);
                    }
                    bits |= 0x1L;
                }
            }
            if (object instanceof EntityInfo) {
                EntityInfo instance = (EntityInfo) object;

                Optional<String> name = instance.getName();
                if (name.isPresent()) {
                    setNameOptional(name);
                }

                // accountId is copied unconditionally and marks the required bit as satisfied,
                // even when the source value is 0.
                setAccountId(instance.getAccountId());

                // Skipped when the Identifiable3 block already took the id from this same object.
                if ((bits & 0x1L) == 0) {
                    Optional<Long> id3Optional = instance.getId3();
                    if (id3Optional.isPresent()) {
                        setIdOptional(id3Optional);
                    }
                    bits |= 0x1L;
                }

                Optional<AdStatus> configuredStatus = instance.getConfiguredStatus();

                if (configuredStatus.isPresent()) {
                    this.setStatusOptional(configuredStatus);
                }

                Optional<AdStatus> effectiveStatus = instance.getEffectiveStatus();

                if (effectiveStatus.isPresent()) {
                    this.setEffectiveStatusOptional(effectiveStatus);
                }
            }
        }

        /**
         * Initializes the value for the {@link FacebookCampaignWrapper#getId3() id} attribute.
         *
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setId(@Nullable Long id) {
            this.id = id;
            return this;
        }

        /**
         * Initializes the optional value {@link FacebookCampaignWrapper#getId3() id} to id.
         *
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setIdOptional(Optional<Long> id) {
            // Unlike from(), an empty Optional here does overwrite a previously set id with null.
            this.id = id.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link FacebookCampaignWrapper#getName() name} attribute.
         *
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        /**
         * Initializes the optional value {@link FacebookCampaignWrapper#getName() name} to name.
         *
         * @param name The value for name
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setNameOptional(Optional<String> name) {
            this.name = name.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link FacebookCampaignWrapper#getConfiguredStatus()
         * configuredStatus} attribute.
         *
         * @param status The value for configuredStatus
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setStatus(@Nullable AdStatus status) {
            this.status = status;
            return this;
        }

        /**
         * Initializes the optional value {@link FacebookCampaignWrapper#getConfiguredStatus() configuredStatus} to
         * status.
         *
         * @param status The value for configuredStatus
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setStatusOptional(Optional<AdStatus> status) {
            this.status = status.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link FacebookCampaignWrapper#getEffectiveStatus() effectiveStatus}
         * attribute.
         *
         * @param effectiveStatus The value for effectiveStatus
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEffectiveStatus(@Nullable AdStatus effectiveStatus) {
            this.effectiveStatus = effectiveStatus;
            return this;
        }

        /**
         * Initializes the optional value {@link FacebookCampaignWrapper#getEffectiveStatus() effectiveStatus} to
         * effectiveStatus.
         *
         * @param effectiveStatus The value for effectiveStatus
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setEffectiveStatusOptional(Optional<AdStatus> effectiveStatus) {
            this.effectiveStatus = effectiveStatus.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link FacebookCampaignWrapper#getAccountId() accountId} attribute.
         *
         * @param accountId The value for accountId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAccountId(long accountId) {
            this.accountId = accountId;
            // Any value, 0 included, counts as set. Only never calling this method leaves build()
            // failing.
            initBits &= ~ACCOUNT_ID_INIT_BIT;
            return this;
        }

        /**
         * Builds a new {@link FacebookCampaignWrapper FacebookCampaignWrapper}.
         *
         * @return An immutable instance of FacebookCampaignWrapper
         * @throws BuildException if any required attributes are missing
         */
        public FacebookCampaignWrapper build() throws BuildException {
            // Non-zero means some required bit, currently only accountId, was never cleared.
            if (initBits != 0) {
                throw new BuildException(formatRequiredAttributesMessage());
            }
            return new FacebookCampaignWrapper(id, name, status, effectiveStatus, accountId);
        }

        private boolean isAccountIdSet() {
            return (initBits & ACCOUNT_ID_INIT_BIT) == 0;
        }

        /**
         * Lists the names of the unset required attributes, for example "[accountId]", in the
         * BuildException message.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isAccountIdSet()) {
                attributes.add("accountId");
            }
            return "Cannot build FacebookCampaignWrapper, some of required attributes are not set " + attributes;
        }
    }
}
