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
 * Immutable implementation of {@link WhitelistEntryRecord}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code WhitelistEntry.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class WhitelistEntry
        implements WhitelistEntryRecord
{
    /**
     * All three attributes are required ints with no absent state. A built instance always carries
     * explicit values.
     */
    private final int id;
    private final int scopeGroupId;
    private final int appId;

    private WhitelistEntry(int id, int scopeGroupId, int appId)
    {
        this.id = id;
        this.scopeGroupId = scopeGroupId;
        this.appId = appId;
    }

    /**
     * @return The value of the {@code id} attribute
     */
    @JsonProperty
    @Override
    public int getId()
    {
        return id;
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
     * @return The value of the {@code appId} attribute
     */
    @JsonProperty
    @Override
    public int getAppId()
    {
        return appId;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WhitelistEntryRecord#getId() id} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final WhitelistEntry withId(int value)
    {
        // An unchanged value returns this rather than a new instance.
        if (this.id == value) {
            return this;
        }
        return new WhitelistEntry(value, this.scopeGroupId, this.appId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WhitelistEntryRecord#getScopeGroupId() scopeGroupId} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for scopeGroupId
     * @return A modified copy of the {@code this} object
     */
    public final WhitelistEntry withScopeGroupId(int value)
    {
        if (this.scopeGroupId == value) {
            return this;
        }
        return new WhitelistEntry(this.id, value, this.appId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link WhitelistEntryRecord#getAppId() appId} attribute.
     * A value strict bits equality used to compare attribute values.
     * @param value A new value for appId
     * @return A modified copy of the {@code this} object
     */
    public final WhitelistEntry withAppId(int value)
    {
        if (this.appId == value) {
            return this;
        }
        return new WhitelistEntry(this.id, this.scopeGroupId, value);
    }

    /**
     * This instance is equal to all instances of {@code WhitelistEntry} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another)
    {
        if (this == another) {
            return true;
        }
        return another instanceof WhitelistEntry
                && matches((WhitelistEntry) another);
    }

    private boolean matches(WhitelistEntry another)
    {
        // id is part of equality, so two records that differ only in id are unequal.
        return this.id == another.id
                && this.scopeGroupId == another.scopeGroupId
                && this.appId == another.appId;
    }

    /**
     * Computes a hash code from attributes: {@code id}, {@code scopeGroupId}, {@code appId}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Example: id 1, scopeGroupId 2 and appId 3 give 31*17+1 = 528, then 528*17+2 = 8978, then
        // 8978*17+3 = 152629. Overflow wraps silently.
        int h = 31;
        h = h * 17 + this.id;
        h = h * 17 + this.scopeGroupId;
        h = h * 17 + this.appId;
        return h;
    }

    /**
     * Prints the immutable value {@code WhitelistEntry} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("WhitelistEntry{");
        builder.append("id=").append(this.id);
        builder.append(", ");
        builder.append("scopeGroupId=").append(this.scopeGroupId);
        builder.append(", ");
        builder.append("appId=").append(this.appId);
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Delegate implements WhitelistEntryRecord
    {
        /**
         * Each *Set flag records whether Jackson supplied that property, because a primitive 0
         * cannot show that it was absent.
         */
        int id;
        boolean idSet;
        int scopeGroupId;
        boolean scopeGroupIdSet;
        int appId;
        boolean appIdSet;

        @JsonProperty
        public void setId(int id)
        {
            this.id = id;
            this.idSet = true;
        }

        @JsonProperty
        public void setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            this.scopeGroupIdSet = true;
        }

        @JsonProperty
        public void setAppId(int appId)
        {
            this.appId = appId;
            this.appIdSet = true;
        }

        /**
         * The getters exist only to satisfy the interface. Reading a Delegate through the view
         * always throws.
         */
        @Override
        public int getId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getScopeGroupId()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getAppId()
        {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param jsonDelegate Delegate constructed by <em>Jackson</em> for deserialization
     * @return A new immutable WhitelistEntry instance
     */
    @Deprecated
    @JsonCreator
    static WhitelistEntry fromDelegate(Delegate jsonDelegate)
    {
        Builder builder = WhitelistEntry.builder();
        // Any property missing from the JSON leaves its init bit set, so build throws
        // BuildException listing it.
        if (jsonDelegate.idSet) {
            builder.setId(jsonDelegate.id);
        }
        if (jsonDelegate.scopeGroupIdSet) {
            builder.setScopeGroupId(jsonDelegate.scopeGroupId);
        }
        if (jsonDelegate.appIdSet) {
            builder.setAppId(jsonDelegate.appId);
        }
        return builder.build();
    }

    /**
     * Construct a new immutable {@code WhitelistEntry} instance.
     * @param instance The instance to copy
     * @return A copied immutable WhitelistEntry instance
     */
    public static WhitelistEntry copyOf(WhitelistEntryRecord instance)
    {
        // The instance is already immutable, so it is returned as is without copying.
        if (instance instanceof WhitelistEntry) {
            return (WhitelistEntry) instance;
        }
        // scopeGroupId and appId are copied only when the record is also a WhitelistEntryView.
        // Otherwise their bits stay set and build throws.
        return WhitelistEntry.builder()
                .fromView(instance)
                .build();
    }

    /**
     * Creates a builder for {@link WhitelistEntry WhitelistEntry}.
     * <pre>
     * WhitelistEntry.builder()
     *    .setId(int) // required {@link WhitelistEntryRecord#getId() id}
     *    .setScopeGroupId(int) // required {@link WhitelistEntryRecord#getScopeGroupId() scopeGroupId}
     *    .setAppId(int) // required {@link WhitelistEntryRecord#getAppId() appId}
     *    .build();
     * </pre>
     * @return A new WhitelistEntry builder
     */
    public static WhitelistEntry.Builder builder()
    {
        return new WhitelistEntry.Builder();
    }

    /**
     * Builds instances of type {@link WhitelistEntry WhitelistEntry}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * The bits are 0x1, 0x2 and 0x4, and initBits starts at 0x7. Example: after setId and
         * setAppId, initBits is 0x2, so the message lists only scopeGroupId.
         */
        private static final long INIT_BIT_ID = 0x1L;
        private static final long INIT_BIT_SCOPE_GROUP_ID = 0x2L;
        private static final long INIT_BIT_APP_ID = 0x4L;
        private long initBits = 0x7L;

        private int id;
        private int scopeGroupId;
        private int appId;

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code WhitelistEntryRecord} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromView(WhitelistEntryRecord instance)
        {
            Objects.requireNonNull(instance, "instance");
            // fromView and fromScopeApp share from, so either one sets every attribute the
            // object's runtime type supports, not just those of the declared parameter.
            from(instance);
            return this;
        }

        /**
         * Fill a builder with attribute values from the provided {@code WhitelistEntryView} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder fromScopeApp(WhitelistEntryView instance)
        {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        /**
         * Dispatch is by runtime type. Implementing both interfaces fills all three fields.
         * Implementing only WhitelistEntryView leaves id unset, and implementing neither sets
         * nothing.
         */
        private void from(Object object)
        {
            if (object instanceof WhitelistEntryRecord) {
                WhitelistEntryRecord instance = (WhitelistEntryRecord) object;
                setId(instance.getId());
            }
            if (object instanceof WhitelistEntryView) {
                WhitelistEntryView instance = (WhitelistEntryView) object;
                setScopeGroupId(instance.getScopeGroupId());
                setAppId(instance.getAppId());
            }
        }

        /**
         * Initializes the value for the {@link WhitelistEntryRecord#getId() id} attribute.
         * @param id The value for id
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setId(int id)
        {
            this.id = id;
            initBits &= ~INIT_BIT_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link WhitelistEntryRecord#getScopeGroupId() scopeGroupId} attribute.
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
         * Initializes the value for the {@link WhitelistEntryRecord#getAppId() appId} attribute.
         * @param appId The value for appId
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder setAppId(int appId)
        {
            this.appId = appId;
            initBits &= ~INIT_BIT_APP_ID;
            return this;
        }

        /**
         * Builds a new {@link WhitelistEntry WhitelistEntry}.
         * @return An immutable instance of WhitelistEntry
         * @throws BuildException if any required attributes are missing
         */
        public WhitelistEntry build() throws BuildException
        {
            checkRequiredAttributes();
            // All fields are ints, so the built instance shares no state with the builder.
            return new WhitelistEntry(id, scopeGroupId, appId);
        }

        private boolean isIdSet()
        {
            return (initBits & INIT_BIT_ID) == 0;
        }

        private boolean isScopeGroupIdSet()
        {
            return (initBits & INIT_BIT_SCOPE_GROUP_ID) == 0;
        }

        private boolean isAppIdSet()
        {
            return (initBits & INIT_BIT_APP_ID) == 0;
        }

        private void checkRequiredAttributes() throws BuildException
        {
            // Any remaining bit means a required setter was never called.
            if (initBits != 0) {
                throw new BuildException(missingAttributesMessage());
            }
        }

        /**
         * Missing names are listed in the order id, scopeGroupId, appId.
         */
        private String missingAttributesMessage()
        {
            List<String> attributes = new ArrayList<String>();
            if (!isIdSet()) attributes.add("id");
            if (!isScopeGroupIdSet()) attributes.add("scopeGroupId");
            if (!isAppIdSet()) attributes.add("appId");
            return "Cannot build WhitelistEntry, some of required attributes are not set " + attributes;
        }
    }
}
