/*
 * Holds an immutable pairing of a scope group inventory and a scope registry, and lazily derives
 * four lookup tables from them through the default methods of ScopeGroupMappingsValue. Instances
 * come from three places: the builder, which refuses to build until both attributes are set; of,
 * which copies any other ScopeGroupMappingsValue; and Jackson, which fills a throwaway DTO through
 * its setters and hands it to fromDto. Each derived table is computed at most once per instance
 * under a lock and published through a volatile bit mask, so concurrent readers share one result.
 * The with methods return new instances, which start with no tables computed.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Multimap;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroupMappings implements ScopeGroupMappingsValue {
    private final ScopeGroupsInventory scopeGroupsInventory;

    private final ScopeRegistry scopesInventoryWrap;

    /**
     * Both arguments are non-null by the time they arrive here, because the builder checks them
     * before build and the with methods check them before calling.
     */
    private ScopeGroupMappings(
            ScopeGroupsInventory scopeGroupsInventory,
            ScopeRegistry scopesInventoryWrap) {
        this.scopeGroupsInventory = scopeGroupsInventory;
        this.scopesInventoryWrap = scopesInventoryWrap;
    }

    @Override
    @JsonProperty
    public ScopeGroupsInventory getScopeGroupsInventory() {
        return scopeGroupsInventory;
    }

    @Override
    @JsonProperty
    public ScopeRegistry getScopesInventoryWrap() {
        return scopesInventoryWrap;
    }

    public final ScopeGroupMappings withScopeGroupsInventory(ScopeGroupsInventory value) {
        // Passing the same reference returns this unchanged and keeps its computed tables. Any
        // other value must be non-null and yields a fresh instance whose tables are recomputed on
        // demand.
        if (this.scopeGroupsInventory == value) return this;
        ScopeGroupsInventory newValue = Objects.requireNonNull(value, "scopeGroupsInventory");
        return new ScopeGroupMappings(newValue, this.scopesInventoryWrap);
    }

    public final ScopeGroupMappings withScopesInventoryWrap(ScopeRegistry value) {
        // Same rule as withScopeGroupsInventory, applied to the registry.
        if (this.scopesInventoryWrap == value) return this;
        ScopeRegistry newValue = Objects.requireNonNull(value, "scopesInventoryWrap");
        return new ScopeGroupMappings(this.scopeGroupsInventory, newValue);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        // An instanceof test is enough here because the class is final, so no subclass can slip
        // through.
        return another instanceof ScopeGroupMappings
                && equalTo((ScopeGroupMappings) another);
    }

    private boolean equalTo(ScopeGroupMappings another) {
        return scopeGroupsInventory.equals(another.scopeGroupsInventory)
                && scopesInventoryWrap.equals(another.scopesInventoryWrap);
    }

    @Override
    public int hashCode() {
        // Combines the two attribute hashes, starting from 31 with multiplier 17; the derived
        // tables are left out because they follow from the attributes.
        int h = 31;
        h = h * 17 + scopeGroupsInventory.hashCode();
        h = h * 17 + scopesInventoryWrap.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ScopeGroupMappings{"
                + "scopeGroupsInventory=" + scopeGroupsInventory
                + ", scopesInventoryWrap=" + scopesInventoryWrap
                + "}";
    }

    /**
     * Exists only to receive property values during JSON deserialization. Its getters throw
     * because nothing reads from it, and fromDto reads its fields directly.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class ScopeGroupMappingsDto implements ScopeGroupMappingsValue {
        /**
         * Null here means the property was absent from the input.
         */
        @Nullable ScopeGroupsInventory scopeGroupsInventory;
        @Nullable ScopeRegistry scopesInventoryWrap;

        @JsonProperty
        public void setScopeGroupsInventory(ScopeGroupsInventory setScopeGroupsInventory) {
            this.scopeGroupsInventory = setScopeGroupsInventory;
        }

        @JsonProperty
        public void setScopesInventoryWrap(ScopeRegistry setScopesInventoryWrap) {
            this.scopesInventoryWrap = setScopesInventoryWrap;
        }

        @Override
        public ScopeGroupsInventory getScopeGroupsInventory() {
            throw new UnsupportedOperationException();
        }

        @Override
        public ScopeRegistry getScopesInventoryWrap() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<Integer, String> getScopeGroupNameById() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, Integer> getScopeGroupIdByName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, ScopeGroup> getScopeGroupByName() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Multimap<Integer, String> getScopeGroupIdToScope() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Only properties that appeared in the input are passed to the builder. For example, input
     * without scopesInventoryWrap leaves that bit set, and build throws
     * MissingRequiredAttributesException naming [scopesInventoryWrap].
     */
    @Deprecated
    @JsonCreator
    static ScopeGroupMappings fromDto(ScopeGroupMappingsDto dto) {
        ScopeGroupMappingsBuilder builder = builder();
        if (dto.scopeGroupsInventory != null) builder.setScopeGroupsInventory(dto.scopeGroupsInventory);
        if (dto.scopesInventoryWrap != null) builder.setScopesInventoryWrap(dto.scopesInventoryWrap);
        return builder.build();
    }

    /**
     * Holds one bit per derived table, set only after that table is stored. It is volatile, so a
     * reader that sees a bit also sees the table written before it.
     */
    private volatile long lazyInitBits;
    private static final long scopeGroupNameByIdBit = 0x1L;
    private Map<Integer, String> scopeGroupNameById;
    private static final long scopeGroupIdByNameBit = 0x2L;
    private Map<String, Integer> scopeGroupIdByName;
    private static final long scopeGroupByNameBit = 0x4L;
    private Map<String, ScopeGroup> scopeGroupByName;
    private static final long scopeGroupIdToScopeBit = 0x8L;
    private Multimap<Integer, String> scopeGroupIdToScope;

    @Override
    public Map<Integer, String> getScopeGroupNameById() {
        // The fast path reads the mask without locking; the second check inside the lock stops two
        // threads that both missed from computing the table twice.
        if ((lazyInitBits & scopeGroupNameByIdBit) == 0) {
            synchronized (this) {
                if ((lazyInitBits & scopeGroupNameByIdBit) == 0) {
                    // A null result throws NullPointerException before the bit is set, so the next
                    // call tries again.
                    this.scopeGroupNameById = Objects.requireNonNull(ScopeGroupMappingsValue.super.getScopeGroupNameById(), "scopeGroupNameById");
                    // Set after the field write so that this volatile write publishes the map; the
                    // non-atomic OR is safe from lost updates only because every writer holds the
                    // lock.
                    lazyInitBits |= scopeGroupNameByIdBit;
                }
            }
        }
        return scopeGroupNameById;
    }

    @Override
    public Map<String, Integer> getScopeGroupIdByName() {
        // Same double-checked pattern as getScopeGroupNameById, with its own bit.
        if ((lazyInitBits & scopeGroupIdByNameBit) == 0) {
            synchronized (this) {
                if ((lazyInitBits & scopeGroupIdByNameBit) == 0) {
                    this.scopeGroupIdByName = Objects.requireNonNull(ScopeGroupMappingsValue.super.getScopeGroupIdByName(), "scopeGroupIdByName");
                    lazyInitBits |= scopeGroupIdByNameBit;
                }
            }
        }
        return scopeGroupIdByName;
    }

    @Override
    public Map<String, ScopeGroup> getScopeGroupByName() {
        // Same pattern again, guarded by the 0x4 bit.
        if ((lazyInitBits & scopeGroupByNameBit) == 0) {
            synchronized (this) {
                if ((lazyInitBits & scopeGroupByNameBit) == 0) {
                    this.scopeGroupByName = Objects.requireNonNull(ScopeGroupMappingsValue.super.getScopeGroupByName(), "scopeGroupByName");
                    lazyInitBits |= scopeGroupByNameBit;
                }
            }
        }
        return scopeGroupByName;
    }

    @Override
    public Multimap<Integer, String> getScopeGroupIdToScope() {
        if ((lazyInitBits & scopeGroupIdToScopeBit) == 0) {
            synchronized (this) {
                if ((lazyInitBits & scopeGroupIdToScopeBit) == 0) {
                    // Same pattern; this table also reads the registry, so it needs both
                    // attributes to be usable.
                    this.scopeGroupIdToScope = Objects.requireNonNull(ScopeGroupMappingsValue.super.getScopeGroupIdToScope(), "scopeGroupIdToScope");
                    lazyInitBits |= scopeGroupIdToScopeBit;
                }
            }
        }
        return scopeGroupIdToScope;
    }

    /**
     * Returns the argument itself when it is already this class. Otherwise it copies only the two
     * base attributes, and the copy derives its own tables lazily.
     */
    public static ScopeGroupMappings of(ScopeGroupMappingsValue instance) {
        if (instance instanceof ScopeGroupMappings) {
            return (ScopeGroupMappings) instance;
        }
        return builder().mergeFrom(instance).build();
    }

    public static ScopeGroupMappings.ScopeGroupMappingsBuilder builder() {
        return new ScopeGroupMappings.ScopeGroupMappingsBuilder();
    }

    @NotThreadSafe
    public static final class ScopeGroupMappingsBuilder {

        private static final long scopeGroupsInventoryBit = 0x1L;
        private static final long scopesInventoryWrapBit = 0x2L;

        /**
         * Starts at 0x3 with both bits set, meaning both attributes are still required. Each
         * setter clears its own bit, and build succeeds only once the mask reaches 0.
         */
        private long initBits = 0x3L;

        private @Nullable ScopeGroupsInventory scopeGroupsInventory;
        private @Nullable ScopeRegistry scopesInventoryWrap;

        private ScopeGroupMappingsBuilder() {

        }

        /**
         * Reads both attributes from the source; a null from either getter fails in the matching
         * setter with that attribute's name.
         */
        public final ScopeGroupMappingsBuilder mergeFrom(ScopeGroupMappingsValue instance) {
            Objects.requireNonNull(instance, "instance");
            setScopeGroupsInventory(instance.getScopeGroupsInventory());
            setScopesInventoryWrap(instance.getScopesInventoryWrap());
            return this;
        }

        /**
         * Calling this again overwrites the earlier value; a null argument throws and leaves the
         * bit set.
         */
        public final ScopeGroupMappingsBuilder setScopeGroupsInventory(ScopeGroupsInventory scopeGroupsInventory) {
            this.scopeGroupsInventory = Objects.requireNonNull(scopeGroupsInventory, "scopeGroupsInventory");
            initBits &= ~scopeGroupsInventoryBit;
            return this;
        }

        public final ScopeGroupMappingsBuilder setScopesInventoryWrap(ScopeRegistry scopesInventoryWrap) {
            this.scopesInventoryWrap = Objects.requireNonNull(scopesInventoryWrap, "scopesInventoryWrap");
            initBits &= ~scopesInventoryWrapBit;
            return this;
        }

        public ScopeGroupMappings build() throws MissingRequiredAttributesException {
            checkRequiredAttributes();
            return new ScopeGroupMappings(scopeGroupsInventory, scopesInventoryWrap);
        }

        private boolean isScopeGroupsInventorySet() {
            return (initBits & scopeGroupsInventoryBit) == 0;
        }

        private boolean isScopesInventoryWrapSet() {
            return (initBits & scopesInventoryWrapBit) == 0;
        }

        /**
         * For example, after only setScopeGroupsInventory, initBits is 0x2, so this throws with a
         * message ending in [scopesInventoryWrap].
         */
        private void checkRequiredAttributes() throws MissingRequiredAttributesException {
            if (initBits != 0) {
                throw new MissingRequiredAttributesException(formatRequiredAttributesMessage());
            }
        }

        /**
         * Lists the unset attributes in declaration order.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if (!isScopeGroupsInventorySet()) attributes.add("scopeGroupsInventory");
            if (!isScopesInventoryWrapSet()) attributes.add("scopesInventoryWrap");
            return "Cannot build ScopeGroupMappings, some of required attributes are not set " + attributes;
        }
    }
}
