package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable pair of string lists. Instances come only from the builder, the with-methods or JSON.
 * Each of these paths rejects null elements and freezes the lists.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeUsage implements ScopeUsageView
{

    /**
     * Both lists are unmodifiable and never null. An empty attribute is the shared empty list.
     */
    private final List<String> groups;
    private final List<String> hubSpotters;


    /**
     * Stores the lists as given, so every caller must pass lists already frozen by freezeList.
     */
    private ScopeUsage(
        final List<String> groups,
        final List<String> hubSpotters) {
        this.groups = groups;
        this.hubSpotters = hubSpotters;
    }


    @Override

    @JsonProperty
    public List<String> getGroups() {
        return this.groups;
    }


    @Override

    @JsonProperty
    public List<String> getHubSpotters() {
        return this.hubSpotters;
    }


    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageView#getGroups() groups} attribute with a copy of the given elements.
     * @param values the value to set and replace
     * @return a modified copy
     */
    public final ScopeUsage withGroups(String... values) {
        // The varargs array is copied with nulls rejected. freezeList can wrap that fresh copy
        // without cloning it, because nothing else holds a reference to it.
        List<String> list = freezeList(false, copyList(Arrays.asList(values), true, false))
            ;
        return new ScopeUsage(list, this.hubSpotters);
    }


    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageView#getGroups() groups} attribute with another collection.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of groups elements to set
     * @return A modified copy of {@code this} object
     * @see ScopeUsageBuilder#setGroups(java.lang.Iterable)
     */
    public final ScopeUsage withGroups(Iterable<String> elements) {
        // Only the very same list instance short-circuits. An equal but distinct iterable is still
        // copied.
        if (this.groups == elements) return this;
        List<String> list = freezeList(false, copyList(elements, true, false));
        return new ScopeUsage(list, this.hubSpotters);
    }


    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageView#getHubSpotters() hubSpotters} attribute with a copy of the given elements.
     * @param values the value to set and replace
     * @return a modified copy
     */
    public final ScopeUsage withHubSpotters(String... values) {
        List<String> list = freezeList(false, copyList(Arrays.asList(values), true, false))
            ;
        return new ScopeUsage(this.groups, list);
    }


    /**
     * Copy the current immutable object by replacing the {@link ScopeUsageView#getHubSpotters() hubSpotters} attribute with another collection.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param elements An iterable of hubSpotters elements to set
     * @return A modified copy of {@code this} object
     * @see ScopeUsageBuilder#setHubSpotters(java.lang.Iterable)
     */
    public final ScopeUsage withHubSpotters(Iterable<String> elements) {
        if (this.hubSpotters == elements) return this;
        List<String> list = freezeList(false, copyList(elements, true, false));
        return new ScopeUsage(this.groups, list);
    }

    /**
     * Lists compare element by element, so the same entries in another order are not equal.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ScopeUsage
            && sameAs((ScopeUsage) another);
    }
    private boolean sameAs(ScopeUsage another) {
        return this.groups.equals(another.groups)
            && this.hubSpotters.equals(another.hubSpotters);
    }


    @Override
    public int hashCode() {
        // Example with both lists empty (each hash 1): 17 * 31 + 1 = 528, then 528 * 17 + 1 =
        // 8977.
        int h = 17;
        h = h * 31 + this.groups.hashCode();
        h = h * 17 + this.hubSpotters.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "ScopeUsage{"
            + "groups=" + this.groups
            + ", hubSpotters=" + this.hubSpotters
            + "}";
    }

    /**
     * Jackson fills this holder through its setters, and fromJson turns it into a ScopeUsage. The
     * getters throw because the holder only carries values.
     */
    @Deprecated


    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)


    static final class ScopeUsageJson implements ScopeUsageView {

        /**
         * A property absent from the JSON stays an empty list.
         */
        List<String> groups = Collections.emptyList();
        List<String> hubSpotters = Collections.emptyList();

        @JsonProperty
        public void setGroups(List<String> groups) {
            this.groups = groups;
        }

        @JsonProperty
        public void setHubSpotters(List<String> hubSpotters) {
            this.hubSpotters = hubSpotters;
        }

        @Override
        public List<String> getGroups() { throw new UnsupportedOperationException(); }

        @Override
        public List<String> getHubSpotters() { throw new UnsupportedOperationException(); }
    }


    /**
     * An explicit JSON null list is treated as empty. A null element inside a list makes the
     * builder throw NullPointerException.
     */
    @Deprecated
    @JsonCreator
    static ScopeUsage fromJson(ScopeUsageJson json) {
        ScopeUsageBuilder builder = ScopeUsage.builder();
        if (json.groups != null) {
            builder.addAllGroups(json.groups);
        }
        if (json.hubSpotters != null) {
            builder.addAllHubSpotters(json.hubSpotters);
        }
        return builder.build();
    }

    /**
     * An existing ScopeUsage is returned as is. Any other view is copied through the builder,
     * which rejects null elements.
     */
    public static ScopeUsage copyOf(ScopeUsageView instance) {
        if (instance instanceof ScopeUsage) {
            return (ScopeUsage) instance;
        }
        return ScopeUsage.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates builder for {@link ScopeUsage ScopeUsage}.
     * @return new ScopeUsage builder
     */
    public static ScopeUsage.ScopeUsageBuilder builder() {
        return new ScopeUsage.ScopeUsageBuilder();
    }

    /**
     * Builds instances of type {@link ScopeUsage ScopeUsage}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code ScopeUsageBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class ScopeUsageBuilder {

        /**
         * Mutable working lists that accumulate across calls. build copies them, so later builder
         * changes never touch instances already built.
         */
        private List<String> groups;
        private List<String> hubSpotters;

        private ScopeUsageBuilder() {
            this.groups = new ArrayList<String>();
            this.hubSpotters = new ArrayList<String>();
        }

        /**
         * Fill a builder with attribute values from the provided {@code ScopeUsageView} instance.
         * Collection elements will be added, not replaced.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder from(ScopeUsageView instance) {
            // Appends to, rather than replaces, whatever the builder already holds.
            Objects.requireNonNull(instance, "instance");
            addAllGroups(instance.getGroups());
            addAllHubSpotters(instance.getHubSpotters());
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageView#getGroups() groups} list.
         * @param element A groups element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addGroup(String element) {
            this.groups.add(Objects.requireNonNull(element, "groups element"));
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageView#getGroups() groups} list.
         * @param elements An array of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addGroups(String... elements) {
            for (String element : elements) {
                this.groups.add(Objects.requireNonNull(element, "groups element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link ScopeUsageView#getGroups() groups} list.
         * @param elements An iterable of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder setGroups(Iterable<String> elements) {
            // Clears first, so a null element leaves the list holding only the elements that came
            // before it.
            this.groups.clear();
            return addAllGroups(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageView#getGroups() groups} list.
         * @param elements An iterable of groups elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addAllGroups(Iterable<String> elements) {
            // If NullPointerException is thrown, the elements added before the null one stay in
            // the list.
            for (String element : elements) {
                this.groups.add(Objects.requireNonNull(element, "groups element"));
            }
            return this;
        }

        /**
         * Adds one element to {@link ScopeUsageView#getHubSpotters() hubSpotters} list.
         * @param element A hubSpotters element
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addHubSpotter(String element) {
            this.hubSpotters.add(Objects.requireNonNull(element, "hubSpotters element"));
            return this;
        }

        /**
         * Adds elements to {@link ScopeUsageView#getHubSpotters() hubSpotters} list.
         * @param elements An array of hubSpotters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addHubSpotters(String... elements) {
            for (String element : elements) {
                this.hubSpotters.add(Objects.requireNonNull(element, "hubSpotters element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link ScopeUsageView#getHubSpotters() hubSpotters} list.
         * @param elements An iterable of hubSpotters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder setHubSpotters(Iterable<String> elements) {
            this.hubSpotters.clear();
            return addAllHubSpotters(elements);
        }

        /**
         * Adds elements to {@link ScopeUsageView#getHubSpotters() hubSpotters} list.
         * @param elements An iterable of hubSpotters elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final ScopeUsage.ScopeUsageBuilder addAllHubSpotters(Iterable<String> elements) {
            for (String element : elements) {
                this.hubSpotters.add(Objects.requireNonNull(element, "hubSpotters element"));
            }
            return this;
        }

        /**
         * Builds a new {@link ScopeUsage ScopeUsage}.
         * @return An immutable instance of ScopeUsage
         */
        public ScopeUsage build() throws BuildException {
            // No attribute is required, so build succeeds with empty lists. clone is true because
            // the builder keeps and may still change its own lists.
            return new ScopeUsage(freezeList(true, (groups)),
                freezeList(true, (hubSpotters)));
        }
    }

    /**
     * An empty collection returns the shared empty list without iterating, while other iterables
     * are always walked. checkNulls throws on a null element and skipNulls drops it; with both
     * false, nulls are kept.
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
     * Sizes 0 and 1 map to the compact empty and singleton lists. With clone true, larger lists
     * are copied before wrapping, so the caller may keep mutating its own list. With clone false,
     * the list itself is wrapped, so the caller must not keep it.
     */
    private static <T> List<T> freezeList(boolean clone, List<T> list) {
        switch(list.size()) {
        case 0:
            return Collections.emptyList();
        case 1:
            return Collections.singletonList(list.get(0));
        default:
            if (clone) {
                return Collections.unmodifiableList(new ArrayList<T>(list));
            } else {
                // Drops spare capacity, since the wrapped list can never grow again.
                if (list instanceof ArrayList<?>) {
                    ((ArrayList<?>) list).trimToSize();
                }
                return Collections.unmodifiableList(list);
            }
        }
    }
}
