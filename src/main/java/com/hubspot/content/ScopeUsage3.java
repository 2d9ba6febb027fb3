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
 * Immutable value holding four sets of integer ids. Every constructor call receives sets from
 * toImmutableSet, so the fields are unmodifiable, hold no nulls and keep first-occurrence order.
 */
@SuppressFBWarnings
@Immutable
@ParametersAreNonnullByDefault
public final class ScopeUsage3
    implements ScopeUsageAttributes
{
    private final Set<Integer> parcelIds;
    private final Set<Integer> roleIds;
    private final Set<Integer> legacyAddonIds;
    private final Set<Integer> legacyProductIds;

    /**
     * Stores the sets without copying, so callers must pass sets that nothing else can modify.
     */
    private ScopeUsage3(
        final Set<Integer> parcelIds,
        final Set<Integer> roleIds,
        final Set<Integer> legacyAddonIds,
        final Set<Integer> legacyProductIds)
    {
        this.parcelIds = parcelIds;
        this.roleIds = roleIds;
        this.legacyAddonIds = legacyAddonIds;
        this.legacyProductIds = legacyProductIds;
    }

    /**
     * @return The value of the {@code parcelIds} attribute
     */
    @Override
    @JsonProperty
    public Set<Integer> getParcelIds()
    {
        // Returns the stored unmodifiable set itself. Passing it back to withParcelIds(Iterable)
        // returns this instance.
        return this.parcelIds;
    }

    /**
     * @return The value of the {@code roleIds} attribute
     */
    @Override
    @JsonProperty
    public Set<Integer> getRoleIds()
    {
        return this.roleIds;
    }

    /**
     * @return The value of the {@code legacyAddonIds} attribute
     */
    @Override
    @JsonProperty
    public Set<Integer> getLegacyAddonIds()
    {
        return this.legacyAddonIds;
    }

    /**
     * @return The value of the {@code legacyProductIds} attribute
     */
    @Override
    @JsonProperty
    public Set<Integer> getLegacyProductIds()
    {
        return this.legacyProductIds;
    }

    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageAttributes#getParcelIds() parcelIds} set with the specified elements.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withParcelIds(final int... elements)
    {
        // Boxes each int into a list. There is no identity or equality shortcut here, so a new
        // instance is always returned. Duplicates collapse, e.g. (3, 1, 3) becomes [3, 1].
        final List<Integer> newValue = new ArrayList<>(elements.length);
        for(final int element : elements) {
            newValue.add(element);
        }
        final Set<Integer> set =
            toImmutableSet(newValue);
        return new ScopeUsage3(
            set,
            this.roleIds,
            this.legacyAddonIds,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeUsageAttributes#getParcelIds() parcelIds}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of parcelIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withParcelIds(final Iterable<Integer> elements)
    {
        // Reference check only. Handing back the set from getParcelIds returns this, while an
        // equal but distinct collection still produces a copy. A null iterable or a null element
        // throws NullPointerException.
        if(this.parcelIds == elements) {
            return this;
        }
        final Set<Integer> set =
            toImmutableSet(
                copyList(elements, true, false));
        return new ScopeUsage3(
            set,
            this.roleIds,
            this.legacyAddonIds,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageAttributes#getRoleIds() roleIds} set with the specified elements.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withRoleIds(final int... elements)
    {
        final List<Integer> newValue = new ArrayList<>(elements.length);
        for(final int element : elements) {
            newValue.add(element);
        }
        final Set<Integer> set =
            toImmutableSet(newValue);
        return new ScopeUsage3(
            this.parcelIds,
            set,
            this.legacyAddonIds,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeUsageAttributes#getRoleIds() roleIds}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of roleIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withRoleIds(final Iterable<Integer> elements)
    {
        if(this.roleIds == elements) {
            return this;
        }
        final Set<Integer> set =
            toImmutableSet(
                copyList(elements, true, false));
        return new ScopeUsage3(
            this.parcelIds,
            set,
            this.legacyAddonIds,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set with the specified elements.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withLegacyAddonIds(final int... elements)
    {
        final List<Integer> newValue = new ArrayList<>(elements.length);
        for(final int element : elements) {
            newValue.add(element);
        }
        final Set<Integer> set =
            toImmutableSet(newValue);
        return new ScopeUsage3(
            this.parcelIds,
            this.roleIds,
            set,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of legacyAddonIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withLegacyAddonIds(final Iterable<Integer> elements)
    {
        if(this.legacyAddonIds == elements) {
            return this;
        }
        final Set<Integer> set =
            toImmutableSet(
                copyList(elements, true, false));
        return new ScopeUsage3(
            this.parcelIds,
            this.roleIds,
            set,
            this.legacyProductIds);
    }

    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set with the specified elements.
     * @param elements The elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withLegacyProductIds(final int... elements)
    {
        final List<Integer> newValue = new ArrayList<>(elements.length);
        for(final int element : elements) {
            newValue.add(element);
        }
        final Set<Integer> set =
            toImmutableSet(newValue);
        return new ScopeUsage3(
            this.parcelIds,
            this.roleIds,
            this.legacyAddonIds,
            set);
    }

    /**
     * Copy the current immutable object with elements that replace the content of {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds}.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of legacyProductIds elements to set
     * @return A modified copy of {@code this} object
     */
    public final ScopeUsage3 withLegacyProductIds(final Iterable<Integer> elements)
    {
        if(this.legacyProductIds == elements) {
            return this;
        }
        final Set<Integer> set =
            toImmutableSet(
                copyList(elements, true, false));
        return new ScopeUsage3(
            this.parcelIds,
            this.roleIds,
            this.legacyAddonIds,
            set);
    }

    /**
     * This instance is equal to all instances of {@code ScopeUsage} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another)
    {
        // Only ScopeUsage3 instances can be equal. Set.equals ignores order, so sets built from
        // [1, 2] and [2, 1] compare equal.
        if(this == another) {
            return true;
        }
        return another instanceof ScopeUsage3
            && equalTo((ScopeUsage3) another);
    }

    private boolean equalTo(final ScopeUsage3 another)
    {
        return this.parcelIds.equals(another.parcelIds)
            && this.roleIds.equals(another.roleIds)
            && this.legacyAddonIds.equals(another.legacyAddonIds)
            && this.legacyProductIds.equals(another.legacyProductIds);
    }

    /**
     * Computes a hash code from attributes: {@code parcelIds}, {@code roleIds}, {@code legacyAddonIds}, {@code legacyProductIds}.
     * @return hashCode value
     */
    @Override
    public int hashCode()
    {
        // Set.hashCode sums element hashes and ignores order, which keeps it consistent with
        // equalTo. With all four sets empty each term is 0, giving 31 * 17^4 = 2589151.
        int h = 31;
        h = h * 17 + this.parcelIds.hashCode();
        h = h * 17 + this.roleIds.hashCode();
        h = h * 17 + this.legacyAddonIds.hashCode();
        h = h * 17 + this.legacyProductIds.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code ScopeUsage} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString()
    {
        // Sets print in iteration order, which is first-occurrence order for sets of two or more
        // elements.
        return "ScopeUsage{parcelIds=" + this.parcelIds
            + ", roleIds=" + this.roleIds
            + ", legacyAddonIds=" + this.legacyAddonIds
            + ", legacyProductIds=" + this.legacyProductIds
            + "}";
    }

    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class JsonBuilder
        implements ScopeUsageAttributes
    {
        Set<Integer> parcelIds = Collections.emptySet();
        Set<Integer> roleIds = Collections.emptySet();
        Set<Integer> legacyAddonIds = Collections.emptySet();
        Set<Integer> legacyProductIds = Collections.emptySet();

        /**
         * Stores the set as given, and it may be null. fromJson treats null the same as an absent
         * property.
         */
        @JsonProperty
        public void setParcelIds(final Set<Integer> parcelIds)
        {
            this.parcelIds = parcelIds;
        }

        @JsonProperty
        public void setRoleIds(final Set<Integer> roleIds)
        {
            this.roleIds = roleIds;
        }

        @JsonProperty
        public void setLegacyAddonIds(final Set<Integer> legacyAddonIds)
        {
            this.legacyAddonIds = legacyAddonIds;
        }

        @JsonProperty
        public void setLegacyProductIds(final Set<Integer> legacyProductIds)
        {
            this.legacyProductIds = legacyProductIds;
        }

        /**
         * Always throws, because this type only collects JSON values. It must not be passed to
         * copyOf or mergeFrom, which read these accessors.
         */
        @Override
        public Set<Integer> getParcelIds()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getRoleIds()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getLegacyAddonIds()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getLegacyProductIds()
        {
            throw new UnsupportedOperationException();
        }
    }

    @Deprecated
    @JsonCreator
    static ScopeUsage3 fromJson(final JsonBuilder jsonBuilder)
    {
        // Null sets are skipped, leaving that attribute empty. A null element inside a set throws
        // NullPointerException, and duplicates are removed by build.
        final Builder builder = ScopeUsage3.builder();
        if(jsonBuilder.parcelIds != null) {
            builder.addAllParcelIds(jsonBuilder.parcelIds);
        }
        if(jsonBuilder.roleIds != null) {
            builder.addAllRoleIds(jsonBuilder.roleIds);
        }
        if(jsonBuilder.legacyAddonIds != null) {
            builder.addAllLegacyAddonIds(jsonBuilder.legacyAddonIds);
        }
        if(jsonBuilder.legacyProductIds != null) {
            builder.addAllLegacyProductIds(jsonBuilder.legacyProductIds);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link ScopeUsageAttributes} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already an immutable {@link ScopeUsage3}, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable ScopeUsage3 instance
     */
    public static ScopeUsage3 copyOf(final ScopeUsageAttributes instance)
    {
        // An existing ScopeUsage3 is returned as-is, since it cannot change. Otherwise all four
        // accessors are read and copied, so none may return null.
        if(instance instanceof ScopeUsage3) {
            return (ScopeUsage3) instance;
        }
        return ScopeUsage3.builder()
            .mergeFrom(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ScopeUsage3 ScopeUsage}.
     * <pre>
     * ScopeUsage3.builder()
     *    .addParcelId|addAllParcelIds(int) // {@link ScopeUsageAttributes#getParcelIds() parcelIds} set
     *    .addRoleId|addAllRoleIds(int) // {@link ScopeUsageAttributes#getRoleIds() roleIds} set
     *    .addLegacyAddonId|addAllLegacyAddonIds(int) // {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set
     *    .addLegacyProductId|addAllLegacyProductIds(int) // {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set
     *    .build();
     * </pre>
     * @return A new ScopeUsage builder
     */
    public static ScopeUsage3.Builder builder()
    {
        return new ScopeUsage3.Builder();
    }

    /**
     * Builds instances of type {@link ScopeUsage3 ScopeUsage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder
    {
        /**
         * The builder keeps lists, not sets. Duplicates accumulate until build, where
         * toImmutableSet removes them and keeps first-occurrence order.
         */
        private List<Integer> parcelIds = new ArrayList<>();
        private List<Integer> roleIds = new ArrayList<>();
        private List<Integer> legacyAddonIds = new ArrayList<>();
        private List<Integer> legacyProductIds = new ArrayList<>();

        private Builder()
        {
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeUsageAttributes} instance.
         * Collection elements are added, instead of replacing existing values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder mergeFrom(final ScopeUsageAttributes instance)
        {
            // Adds to whatever the builder already holds, so merging two instances yields the
            // union of each set.
            Objects.requireNonNull(instance, "instance");
            this.addAllParcelIds(instance.getParcelIds());
            this.addAllRoleIds(instance.getRoleIds());
            this.addAllLegacyAddonIds(instance.getLegacyAddonIds());
            this.addAllLegacyProductIds(instance.getLegacyProductIds());
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageAttributes#getParcelIds() parcelIds} set.
         * @param element A parcelIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addParcelId(final int element)
        {
            this.parcelIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getParcelIds() parcelIds} set.
         * @param elements An array of parcelIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addParcelIds(final int... elements)
        {
            for(final int element : elements) {
                this.parcelIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeUsageAttributes#getParcelIds() parcelIds} set.
         * @param elements An iterable of parcelIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder setParcelIds(final Iterable<Integer> elements)
        {
            // Clearing first makes the new elements replace rather than extend. If iterating the
            // elements throws partway, the attribute keeps only what was added before the failure.
            this.parcelIds.clear();
            return this.addAllParcelIds(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getParcelIds() parcelIds} set.
         * @param elements An iterable of parcelIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addAllParcelIds(final Iterable<Integer> elements)
        {
            // Each element is unboxed to an int, so a null element throws NullPointerException and
            // leaves earlier elements added.
            for(final int element : elements) {
                this.parcelIds.add(Objects.requireNonNull(element, "parcelIds element"));
            }
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageAttributes#getRoleIds() roleIds} set.
         * @param element A roleIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addRoleId(final int element)
        {
            this.roleIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getRoleIds() roleIds} set.
         * @param elements An array of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addRoleIds(final int... elements)
        {
            for(final int element : elements) {
                this.roleIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeUsageAttributes#getRoleIds() roleIds} set.
         * @param elements An iterable of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder setRoleIds(final Iterable<Integer> elements)
        {
            this.roleIds.clear();
            return this.addAllRoleIds(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getRoleIds() roleIds} set.
         * @param elements An iterable of roleIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addAllRoleIds(final Iterable<Integer> elements)
        {
            for(final int element : elements) {
                this.roleIds.add(Objects.requireNonNull(element, "roleIds element"));
            }
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set.
         * @param element A legacyAddonIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addLegacyAddonId(final int element)
        {
            this.legacyAddonIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set.
         * @param elements An array of legacyAddonIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addLegacyAddonIds(final int... elements)
        {
            for(final int element : elements) {
                this.legacyAddonIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set.
         * @param elements An iterable of legacyAddonIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder setLegacyAddonIds(final Iterable<Integer> elements)
        {
            this.legacyAddonIds.clear();
            return this.addAllLegacyAddonIds(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getLegacyAddonIds() legacyAddonIds} set.
         * @param elements An iterable of legacyAddonIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addAllLegacyAddonIds(final Iterable<Integer> elements)
        {
            for(final int element : elements) {
                this.legacyAddonIds.add(Objects.requireNonNull(element, "legacyAddonIds element"));
            }
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set.
         * @param element A legacyProductIds element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addLegacyProductId(final int element)
        {
            this.legacyProductIds.add(element);
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set.
         * @param elements An array of legacyProductIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addLegacyProductIds(final int... elements)
        {
            for(final int element : elements) {
                this.legacyProductIds.add(element);
            }
            return this;
        }


        /**
         * Sets or replaces all elements for {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set.
         * @param elements An iterable of legacyProductIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder setLegacyProductIds(final Iterable<Integer> elements)
        {
            this.legacyProductIds.clear();
            return this.addAllLegacyProductIds(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageAttributes#getLegacyProductIds() legacyProductIds} set.
         * @param elements An iterable of legacyProductIds elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage3.Builder addAllLegacyProductIds(final Iterable<Integer> elements)
        {
            for(final int element : elements) {
                this.legacyProductIds.add(Objects.requireNonNull(element, "legacyProductIds element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ScopeUsage3 ScopeUsage}.
         * @return An immutable instance of ScopeUsage
         */
        public ScopeUsage3 build() throws BuildException
        {
            // Each list is copied into a new set, so later builder changes do not affect instances
            // already built; build may be called repeatedly.
            return new ScopeUsage3(ScopeUsage3.toImmutableSet(this.parcelIds), ScopeUsage3.toImmutableSet(this.roleIds), ScopeUsage3.toImmutableSet(this.legacyAddonIds), ScopeUsage3.toImmutableSet(this.legacyProductIds));
        }
    }

    /**
     * Copies an iterable into a list. When skipNulls is true, nulls are dropped before the
     * checkNulls test. Otherwise checkNulls true throws NullPointerException with the message
     * "element". An empty Collection returns the shared immutable empty list, which toImmutableSet
     * only reads.
     */
    private static <T> List<T> copyList(final Iterable<? extends T> iterable, final boolean checkNulls, final boolean skipNulls)
    {
        final List<T> list;
        if(iterable instanceof Collection<?>) {
            final Collection<?> collection = (Collection<?>) iterable;
            if(collection.size() == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
        }
        for(final T element : iterable) {
            if(!(skipNulls && element == null)) {
                if(checkNulls) {
                    Objects.requireNonNull(element, "element");
                }
                list.add(element);
            }
        }
        return list;
    }

    /**
     * Picks the smallest fitting set: empty for 0 elements, singleton for 1, otherwise an
     * unmodifiable LinkedHashSet. [5, 5] takes the last branch and yields a one-element set, and
     * [3, 1, 3, 2] yields [3, 1, 2].
     */
    private static <T> Set<T> toImmutableSet(final List<T> list)
    {
        switch(list.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(list.get(0));
            default:
                // Sized from the list, so duplicates only leave spare capacity; the set can end up
                // smaller than list.size().
                final Set<T> set = new LinkedHashSet<>(list.size());
                set.addAll(list);
                return Collections.unmodifiableSet(set);
        }
    }
}
