package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable set of cost centers that keeps first-seen order and drops equal duplicates. Every new
 * instance passes through check. The name and id indexes are computed lazily, at most once per
 * instance.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CostCenters extends AbstractCostCenters
{

    private final Set<CostCenter> costCenters;


    /**
     * Volatile, so a reader that sees a bit set also sees the map written before that bit.
     */
    private volatile long memoBits;

    private static final long NAME_MAP_BIT = 0x1L;

    /**
     * Filled at most once, under the instance lock, before NAME_MAP_BIT is set.
     */
    private Map<String, CostCenter> mapByName;


    private static final long ID_MAP_BIT = 0x2L;

    private Map<Integer, CostCenter> mapById;


    /**
     * Copies the input with nulls rejected, so later changes to the caller's iterable do not leak
     * in.
     */
    private CostCenters(
        Iterable<? extends CostCenter> costCenters) {
        this.costCenters = toUnmodifiableSet(copyList(costCenters, true, false));
    }


    /**
     * Stores a set already frozen by the caller, without copying it.
     */
    private CostCenters(
        CostCenters original,
        Set<CostCenter> costCenters) {
        super();
        this.costCenters = costCenters;
    }


    @Override

    @JsonProperty
    public Set<CostCenter> getItems() {
        return this.costCenters;
    }


    /**
     * Copy the current immutable object by replacing the {@link AbstractCostCenters#getItems() costCenters} set with a copy of the given values.
     * @param values the values to set and replace
     * @return A modified copy of {@code this} object
     */
    public final CostCenters withCostCenters(CostCenter... values) {
        // Nulls are rejected and duplicates collapse. The result is checked like any new instance.
        Set<CostCenter> set = toUnmodifiableSet(copyList(Arrays.asList(values), true, false));
        return validated(new CostCenters(this, set));
    }


    /**
     * Copy the current immutable object by replacing the {@link AbstractCostCenters#getItems() costCenters} set with a specified values.
     * If the same set instance is passed, then {@code this} is returned unchanged (no copying will occur).
     * @param elements An iterable of all elements to set
     * @return A modified copy of {@code this} object
     */
    public final CostCenters withCostCenters(Iterable<? extends CostCenter> elements) {
        // Only the very same set instance short-circuits. An equal but distinct iterable is copied
        // and checked again.
        if (this.costCenters == elements) return this;
        Set<CostCenter> set = toUnmodifiableSet(copyList(elements, true, false));
        return validated(new CostCenters(this, set));
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof CostCenters
            && sameAs((CostCenters) another);
    }
    /**
     * Set equality ignores order, so the same cost centers added in another order are equal.
     */
    private boolean sameAs(CostCenters another) {
        return this.costCenters.equals(another.costCenters);
    }


    @Override
    public int hashCode() {
        // Example for an empty set (hash 0): 17 * 31 + 0 = 527.
        int h = 17;
        h = h * 31 + this.costCenters.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CostCenters{"
            + "all=" + this.costCenters
            + "}";
    }

    /**
     * Jackson fills this holder, and fromJson builds the real set. Every other method throws
     * because the holder only carries values.
     */
    @Deprecated


    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties({"ids", "names"})


    static final class CostCentersJson extends AbstractCostCenters {

        /**
         * A property absent from the JSON stays an empty set.
         */
        Set<CostCenter> costCenters = Collections.emptySet();

        @JsonProperty
        public void setCostCenters(Set<CostCenter> costCenters) {
            this.costCenters = costCenters;
        }

        @JsonProperty("items")
        public void setItems(Set<CostCenter> items) {
            this.costCenters = items;
        }

        @Override
        public Set<CostCenter> getItems() { throw new UnsupportedOperationException(); }

        @Override
        public Map<String, CostCenter> indexByName() { throw new UnsupportedOperationException(); }

        @Override
        public Map<Integer, CostCenter> indexById() { throw new UnsupportedOperationException(); }
    }


    /**
     * An explicit JSON null set is treated as empty. A null element makes the builder throw
     * NullPointerException.
     */
    @Deprecated
    @JsonCreator
    static CostCenters fromJson(CostCentersJson json) {
        CostCenters.CostCentersBuilder builder = CostCenters.builder();
        if (json.costCenters != null) {
            builder.addAllCostCenters(json.costCenters);
        }
        return builder.build();
    }


    /** {@inheritDoc} */
    @Override
    public Map<String, CostCenter> indexByName() {
        // Double-checked locking: the unlocked test skips the lock once the map exists, and the
        // locked test stops two threads from both computing it. If super returns null,
        // NullPointerException is thrown with the bit still clear, so the next call tries again.
        if ((memoBits & NAME_MAP_BIT) == 0) {
            synchronized (this) {
                if ((memoBits & NAME_MAP_BIT) == 0) {
                    this.mapByName = Objects.requireNonNull(super.indexByName(), "mapByName");
                    this.memoBits |= NAME_MAP_BIT;
                }
            }
        }
        return this.mapByName;
    }


    /** {@inheritDoc} */
    @Override
    public Map<Integer, CostCenter> indexById() {
        // Same pattern as indexByName, guarded by its own bit.
        if ((memoBits & ID_MAP_BIT) == 0) {
            synchronized (this) {
                if ((memoBits & ID_MAP_BIT) == 0) {
                    this.mapById = Objects.requireNonNull(super.indexById(), "mapById");
                    this.memoBits |= ID_MAP_BIT;
                }
            }
        }
        return this.mapById;
    }

    /**
     * The given set is copied, so the caller may change it afterwards.
     */
    public static CostCenters ofSet(Set<CostCenter> items) {
        return create(items);
    }

    public static CostCenters create(Iterable<? extends CostCenter> costCenters) {
        return validated(new CostCenters(costCenters));
    }

    /**
     * Every path that creates an instance runs check here, and whatever check throws reaches the
     * caller.
     */
    private static CostCenters validated(CostCenters instance) {
        instance.check();
        return instance;
    }

    /**
     * An existing CostCenters is returned as is. Anything else is rebuilt from its items and
     * checked.
     */
    public static CostCenters copyOf(AbstractCostCenters instance) {
        if (instance instanceof CostCenters) {
            return (CostCenters) instance;
        }
        return CostCenters.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates builder for {@link CostCenters CostCenters}.
     * @return new CostCenters builder
     */
    public static CostCenters.CostCentersBuilder builder() {
        return new CostCenters.CostCentersBuilder();
    }

    /**
     * Builds instances of type {@link CostCenters CostCenters}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code CostCentersBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class CostCentersBuilder {

        /**
         * A list rather than a set, so duplicates are kept here and collapse only in build.
         */
        private List<CostCenter> costCenters;

        private CostCentersBuilder() {
            this.costCenters = new ArrayList<CostCenter>();
        }

        /**
         * Fill a builder with attribute values from the provided {@code AbstractCostCenters} instance.
         * Collection elements and entries will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenters.CostCentersBuilder from(AbstractCostCenters instance) {
            Objects.requireNonNull(instance, "instance");
            addAllCostCenters(instance.getItems());
            return this;
        }

        /**
         * Adds one element to {@link AbstractCostCenters#getItems() costCenters} set.
         * @param element A costCenters element
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenters.CostCentersBuilder addCostCenter(CostCenter element) {
            this.costCenters.add(Objects.requireNonNull(element, "all element"));
            return this;
        }

        /**
         * Adds elements to {@link AbstractCostCenters#getItems() costCenters} set.
         * @param elements An array of costCenters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenters.CostCentersBuilder addCostCenters(CostCenter... elements) {
            for (CostCenter element : elements) {
                this.costCenters.add(Objects.requireNonNull(element, "all element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link AbstractCostCenters#getItems() costCenters} set.
         * @param elements An iterable of costCenters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenters.CostCentersBuilder setCostCenters(Iterable<? extends CostCenter> elements) {
            this.costCenters.clear();
            return addAllCostCenters(elements);
        }

        /**
         * Adds elements to {@link AbstractCostCenters#getItems() costCenters} set.
         * @param elements An iterable of costCenters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final CostCenters.CostCentersBuilder addAllCostCenters(Iterable<? extends CostCenter> elements) {
            for (CostCenter element : elements) {
                this.costCenters.add(Objects.requireNonNull(element, "all element"));
            }
            return this;
        }

        /**
         * Builds a new {@link CostCenters CostCenters}.
         * @return An immutable instance of CostCenters
         */
        public CostCenters build() throws BuildException {
            // toUnmodifiableSet copies the list, so later builder changes never reach the built
            // instance.
            return validated(new CostCenters(null,
                toUnmodifiableSet((costCenters))));
        }
    }

    /**
     * An empty collection returns the shared empty list without iterating. checkNulls throws on a
     * null element, and skipNulls drops it.
     */
    private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
        ArrayList<T> list;
        if (iterable instanceof Collection<?>) {
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            }
            list = new ArrayList<T>();
        } else {
            list = new ArrayList<T>();
        }
        for (T element : iterable) {
            if (skipNulls && element == null) continue;
            if (checkNulls) Objects.requireNonNull(element, "element");
            list.add(element);
        }
        return list;
    }

    /**
     * Dispatch is on list size, not on the count of distinct elements. Example: [a, b, a] becomes
     * {a, b} in first-seen order, and [a, a] becomes {a} through the default branch.
     */
    private static <T> Set<T> toUnmodifiableSet(List<T> list) {
        switch(list.size()) {
        case 0:
            return Collections.emptySet();
        case 1:
            return Collections.singleton(list.get(0));
        default:
            Set<T> linkedHashSet = new LinkedHashSet<T>(list.size());
            linkedHashSet.addAll(list);
            return Collections.unmodifiableSet(linkedHashSet);
        }
    }
}
