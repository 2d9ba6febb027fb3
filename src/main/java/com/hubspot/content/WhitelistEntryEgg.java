/*
 * Holds an immutable pair of int identifiers, a scope group id and an app id, built through a
 * builder that requires both to be set explicitly. Because int fields cannot be null, both the
 * builder and the JSON DTO use separate flags or bits to track whether each value was supplied, so
 * a real 0 is told apart from a missing one. Copying goes through copyOf or mergeFrom, and both
 * read any WhitelistEntryView. The with methods return a new instance only when a value actually
 * changes.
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
public final class WhitelistEntryEgg implements WhitelistEntryValue {

    private final int scopeGroupId;

    private final int appId;

    private WhitelistEntryEgg(int scopeGroupId, int appId) {
        this.scopeGroupId = scopeGroupId;
        this.appId = appId;
    }

    @Override
    @JsonProperty
    public int getScopeGroupId() {
        return scopeGroupId;
    }

    @Override
    @JsonProperty
    public int getAppId() {
        return appId;
    }

    /**
     * An equal value returns this, so no new object is allocated.
     */
    public final WhitelistEntryEgg withScopeGroupId(int value) {
        if (this.scopeGroupId == value) return this;
        return new WhitelistEntryEgg(value, this.appId);
    }

    public final WhitelistEntryEgg withAppId(int value) {
        if (this.appId == value) return this;
        return new WhitelistEntryEgg(this.scopeGroupId, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof WhitelistEntryEgg
                && equalTo((WhitelistEntryEgg) another);
    }

    private boolean equalTo(WhitelistEntryEgg another) {
        return scopeGroupId == another.scopeGroupId
                && appId == another.appId;
    }

    @Override
    public int hashCode() {
        // For example, scopeGroupId 2 and appId 5 give 31*17+2 = 529, then 529*17+5 = 8998.
        int h = 31;
        h = h * 17 + scopeGroupId;
        h = h * 17 + appId;
        return h;
    }

    @Override
    public String toString() {
        return "WhitelistEntryEgg{"
                + "scopeGroupId=" + scopeGroupId
                + ", appId=" + appId
                + "}";
    }

    /**
     * Collects JSON property values for fromDto only; its getters throw because nothing reads from
     * it.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class WhitelistEntryEggDto implements WhitelistEntryValue {
        int scopeGroupId;
        /**
         * Records whether the setter ran, so an explicit 0 counts as supplied while a missing
         * property leaves the default 0 unsupplied.
         */
        boolean scopeGroupIdSet;
        int appId;
        boolean appIdSet;

        @JsonProperty
        public void setScopeGroupId(int setScopeGroupId) {
            this.scopeGroupId = setScopeGroupId;
            this.scopeGroupIdSet = true;
        }

        @JsonProperty
        public void setAppId(int setAppId) {
            this.appId = setAppId;
            this.appIdSet = true;
        }

        @Override
        public int getScopeGroupId() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getAppId() {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static WhitelistEntryEgg fromDto(WhitelistEntryEggDto dto) {
        WhitelistEntryEggBuilder builder = builder();
        // For example, input that sets only the scope group id leaves the app id bit set, and
        // build throws naming [appId].
        if (dto.scopeGroupIdSet) builder.setScopeGroupId(dto.scopeGroupId);
        if (dto.appIdSet) builder.setAppId(dto.appId);
        return builder.build();
    }

    /**
     * An argument that is already this class is returned as is; any other value is copied field by
     * field.
     */
    public static WhitelistEntryEgg copyOf(WhitelistEntryValue instance) {
        if (instance instanceof WhitelistEntryEgg) {
            return (WhitelistEntryEgg) instance;
        }
        return builder().mergeFrom(instance).build();
    }

    public static WhitelistEntryEgg.WhitelistEntryEggBuilder builder() {
        return new WhitelistEntryEgg.WhitelistEntryEggBuilder();
    }

    @NotThreadSafe
    public static final class WhitelistEntryEggBuilder {

        private static final long scopeGroupIdBit = 0x1L;
        private static final long appIdBit = 0x2L;

        /**
         * Both bits start set; each setter clears its own, and build requires the mask to be 0.
         */
        private long initBits = 0x3L;

        private int scopeGroupId;
        private int appId;

        private WhitelistEntryEggBuilder() {

        }

        /**
         * Both overloads null-check the argument and hand it to from. Every WhitelistEntryValue is
         * also a WhitelistEntryView, so the instanceof check there passes for either argument
         * type.
         */
        public final WhitelistEntryEggBuilder mergeFrom(WhitelistEntryView instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        public final WhitelistEntryEggBuilder mergeFrom(WhitelistEntryValue instance) {
            Objects.requireNonNull(instance, "instance");
            from(instance);
            return this;
        }

        private void from(Object object) {
            if (object instanceof WhitelistEntryView) {
                WhitelistEntryView instance = (WhitelistEntryView) object;
                setScopeGroupId(instance.getScopeGroupId());
                setAppId(instance.getAppId());
            }
        }

        /**
         * Any int, including 0, counts as set once this runs.
         */
        public final WhitelistEntryEggBuilder setScopeGroupId(int scopeGroupId) {
            this.scopeGroupId = scopeGroupId;
            initBits &= ~scopeGroupIdBit;
            return this;
        }

        public final WhitelistEntryEggBuilder setAppId(int appId) {
            this.appId = appId;
            initBits &= ~appIdBit;
            return this;
        }

        public WhitelistEntryEgg build() throws MissingRequiredAttributesException {
            checkRequiredAttributes();
            return new WhitelistEntryEgg(scopeGroupId, appId);
        }

        private boolean isScopeGroupIdSet() {
            return (initBits & scopeGroupIdBit) == 0;
        }

        private boolean isAppIdSet() {
            return (initBits & appIdBit) == 0;
        }

        /**
         * For example, after only setAppId, initBits is 0x1, so this throws and the message ends
         * in [scopeGroupId].
         */
        private void checkRequiredAttributes() throws MissingRequiredAttributesException {
            if (initBits != 0) {
                throw new MissingRequiredAttributesException(formatRequiredAttributesMessage());
            }
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isScopeGroupIdSet()) attributes.add("scopeGroupId");
            if (!isAppIdSet()) attributes.add("appId");
            return "Cannot build WhitelistEntryEgg, some of required attributes are not set " + attributes;
        }
    }
}
