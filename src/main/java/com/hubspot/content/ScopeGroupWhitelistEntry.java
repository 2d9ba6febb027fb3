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
 * Immutable implementation of {@link ScopeGroupEntryView}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ScopeGroupWhitelistEntry.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroupWhitelistEntry
        implements ScopeGroupEntryView
{
    private final int scopeGroupId;
    private final boolean whitelisted;
    /**
     * An absent appId is stored as null and only exposed wrapped in an Optional.
     */
    private final @Nullable Integer appId;

    private ScopeGroupWhitelistEntry(int scopeGroupId, boolean whitelisted, @Nullable Integer appId)
    {
        this.scopeGroupId = scopeGroupId;
        this.whitelisted = whitelisted;
        this.appId = appId;
    }

    /**
     * @return The value of the {@code scopeGroupId} attribute
     */
    @JsonProperty
    @Override
    public int getScopeGroupId()
    {
        return scopeGroupId;
    }

    /**
     * @return The value of the {@code whitelisted} attribute
     */
    @JsonProperty
    @Override
    public boolean isWhitelisted()
    {
        return whitelisted;
    }

    /**
     * @return The value of the {@code appId} attribute
     */
    @JsonProperty
    @Override
    public Optional<Integer> getAppId()
    {
        // A new Optional is built on each call. This never returns null.
        return Optional.ofNullable(appId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeGroupEntryView#getScopeGroupId() scopeGroupId} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for scopeGroupId
     * @return A modified copy of the {@code this} object
     */
    public final ScopeGroupWhitelistEntry withScopeGroupId(int value)
    {
        // An unchanged value returns this rather than a new instance.
        if (this.scopeGroupId == value) {
            return this;
        }
        return new ScopeGroupWhitelistEntry(value, this.whitelisted, this.appId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeGroupEntryView#isWhitelisted() whitelisted} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for whitelisted
     * @return A modified copy of the {@code this} object
     */
    public final ScopeGroupWhitelistEntry withWhitelisted(boolean value)
    {
        if (this.whitelisted == value) {
            return this;
        }
        return new ScopeGroupWhitelistEntry(this.scopeGroupId, value, this.appId);
    }

    /**
     * Copy the current immutable object by setting a nullable value for the optional {@link ScopeGroupEntryView#getAppId() appId} attribute.
     * @param value The value for appId, or {@code null}
     * @return A modified copy of {@code this} object
     */
    public final ScopeGroupWhitelistEntry withAppId(@Nullable Integer value)
    {
        Integer newValue = value;
        // Objects.equals treats two nulls as equal, so clearing an appId that is already absent
        // returns this.
        if (Objects.equals(this.appId, newValue)) {
            return this;
        }
        return new ScopeGroupWhitelistEntry(this.scopeGroupId, this.whitelisted, newValue);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link ScopeGroupEntryView#getAppId() appId} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for appId
     * @return A modified copy of {@code this} object
     */
    public final ScopeGroupWhitelistEntry withAppId(Optional<Integer> optional)
    {
        // An empty Optional maps to null. A null Optional itself throws NullPointerException.
        Integer value = optional.orElse(null);
        if (Objects.equals(this.appId, value)) {
            return this;
        }
        return new ScopeGroupWhitelistEntry(this.scopeGroupId, this.whitelisted, value);
    }

    /**
     * This instance is equal to all instances of {@code ScopeGroupWhitelistEntry} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        if (this == another) {
            return true;
        }
        return another instanceof ScopeGroupWhitelistEntry
                && matches((ScopeGroupWhitelistEntry) another);
    }

    private boolean matches(ScopeGroupWhitelistEntry another)
    {
        // appId uses Objects.equals, so two entries that both lack an appId match.
        return this.scopeGroupId == another.scopeGroupId
                && this.whitelisted == another.whitelisted
                && Objects.equals(this.appId, another.appId);
    }

    /**
     * Computes a hash code from attributes: {@code scopeGroupId}, {@code whitelisted}, {@code appId}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Example: scopeGroupId 2, whitelisted false and no appId give 31*17+2 = 529, then
        // 529*17+1237 = 10230, then 10230*17+0 = 173910.
        int h = 31;
        h = h * 17 + this.scopeGroupId;
        h = h * 17 + Boolean.hashCode(this.whitelisted);
        h = h * 17 + Objects.hashCode(this.appId);
        return h;
    }

    /**
     * Prints the immutable value {@code ScopeGroupWhitelistEntry} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("ScopeGroupWhitelistEntry{");
        builder.append("scopeGroupId=").append(this.scopeGroupId);
        builder.append(", ");
        builder.append("whitelisted=").append(this.whitelisted);
        // appId is left out of the string when absent, rather than printed as null.
        if (this.appId != null) {
            builder.append(", ");
            builder.append("appId=").append(this.appId);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Delegate implements ScopeGroupEntryView
    {
        int scopeGroupId;
        boolean scopeGroupIdSet;
        boolean whitelisted;
        boolean whitelistedSet;
        /**
         * A missing property leaves appId empty. A null passed to setAppId is skipped by
         * fromDelegate, so appId stays absent.
         */
        Optional<Integer> appId = Optional.empty();

        @JsonProperty
        public void setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            this.scopeGroupIdSet = true;
        }

        @JsonProperty
        public void setWhitelisted(boolean whitelisted)
        {
            this.whitelisted = whitelisted;
            this.whitelistedSet = true;
        }

        @JsonProperty
        public void setAppId(Optional<Integer> appId)
        {
            this.appId = appId;
        }

        /**
         * The getters exist only to satisfy the interface. Reading a Delegate through the view
         * always throws.
         */
        @Override
        public int getScopeGroupId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isWhitelisted()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Optional<Integer> getAppId()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param jsonDelegate Delegate constructed by <em>Jackson</em> for deserialization
     * @return A new immutable ScopeGroupWhitelistEntry instance
     */
    @Deprecated
    @JsonCreator
    static ScopeGroupWhitelistEntry fromDelegate(Delegate jsonDelegate)
    {
        Builder builder = ScopeGroupWhitelistEntry.builder();
        // A required field that was never set keeps its init bit, so build throws BuildException
        // naming it.
        if (jsonDelegate.scopeGroupIdSet) {
            builder.setScopeGroupId(jsonDelegate.scopeGroupId);
        }
        if (jsonDelegate.whitelistedSet) {
            builder.setWhitelisted(jsonDelegate.whitelisted);
        }
        if (jsonDelegate.appId != null) {
            builder.setAppIdOptional(jsonDelegate.appId);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code ScopeGroupWhitelistEntry} instance.
     * @param instance The instance to copy
     * @return A copied immutable ScopeGroupWhitelistEntry instance
     */
    public static ScopeGroupWhitelistEntry copyOf(ScopeGroupEntryView instance)
    {
        // The instance is already immutable, so it is returned as is without copying.
        if (instance instanceof ScopeGroupWhitelistEntry) {
            return (ScopeGroupWhitelistEntry) instance;
        }
        return ScopeGroupWhitelistEntry.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ScopeGroupWhitelistEntry ScopeGroupWhitelistEntry}.
     * <pre>
     * ScopeGroupWhitelistEntry.builder()
     *    .setScopeGroupId(int) // required {@link ScopeGroupEntryView#getScopeGroupId() scopeGroupId}
     *    .setWhitelisted(boolean) // required {@link ScopeGroupEntryView#isWhitelisted() whitelisted}
     *    .setAppId(Integer) // optional {@link ScopeGroupEntryView#getAppId() appId}
     *    .build();
     * </pre>
     * @return A new ScopeGroupWhitelistEntry builder
     */
    public static ScopeGroupWhitelistEntry.Builder builder()
    {
        return new ScopeGroupWhitelistEntry.Builder();
    }

    /**
     * Builds instances of type {@link ScopeGroupWhitelistEntry ScopeGroupWhitelistEntry}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * Only the two required attributes have bits. appId is optional and never blocks build.
         */
        private static final long INIT_BIT_SCOPE_GROUP_ID = 0x1L;
        private static final long INIT_BIT_WHITELISTED = 0x2L;
        private long initBits = 0x3L;

        private int scopeGroupId;
        private boolean whitelisted;
        private @Nullable Integer appId;

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeGroupEntryView} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(ScopeGroupEntryView instance)
        {
            Objects.requireNonNull(instance, "instance");
            setScopeGroupId(instance.getScopeGroupId());
            setWhitelisted(instance.isWhitelisted());
            Optional<Integer> appIdOptional = instance.getAppId();
            // Example: if the builder already holds appId 9 and the instance has no appId, the
            // builder keeps 9.
            if (appIdOptional.isPresent()) {
                setAppIdOptional(appIdOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeGroupEntryView#getScopeGroupId() scopeGroupId} attribute.
         * @param scopeGroupId The value for scopeGroupId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            initBits &= ~INIT_BIT_SCOPE_GROUP_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link ScopeGroupEntryView#isWhitelisted() whitelisted} attribute.
         * @param whitelisted The value for whitelisted
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setWhitelisted(boolean whitelisted)
        {
            this.whitelisted = whitelisted;
            initBits &= ~INIT_BIT_WHITELISTED;
            return this;
        }

        /**
         * Initializes the optional value {@link ScopeGroupEntryView#getAppId() appId} to appId.
         * @param appId The value for appId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAppId(@Nullable Integer appId)
        {
            // Passing null clears appId. No init bit is involved because appId is optional.
            this.appId = appId;
            return this;
        }

        /**
         * Initializes the optional value {@link ScopeGroupEntryView#getAppId() appId} to appId.
         * @param appId The value for appId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAppIdOptional(Optional<Integer> appId)
        {
            // An empty Optional clears any appId set earlier. from, by contrast, skips empty ones.
            this.appId = appId.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link ScopeGroupWhitelistEntry ScopeGroupWhitelistEntry}.
         * @return An immutable instance of ScopeGroupWhitelistEntry
         * @throws BuildException if any required attributes are missing
         */
        public ScopeGroupWhitelistEntry build() throws BuildException
        {
            checkRequiredAttributes();
            // appId is an Integer and is shared directly with the new instance.
            return new ScopeGroupWhitelistEntry(scopeGroupId, whitelisted, appId);
        }

        private boolean isScopeGroupIdSet()
        {
            return (initBits & INIT_BIT_SCOPE_GROUP_ID) == 0;
        }

        private boolean isWhitelistedSet()
        {
            return (initBits & INIT_BIT_WHITELISTED) == 0;
        }

        private void checkRequiredAttributes() throws BuildException
        {
            // Any remaining bit means a required setter was never called.
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        private String missingAttributesMessage()
        {
            List<String> attributes = new ArrayList<String>();
            if (!isScopeGroupIdSet()) attributes.add("scopeGroupId");
            if (!isWhitelistedSet()) attributes.add("whitelisted");
            return "Cannot build ScopeGroupWhitelistEntry, some of required attributes are not set " + attributes;
        }
    }
}
