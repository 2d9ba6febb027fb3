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
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable set of employees with lazily computed views. Equality, hashing and toString use only
 * the employee set; the cached views never take part.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeInventory extends UserSet {
    /**
     * Never null and never holds null; unmodifiable. With two or more elements, iteration follows
     * first-insertion order.
     */
    private final Set<UserProfile> all;

    private EmployeeInventory(final Iterable<? extends UserProfile> all) {
        // A null element throws NullPointerException here, so a constructed instance never holds
        // null. Duplicate elements collapse into one entry.
        this.all = toUnmodifiableSet(toList(all, true, false));
    }

    private EmployeeInventory(final EmployeeInventory instance, final Set<UserProfile> all) {
        this.all = all;
    }

    /**
     * @return The value of the {@code all} attribute
     */
    @Override
    @JsonProperty
    public Set<UserProfile> getUsers() {
        // Returns the stored unmodifiable set itself, not a copy per call.
        return all;
    }

    /**
     * Replaces the whole set rather than adding to it; the current elements are dropped. A null
     * element throws NullPointerException.
     */
    public final EmployeeInventory withElements(final UserProfile... elements) {
        final Set<UserProfile> newValue = toUnmodifiableSet(toList(Arrays.asList(elements), true, false));
        return checked(new EmployeeInventory(this, newValue));
    }

    public final EmployeeInventory replaceAll(final Iterable<? extends UserProfile> elements) {
        // Identity check only: passing this instance's own set returns this without copying. An
        // equal but distinct collection is still copied.
        if (all == elements) {
            return this;
        }
        final Set<UserProfile> newValue = toUnmodifiableSet(toList(elements, true, false));
        return checked(new EmployeeInventory(this, newValue));
    }

    /**
     * This instance is equal to all instances of {@code EmployeeInventory} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable final Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof EmployeeInventory
                && sameAs((EmployeeInventory) another);
    }

    /**
     * Compares only the employee sets, so two inventories built from the same employees in a
     * different order are equal.
     */
    private boolean sameAs(final EmployeeInventory another) {
        return all.equals(another.all);
    }

    /**
     * Computes a hash code from attributes: {@code all}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Example: an empty inventory hashes to 17 * 31 + 0 = 527.
        int h = 17;
        h = h * 31 + all.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code EmployeeInventory} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return "HubspottersInventory{"
                + "all=" + all
                + "}";
    }

    /**
     * Jackson binds into this holder before fromJson runs. Only setAll is used; every view
     * accessor throws, since this object never serves as an inventory.
     */
    @Deprecated
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    static final class EmployeeInventoryJson extends UserSet {
        /**
         * Starts empty, so input without an "all" property yields an empty inventory.
         */
        Set<UserProfile> all = Collections.emptySet();

        @JsonProperty
        public void setAll(final Set<UserProfile> all) {
            this.all = all;
        }

        @Override
        public Set<UserProfile> getUsers() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, UserProfile> getUsernameIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<Integer, UserProfile> getIdIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<UserProfile> getMarkedUsers() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<UserProfile> getParentUsers() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<Integer, Set<UserProfile>> getChildrenIndex() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getLocationIds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getCountryIds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getRegionIds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getRoleIds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getSpecificIds() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Set<Integer> getActivityIds() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated This creator is open for usage by framework only
     */
    @Deprecated
    @JsonCreator
    static EmployeeInventory fromJson(final EmployeeInventoryJson json) {
        final EmployeeInventoryBuilder builder = EmployeeInventory.builder();
        // An explicit JSON null for "all" is skipped and also gives an empty inventory. A null
        // element inside the array throws NullPointerException.
        if (json.all != null) {
            builder.addAllFrom(json.all);
        }
        return builder.build();
    }

    /**
     * One bit per cached view; a set bit means its field already holds the computed value. The
     * field is volatile so that a field write made before setting a bit is visible to any thread
     * that sees the bit.
     */
    private volatile long lazyFlags;

    /**
     * Each flag must be a distinct bit; if two views shared one, the second view would be returned
     * uncomputed as null.
     */
    private static final long mapByUsernameFlag = 0x1L;
    private Map<String, UserProfile> mapByUsername;

    @Override
    public Map<String, UserProfile> getUsernameIndex() {
        // Double-checked locking: the unlocked read skips the lock once the value is computed, and
        // the second check under the lock stops two threads computing it twice. The field must be
        // assigned before the bit is set, or a reader could see the bit together with a null
        // field.
        if ((lazyFlags & mapByUsernameFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & mapByUsernameFlag) == 0) {
                    // A null from the superclass throws here and leaves the bit clear, so the next
                    // call tries again.
                    this.mapByUsername = Objects.requireNonNull(super
                            .getUsernameIndex(), "mapByUsername");
                    lazyFlags |= mapByUsernameFlag;
                }
            }
        }
        // After the first successful call this always returns the same map instance.
        return mapByUsername;
    }

    private static final long mapByIdFlag = 0x2L;
    private Map<Integer, UserProfile> mapById;

    @Override
    public Map<Integer, UserProfile> getIdIndex() {
        // Same cached pattern as getUsernameIndex, under bit 0x2.
        if ((lazyFlags & mapByIdFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & mapByIdFlag) == 0) {
                    this.mapById = Objects.requireNonNull(super.getIdIndex(), "mapById");
                    lazyFlags |= mapByIdFlag;
                }
            }
        }
        return mapById;
    }

    private static final long managementsFlag = 0x4L;
    private Set<UserProfile> managements;

    @Override
    public Set<UserProfile> getMarkedUsers() {
        // Same cached pattern, under bit 0x4.
        if ((lazyFlags & managementsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & managementsFlag) == 0) {
                    this.managements = Objects.requireNonNull(super.getMarkedUsers(), "managements");
                    lazyFlags |= managementsFlag;
                }
            }
        }
        return managements;
    }

    private static final long managersFlag = 0x8L;
    private Set<UserProfile> managers;

    @Override
    public Set<UserProfile> getParentUsers() {
        // Same cached pattern, under bit 0x8.
        if ((lazyFlags & managersFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & managersFlag) == 0) {
                    this.managers = Objects.requireNonNull(super.getParentUsers(), "managers");
                    lazyFlags |= managersFlag;
                }
            }
        }
        return managers;
    }

    private static final long directReportsFlag = 0x10L;
    private Map<Integer, Set<UserProfile>> directReportsByManager;

    @Override
    public Map<Integer, Set<UserProfile>> getChildrenIndex() {
        // Same cached pattern, under bit 0x10.
        if ((lazyFlags & directReportsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & directReportsFlag) == 0) {
                    this.directReportsByManager = Objects.requireNonNull(super
                            .getChildrenIndex(), "directReportsByManager");
                    lazyFlags |= directReportsFlag;
                }
            }
        }
        return directReportsByManager;
    }

    private static final long locationIdsFlag = 0x20L;
    private Set<Integer> locationIds;

    @Override
    public Set<Integer> getLocationIds() {
        // Same cached pattern, under bit 0x20.
        if ((lazyFlags & locationIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & locationIdsFlag) == 0) {
                    this.locationIds = Objects.requireNonNull(super.getLocationIds(), "locationIds");
                    lazyFlags |= locationIdsFlag;
                }
            }
        }
        return locationIds;
    }

    private static final long departmentIdsFlag = 0x40L;
    private Set<Integer> departmentIds;

    @Override
    public Set<Integer> getCountryIds() {
        // Same cached pattern, under bit 0x40.
        if ((lazyFlags & departmentIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & departmentIdsFlag) == 0) {
                    this.departmentIds = Objects.requireNonNull(super.getCountryIds(), "departmentIds");
                    lazyFlags |= departmentIdsFlag;
                }
            }
        }
        return departmentIds;
    }

    private static final long costCenterIdsFlag = 0x80L;
    private Set<Integer> costCenterIds;

    @Override
    public Set<Integer> getRegionIds() {
        // Same cached pattern, under bit 0x80.
        if ((lazyFlags & costCenterIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & costCenterIdsFlag) == 0) {
                    this.costCenterIds = Objects.requireNonNull(super.getRegionIds(), "costCenterIds");
                    lazyFlags |= costCenterIdsFlag;
                }
            }
        }
        return costCenterIds;
    }

    private static final long employeeTypeIdsFlag = 0x100L;
    private Set<Integer> employeeTypeIds;

    @Override
    public Set<Integer> getRoleIds() {
        // Same cached pattern, under bit 0x100.
        if ((lazyFlags & employeeTypeIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & employeeTypeIdsFlag) == 0) {
                    this.employeeTypeIds = Objects.requireNonNull(super.getRoleIds(), "employeeTypeIds");
                    lazyFlags |= employeeTypeIdsFlag;
                }
            }
        }
        return employeeTypeIds;
    }

    private static final long jobFamilyIdsFlag = 0x200L;
    private Set<Integer> jobFamilyIds;

    @Override
    public Set<Integer> getSpecificIds() {
        // Same cached pattern, under bit 0x200.
        if ((lazyFlags & jobFamilyIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & jobFamilyIdsFlag) == 0) {
                    this.jobFamilyIds = Objects.requireNonNull(super.getSpecificIds(), "jobFamilyIds");
                    lazyFlags |= jobFamilyIdsFlag;
                }
            }
        }
        return jobFamilyIds;
    }

    private static final long jobProfileIdsFlag = 0x400L;
    private Set<Integer> jobProfileIds;

    @Override
    public Set<Integer> getActivityIds() {
        // Same cached pattern, under bit 0x400.
        if ((lazyFlags & jobProfileIdsFlag) == 0) {
            synchronized (this) {
                if ((lazyFlags & jobProfileIdsFlag) == 0) {
                    this.jobProfileIds = Objects.requireNonNull(super.getActivityIds(), "jobProfileIds");
                    lazyFlags |= jobProfileIdsFlag;
                }
            }
        }
        return jobProfileIds;
    }

    /**
     * Construct a new immutable {@code EmployeeInventory} instance.
     * @param all The value for the {@code all} attribute
     * @return An immutable EmployeeInventory instance
     */
    public static EmployeeInventory of(final Set<UserProfile> all) {
        // Same as copyOf: the given set's elements are copied, not kept by reference.
        return EmployeeInventory.copyOf(all);
    }

    /**
     * Constructs a new immutable {@code EmployeeInventory} instance from the given elements.
     * @param instance The elements for the {@code all} attribute
     * @return An immutable EmployeeInventory instance
     */
    public static EmployeeInventory copyOf(final Iterable<? extends UserProfile> instance) {
        // Elements are copied into a new set, so later changes to the source do not reach this
        // instance.
        return checked(new EmployeeInventory(instance));
    }

    /**
     * Runs the UserSet check before the instance is handed out. If the check throws, no instance
     * escapes.
     */
    private static EmployeeInventory checked(final EmployeeInventory instance) {
        instance.check();
        return instance;
    }

    /**
     * Creates an immutable copy of a {@link UserSet} value.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable EmployeeInventory instance
     */
    public static EmployeeInventory from(final UserSet instance) {
        // An existing EmployeeInventory is returned as is, keeping any views it has already
        // cached. Any other UserSet is copied through getUsers.
        return instance instanceof EmployeeInventory ? ((EmployeeInventory)instance) : EmployeeInventory.builder().mergeFrom(instance).build();
    }

    /**
     * Creates a builder for {@link EmployeeInventory EmployeeInventory}.
     * <pre>
     * EmployeeInventory.builder()
     *    .add(com.hubspot.content.UserProfile) // {@link UserSet#getUsers() all} element
     *    .addAll(com.hubspot.content.UserProfile...) // adds {@link UserSet#getUsers() all} elements
     *    .setAll(Iterable&lt;? extends com.hubspot.content.UserProfile&gt;) // replaces all {@link UserSet#getUsers() all} elements
     *    .addAllFrom(Iterable&lt;? extends com.hubspot.content.UserProfile&gt;) // adds {@link UserSet#getUsers() all} elements
     *    .build();
     * </pre>
     * @return A new EmployeeInventory builder
     */
    public static EmployeeInventoryBuilder builder() {
        return new EmployeeInventoryBuilder();
    }

    /**
     * Builds instances of type {@link EmployeeInventory EmployeeInventory}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code EmployeeInventoryBuilder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class EmployeeInventoryBuilder {
        /**
         * Keeps every added element in order, duplicates included; they collapse only at build
         * time.
         */
        private List<UserProfile> all = new ArrayList<UserProfile>();

        private EmployeeInventoryBuilder() {}

        /**
         * Copy all elements from source object of type {@code UserSet}
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeInventoryBuilder mergeFrom(final UserSet instance) {
            Objects.requireNonNull(instance, "instance");
            addAllFrom(instance.getUsers());
            return this;
        }

        /**
         * Adds one element to {@link UserSet#getUsers() all} set.
         * @param element A all element
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeInventoryBuilder add(final UserProfile element) {
            // A null element throws and nothing is added.
            this.all.add(Objects.requireNonNull(element, "all element"));
            return this;
        }

        /**
         * Adds elements to {@link UserSet#getUsers() all} set.
         * @param elements An array of all elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeInventoryBuilder addAll(final UserProfile... elements) {
            for (final UserProfile element : elements) {
                // A null partway through throws, but the elements before it have already been
                // added.
                this.all.add(Objects.requireNonNull(element, "all element"));
            }
            return this;
        }

        /**
         * Sets or replaces all elements for {@link UserSet#getUsers() all} set.
         * @param elements An iterable of all elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeInventoryBuilder setAll(final Iterable<? extends UserProfile> elements) {
            // Cleared before adding, so a null among the new elements leaves only the ones before
            // it.
            this.all.clear();
            return addAllFrom(elements);
        }

        /**
         * Adds elements to {@link UserSet#getUsers() all} set.
         * @param elements An iterable of all elements
         * @return {@code this} builder for use in a chained invocation
         */
        public final EmployeeInventoryBuilder addAllFrom(final Iterable<? extends UserProfile> elements) {
            for (final UserProfile element : elements) {
                this.all.add(Objects.requireNonNull(element, "all element"));
            }
            return this;
        }

        /**
         * Builds a new {@link EmployeeInventory EmployeeInventory}.
         * @return An immutable instance of EmployeeInventory
         * @throws BuildException if the instance cannot be built
         */
        public EmployeeInventory build() throws BuildException {
            // The list is copied into a fresh set, so reusing or changing the builder afterwards
            // does not affect instances already returned.
            return EmployeeInventory.checked(new EmployeeInventory(null, toUnmodifiableSet(this.all)));
        }
    }

    /**
     * Returns the elements in iteration order. skipNulls is tested first, so with both flags set,
     * nulls are dropped rather than rejected. Every caller here passes failOnNull true and
     * skipNulls false.
     */
    private static <T> List<T> toList(final Iterable<? extends T> iterable, final boolean failOnNull, final boolean skipNulls) {
        List<T> list;
        if (iterable instanceof Collection<?>) {
            // An empty collection returns the shared immutable empty list, which callers must not
            // add to.
            if (((Collection<?>) iterable).size() == 0) {
                return Collections.emptyList();
            } else {
                list = new ArrayList<>();
            }
        } else {
            list = new ArrayList<>();
        }
        for (final T element : iterable) {
            if (skipNulls && element == null) {
                continue;
            }
            if (failOnNull) {
                Objects.requireNonNull(element, "element");
            }
            list.add(element);
        }
        return list;
    }

    private static <T> Set<T> toUnmodifiableSet(final List<T> list) {
        // Zero and one elements use the JDK's compact immutable sets. Example: [a, b, a] gives {a,
        // b} in that order, with duplicates judged by UserProfile.equals.
        switch (list.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(list.get(0));
            default:
                Set<T> set = new java.util.LinkedHashSet<>(list.size());
                set.addAll(list);
                return Collections.unmodifiableSet(set);
        }
    }
}
