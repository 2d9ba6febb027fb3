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
 * Immutable implementation of {@link DepartmentCollectionBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code Departments.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code Departments.of()}.
 * Use the static factory method to create immutable instances from an {@link Iterable iterable}:
 * {@code Departments.copyOf(Iterable)}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class Departments extends DepartmentCollectionBase {
  /**
   * Duplicates are collapsed by equals. Sets of two or more items keep first-seen insertion order.
   */
  private final Set<Department> all;

  /**
   * Volatile so that a thread seeing a lazy bit set also sees the map written before that bit.
   * Each bit is written only inside the lock.
   */
  private volatile long lazyBits;

  /**
   * One bit per cached index. A clear bit means the index has not been computed yet.
   */
  private static final long LAZY_BY_NAME_BIT = 0x1L;
  private Map<String, Department> byName;
  private static final long LAZY_BY_ID_BIT = 0x2L;
  private Map<Integer, Department> byId;

  private Departments(
      Iterable<? extends Department> all) {
    // Nulls are rejected (checkNulls true, filterNulls false), so a null element throws instead of
    // being dropped.
    this.all = toUnmodifiableSet(toList(all, true, false));
  }

  /**
   * Stores the set as given without copying. Callers pass a set already made unmodifiable by
   * toUnmodifiableSet.
   */
  private Departments(
      Departments instance,
      Set<Department> all) {
    this.all = all;
  }

  /**
   * @return A value for all
   */
  @JsonProperty
  @Override
  public Set<Department> getItems() {
    return all;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentCollectionBase#getItems() all} attribute.
   * @param includes One or more values for the {@link DepartmentCollectionBase#getItems() all} set
   * @return A modified copy of {@code this} object
   */
  public final Departments withAll(Department... includes) {
    // Always builds and validates a new instance, with no shortcut for equal contents.
    Set<Department> newValue = toUnmodifiableSet(toList(Arrays.asList(includes), true, false));
    return validated(new Departments(this, newValue));
  }

  /**
   * Copy the current immutable object by replacing the {@link DepartmentCollectionBase#getItems() all} set with the specified elements.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set to the {@link DepartmentCollectionBase#getItems() all} set
   * @return A modified copy of {@code this} object
   */
  public final Departments withDepartments(Iterable<? extends Department> elements) {
    // Reference check only: an equal but distinct collection is still copied and validated.
    if (this.all == elements) return this;
    Set<Department> newValue = toUnmodifiableSet(toList(elements, true, false));
    return validated(new Departments(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code Departments} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof Departments
        && isEqual((Departments) another);
  }

  private boolean isEqual(Departments another) {
    // Set equality ignores order, so the same departments in different insertion order compare
    // equal.
    return all.equals(another.all);
  }

  /**
   * Computes a hash code from attributes: {@code all}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // 527 plus the set hash, which is the sum of the element hashes.
    return 31 * 17 + all.hashCode();
  }

  /**
   * Prints the immutable value {@code Departments} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Departments{"
        + "all=" + all
        + "}";
  }

  /**
   * This class is a JSON binding DTO which is jackson deserialization friendly.
   *
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonIgnoreProperties({"ids", "names"})
  static final class JsonDto extends DepartmentCollectionBase {
    /**
     * Defaults to an empty set so a JSON object without "departments" yields an empty collection.
     */
    Set<Department> departments = Collections.emptySet();
    @JsonProperty
    public void setDepartments(Set<Department> departments) {
      this.departments = departments;
    }
    @JsonProperty("items")
    private void setItems(Set<Department> items) {
      this.departments = items;
    }
    @Override
    public Set<Department> getItems() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, Department> indexByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, Department> indexById() { throw new UnsupportedOperationException(); }
  }
  /**
   * @deprecated do not use, for Jackson or other data binding only
   */
  @Deprecated
  @JsonCreator
  static Departments fromJson(JsonDto json) {
    Departments.Builder builder = Departments.builder();
    // An explicit JSON null leaves the builder empty instead of failing.
    if (json.departments != null) {
      builder.addAll(json.departments);
    }
    return builder.build();
  }

  /**
   * @return The index of departments by name, computed on first access and then cached.
   */
  @Override
  public Map<String, Department> indexByName() {
    // Unsynchronized fast path once the index is cached. The recheck under the lock makes
    // super.indexByName() run at most once per instance.
    if ((lazyBits & LAZY_BY_NAME_BIT) == 0) {
      synchronized (this) {
        if ((lazyBits & LAZY_BY_NAME_BIT) == 0) {
          // The map is assigned before the bit is set. In the reverse order another thread could
          // see the bit and read a null map. If super returns null this throws, the bit stays
          // clear, and the next call tries again.
          this.byName = Objects.requireNonNull(super.indexByName(), "mapByName");
          lazyBits |= LAZY_BY_NAME_BIT;
        }
      }
    }
    return byName;
  }

  /**
   * @return The index of departments by integer identity, computed on first access and then cached.
   */
  @Override
  public Map<Integer, Department> indexById() {
    if ((lazyBits & LAZY_BY_ID_BIT) == 0) {
      synchronized (this) {
        if ((lazyBits & LAZY_BY_ID_BIT) == 0) {
          // Same ordering rule as indexByName: store the map first, then publish the bit.
          this.byId = Objects.requireNonNull(super.indexById(), "mapById");
          lazyBits |= LAZY_BY_ID_BIT;
        }
      }
    }
    return byId;
  }

  /**
   * Construct a new immutable {@code Departments} instance.
   * @param all The value for the {@code all} attribute
   * @return An immutable Departments instance
   */
  public static Departments of(Set<Department> all) {
    // Goes through copyOf, so the same null check and validation apply.
    return copyOf(all);
  }

  /**
   * Construct a new immutable {@code Departments} instance from an {@link Iterable iterable}.
   * @param all The elements for the {@link DepartmentCollectionBase#getItems() all} set
   * @return An immutable Departments instance
   */
  public static Departments copyOf(Iterable<? extends Department> all) {
    // Every new instance passes check() before it is returned, and whatever check() throws
    // propagates to the caller.
    return validated(new Departments(all));
  }

  private static Departments validated(Departments instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link DepartmentCollectionBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Departments instance
   */
  public static Departments copyOf(DepartmentCollectionBase instance) {
    // Returns the same object, since instances never change after validation.
    if (instance instanceof Departments) {
      return (Departments) instance;
    }
    return Departments.builder()
        .fromDepartments(instance)
        .build();
  }

  /**
   * Creates a builder for {@link Departments Departments}.
   * <pre>
   * Departments.builder()
   *    .addDepartment|addDepartments(Department) // {@link DepartmentCollectionBase#getItems() all} elements
   *    .addAll(Iterable&lt;Department&gt;) // add all elements from iterable
   *    .setAll(Iterable&lt;Department&gt;) // replace all elements with elements from iterable
   *    .build();
   * </pre>
   * @return A new Departments builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link Departments Departments}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Keeps duplicates and insertion order until build() collapses them into a set.
     */
    private List<Department> all = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.DepartmentCollectionBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromDepartments(DepartmentCollectionBase instance) {
      Objects.requireNonNull(instance, "instance");
      addAll(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link DepartmentCollectionBase#getItems() all} set.
     * @param element A all element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDepartment(Department element) {
      this.all.add(Objects.requireNonNull(element, "all element"));
      return this;
    }

    /**
     * Adds elements to {@link DepartmentCollectionBase#getItems() all} set.
     * @param elements An array of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addDepartments(Department... elements) {
      for (Department element : elements) {
        this.all.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link DepartmentCollectionBase#getItems() all} set.
     * @param elements An iterable of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAll(Iterable<? extends Department> elements) {
      // If elements contains a null, the throw leaves the builder holding only the elements before
      // it.
      this.all.clear();
      return addAll(elements);
    }

    /**
     * Adds elements to {@link DepartmentCollectionBase#getItems() all} set.
     * @param elements An iterable of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAll(Iterable<? extends Department> elements) {
      for (Department element : elements) {
        this.all.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }

    /**
     * Builds a new {@link Departments Departments}.
     * @return An immutable instance of Departments
     */
    public Departments build() throws BuildException {
      // Nulls were already rejected by the add methods. toUnmodifiableSet builds a new set, so
      // later builder changes do not reach the built instance.
      return Departments.validated(new Departments(null, toUnmodifiableSet(all)));
    }
  }

  /** Collects elements to the list (or just validates and returns input {@code Iterable} as {@code List}). */
  private static <T> List<T> toList(Iterable<? extends T> iterable, boolean checkNulls, boolean filterNulls) {
    final List<T> list;
    if (iterable instanceof Collection<?>) {
      // An empty collection short-cuts to the shared immutable empty list, which callers only
      // read.
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      // When both flags are true, filtering wins and a null is skipped before the null check can
      // throw.
      if (filterNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /** Returns unmodifiable set either empty, singleton or new linked one (according to the excessive amount of items). */
  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    // Switches on list size, not distinct count. For example, [a, a] takes the default branch and
    // yields the one-element set {a}, and [a, b, a] yields {a, b}.
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default: {
      Set<T> newSet = new LinkedHashSet<>(list.size());
      newSet.addAll(list);
      return Collections.unmodifiableSet(newSet);
    }
    }
  }
}
