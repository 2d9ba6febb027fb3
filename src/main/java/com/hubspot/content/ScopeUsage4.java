package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Information about usage of user scopes.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeUsage4 implements ScopeUsageView3 {
    /**
     * Always unmodifiable, because every path to the private constructor goes through
     * toImmutableSet.
     */
    private final Set<Integer> roleIds;

    private ScopeUsage4(Set<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    /**
     * Returns the roles IDs for which this scope is used.
     * @return An unmodifiable set containing the roles IDs for which this scope is used
     */
    @Override
    @JsonProperty
    public Set<Integer> getRoleIds() {
        return roleIds;
    }

    /**
     * Construct a new immutable {@code ScopeUsage} instance.
     * @param roleIds The value for the {@code roleIds} attribute
     * @return An immutable ScopeUsage instance
     */
    public static ScopeUsage4 of(int... roleIds) {
        List<Integer> list = new ArrayList<Integer>(roleIds.length);
        for (int id : roleIds) {
            list.add(id);
        }
        // Duplicates collapse here in first-seen order, so of(3, 3, 5) gives {3, 5}.
        Set<Integer> roleIdsSet = toImmutableSet(list);
        return new ScopeUsage4(roleIdsSet);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link ScopeUsageView3#getRoleIds() roleIds} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for roleIds
     * @return A modified copy or the {@code this} object
     */
    public final ScopeUsage4 withRoleIds(Iterable<Integer> value) {
        // This is only a reference check. An equal but different set is still copied into a new
        // instance.
        if (this.roleIds == value) {
            return this;
        }
        // A null element makes toList throw a NullPointerException.
        Set<Integer> newValue = toImmutableSet(toList(value, true, false));
        return new ScopeUsage4(newValue);
    }

    /**
     * This instance is equal to all instances of {@code ScopeUsage} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ScopeUsage4
            && equalTo((ScopeUsage4) another);
    }

    private boolean equalTo(ScopeUsage4 another) {
        return roleIds.equals(another.roleIds);
    }

    /**
     * Computes a hash code from attributes: {@code roleIds}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // For an empty set (hash 0) this gives 17 * 31 + 0 = 527.
        int h = 17;
        h = 31 * h + roleIds.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ScopeUsage} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "ScopeUsage{"
            + "roleIds=" + roleIds
            + "}";
    }

    /**
     * Warning! Intended for JSON serialization!
     * Mutable holder used only while deserializing JSON.
     * @deprecated Not part of the public API
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class Json implements ScopeUsageView3 {
        /**
         * If JSON omits roleIds, the result is an empty usage. An explicit JSON null is caught by
         * the null check in fromJson.
         */
        Set<Integer> roleIds = Collections.emptySet();
        
        @JsonProperty
        public void setRoleIds(Set<Integer> value) {
            this.roleIds = value;
        }

        @Override
        public Set<Integer> getRoleIds() { throw new UnsupportedOperationException(); }
    }

    /**
     * Creates an instance from its JSON holder.
     * @deprecated Not part of the public API
     */
    @Deprecated
    @JsonCreator
    static ScopeUsage4 fromJson(Json json) {
        Builder builder = ScopeUsage4.builder();
        if (json.roleIds != null) {
            builder.addAllRoleIds(json.roleIds);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ScopeUsageView3} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ScopeUsage instance
     */
    public static ScopeUsage4 copyOf(ScopeUsageView3 instance) {
        if (instance instanceof ScopeUsage4) {
            // Returns the same instance, not a copy.
            return (ScopeUsage4) instance;
        }
        return ScopeUsage4.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ScopeUsage4 ScopeUsage}.
     * @return A new ScopeUsage builder
     */
    public static ScopeUsage4.Builder builder() {
        return new ScopeUsage4.Builder();
    }

    /**
     * Builds instances of type {@link ScopeUsage4 ScopeUsage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * Duplicates stay in this list until build() collapses them.
         */
        private List<Integer> roleIds = new ArrayList<Integer>();

        private Builder() {
        }

        /**
         * Adds the attribute values from the provided {@code ScopeUsage} instance to this builder.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage4.Builder from(ScopeUsageView3 instance) {
            Objects.requireNonNull(instance, "instance");
            addAllRoleIds(instance.getRoleIds());
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageView3#getRoleIds() roleIds} set.
         * @param element A roleIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage4.Builder addRoleId(int element) {
            this.roleIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageView3#getRoleIds() roleIds} set.
         * @param elements An array of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage4.Builder addRoleIds(int... elements) {
            for (int element : elements) {
                roleIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeUsageView3#getRoleIds() roleIds} set.
         * @param elements An iterable of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage4.Builder replaceRoleIds(Iterable<Integer> elements) {
            // Clearing first means replace also drops ids that were added earlier through from()
            // or the add methods.
            roleIds.clear();
            return addAllRoleIds(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageView3#getRoleIds() roleIds} set.
         * @param elements An iterable of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage4.Builder addAllRoleIds(Iterable<Integer> elements) {
            // Each element is unboxed to int, so a null element fails with a NullPointerException.
            for (int element : elements) {
                this.roleIds.add(Objects.requireNonNull(element, "roleIds element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ScopeUsage4 ScopeUsage}.
         * @return An immutable instance of ScopeUsage
         */
        public ScopeUsage4 build() throws InvalidImmutableStateException {
            // Each call copies the builder's current list, so build() can be called again after
            // further adds.
            return new ScopeUsage4(toImmutableSet(roleIds));
        }
    }

    /**
     * An empty collection returns the shared immutable empty list, which callers only read. When
     * noDuplicates is true, null elements are skipped rather than checked.
     */
    private static <T> List<T> toList(Iterable<? extends T> iterable, boolean checkNulls, boolean noDuplicates) {
        List<T> list;
        if (iterable instanceof Collection<?>) {
            if (((Collection<T>) iterable).size() == 0) return Collections.emptyList();
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            if (noDuplicates && element == null) continue;
            if (checkNulls) {
                Objects.requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    /**
     * Size 0 returns the shared empty set and size 1 a singleton. Larger lists become an
     * unmodifiable LinkedHashSet that drops repeats and keeps first-seen order, so [4, 2, 4] gives
     * {4, 2}.
     */
    private static <T> Set<T> toImmutableSet(List<T> list) {
        switch(list.size()) {
        case 0:
            return Collections.emptySet();
        case 1:
            return Collections.singleton(list.get(0));
        default:
            Set<T> set = new LinkedHashSet<T>(list.size());
            set.addAll(list);
            return Collections.<T>unmodifiableSet(set);
        }
    }
}
