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
 * Immutable implementation of {@link EmployeeTypesBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code EmployeeTypes.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class EmployeeTypes extends EmployeeTypesBase {
  /**
   * Holds an unmodifiable set in first-seen order. Every constructor path goes through
   * toImmutableSet, so duplicates are dropped and nulls never get in.
   */
  private final Set<EmployeeType> employeeTypes;

  /**
   * Copies the input first, so later changes to the caller's iterable do not show through. A null
   * element throws NullPointerException.
   */
  private EmployeeTypes(Iterable<? extends EmployeeType> employeeTypes) {
    this.employeeTypes = toImmutableSet(copyToList(employeeTypes, false, false));
  }

  /**
   * Stores the given set as is, so callers must pass one that is already unmodifiable. The first
   * argument is not read.
   */
  private EmployeeTypes(EmployeeTypes original, Set<EmployeeType> employeeTypes) {
    this.employeeTypes = employeeTypes;
  }

  /**
   * @return The value of the {@code all} attribute
   */
  @JsonProperty
  @Override
  public Set<EmployeeType> getItems() {
    return employeeTypes;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link #getItems() all} attribute.
   * <p><em>All elements must not be null</em>
   * @param value A new value for all
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypes withEmployeeTypes(EmployeeType... value) {
    // The varargs array is wrapped and then copied. A null element fails here, before validate
    // runs.
    Set<EmployeeType> newValue = toImmutableSet(copyToList(Arrays.asList(value), false, false));
    return validate(new EmployeeTypes(this, newValue));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link #getItems() all} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for all
   * @return A modified copy of the {@code this} object
   */
  public final EmployeeTypes withEmployeeTypes(Iterable<? extends EmployeeType> value) {
    // Returns this only when the very same set object is passed back, as from getItems(). An equal
    // but distinct collection still produces a new instance.
    if (this.employeeTypes == value) return this;
    Set<EmployeeType> newValue = toImmutableSet(copyToList(value, false, false));
    // validate calls check() on the new instance, so a value the base class rejects is never
    // returned from here.
    return validate(new EmployeeTypes(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code EmployeeTypes} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof EmployeeTypes
        && isEqualTo((EmployeeTypes) another);
  }

  private boolean isEqualTo(EmployeeTypes another) {
    return employeeTypes.equals(another.employeeTypes);
  }

  /**
   * Computes a hash code from attributes: {@code all}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeds with 17 and folds in the set's hash once, so the result is 17 * 31 + set hash. For an
    // empty set that is 527.
    int h = 17;
    h = h * 31 + employeeTypes.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EmployeeTypes} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EmployeeTypes{"
        + "all=" + employeeTypes
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonIgnoreProperties({"ids", "names"})
  static final class EmployeeTypesDelegate extends EmployeeTypesBase {
    /**
     * Starts empty so that a JSON object without this property yields an empty collection instead
     * of null.
     */
    Set<EmployeeType> employeeTypes = Collections.emptySet();

    @JsonProperty
    public void setEmployeeTypes(Set<EmployeeType> employeeTypes) {
      this.employeeTypes = employeeTypes;
    }

    @JsonProperty("items")
    public void setItems(Set<EmployeeType> items) {
      this.employeeTypes = items;
    }

    /**
     * The delegate only collects JSON input and is read through its field in fromDelegate. These
     * accessors are not meant to be called.
     */
    @Override
    public Set<EmployeeType> getItems() { throw new UnsupportedOperationException(); }

    @Override
    public Map<String, EmployeeType> indexByName() { throw new UnsupportedOperationException(); }

    @Override
    public Map<Integer, EmployeeType> indexById() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static EmployeeTypes fromDelegate(EmployeeTypesDelegate delegate) {
    EmployeeTypesBuilder builder = builder();
    // An explicit JSON null replaces the empty default, hence the check before adding.
    if (delegate.employeeTypes != null) {
      builder.addAll(delegate.employeeTypes);
    }
    return builder.build();
  }

  /**
   * Bit flags recording which lazy index maps have been computed. The field is volatile so that a
   * thread seeing a flag set also sees the map written before it.
   */
  private volatile long memoizedFlags;
  // Whether mapByName is present or not
  private static final long MAP_BY_NAME_INIT_BIT = 0x1L;
  private Map<String, EmployeeType> employeeTypesByName;
  /**
   * Returns cached map of elements,
   * or creates and cache the map if it's not yet created.
   * @return map by name
   */
  @Override
  public Map<String, EmployeeType> indexByName() {
    // Double-checked locking. The unsynchronized test skips the lock once the map exists, and the
    // second test inside the lock keeps two threads from both computing it.
    if ((memoizedFlags & MAP_BY_NAME_INIT_BIT) == 0) {
      synchronized (this) {
        if ((memoizedFlags & MAP_BY_NAME_INIT_BIT) == 0) {
          // The map is stored before the flag is set, so a reader that sees the flag never gets a
          // null map. A null result from the base class throws instead of being cached.
          employeeTypesByName = Objects.requireNonNull(super.indexByName(), "mapByName");
          // Both indexes share one flag word, so each update is a read-modify-write done while
          // holding the same lock on this.
          memoizedFlags |= MAP_BY_NAME_INIT_BIT;
        }
      }
    }
    return employeeTypesByName;
  }

  // Whether mapById is present or not
  private static final long MAP_BY_ID_INIT_BIT = 0x2L;
  private Map<Integer, EmployeeType> employeeTypesById;
  /**
   * Returns cached map of elements,
   * or creates and cache the map if it's not yet created.
   * @return map by id
   */
  @Override
  public Map<Integer, EmployeeType> indexById() {
    // Same double-checked scheme as indexByName, using its own bit in the shared flag word.
    if ((memoizedFlags & MAP_BY_ID_INIT_BIT) == 0) {
      synchronized (this) {
        if ((memoizedFlags & MAP_BY_ID_INIT_BIT) == 0) {
          employeeTypesById = Objects.requireNonNull(super.indexById(), "mapById");
          memoizedFlags |= MAP_BY_ID_INIT_BIT;
        }
      }
    }
    return employeeTypesById;
  }

  /**
   * Construct a new immutable {@code EmployeeTypes} instance.
   * @param all The value for the {@code all} attribute
   * @return An immutable EmployeeTypes instance
   */
  public static EmployeeTypes of(Set<EmployeeType> all) {
    // Same as copyOf, so the given set is copied, not kept.
    return copyOf(all);
  }

  /**
   * Construct a new immutable {@code EmployeeTypes} instance from the given elements.
   * @param instance The elements for the {@code all} attribute
   * @return An immutable EmployeeTypes instance
   */
  public static EmployeeTypes copyOf(Iterable<? extends EmployeeType> instance) {
    return validate(new EmployeeTypes(instance));
  }

  /**
   * Runs the base class's check() and returns the instance unchanged. Builder, copy and
   * with-methods all pass through here, so all of them enforce the same rule.
   */
  private static EmployeeTypes validate(EmployeeTypes instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link EmployeeTypesBase} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EmployeeTypes instance
   */
  public static EmployeeTypes copyOfCollection(EmployeeTypesBase instance) {
    // An existing EmployeeTypes is already immutable, so it is returned without copying.
    if (instance instanceof EmployeeTypes) {
      return (EmployeeTypes) instance;
    }
    return EmployeeTypes.builder()
        .addAllFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link EmployeeTypes EmployeeTypes}.
   * <pre>
   * EmployeeTypes.builder()
   *    .add|addAll(EmployeeType) // {@link EmployeeTypes#getItems() all} add elements
   *    .build();
   * </pre>
   * @return A new EmployeeTypes builder
   */
  public static EmployeeTypesBuilder builder() {
    return new EmployeeTypesBuilder();
  }

  /**
   * Builds instances of type {@link EmployeeTypes EmployeeTypes}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code EmployeeTypesBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class EmployeeTypesBuilder {
    /**
     * Collects into a list, so duplicates stay until build() turns it into a set. That set keeps
     * the position of each element's first occurrence.
     */
    private List<EmployeeType> employeeTypes = new ArrayList<EmployeeType>();

    private EmployeeTypesBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EmployeeTypesBase} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypesBuilder addAllFrom(EmployeeTypesBase instance) {
      // Elements are appended to what the builder already holds, not replaced.
      Objects.requireNonNull(instance, "instance");
      addAll(instance.getItems());
      return this;
    }

    /**
     * Adds one element to {@link EmployeeTypes#getItems() all} set.
     * <p><em>Not nullable.</em>
     * @param element A all element
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypesBuilder add(EmployeeType element) {
      this.employeeTypes.add(Objects.requireNonNull(element, "all element"));
      return this;
    }

    /**
     * Adds elements to {@link EmployeeTypes#getItems() all} set.
     * <p><em>Not nullable.</em>
     * @param elements An array of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypesBuilder addEach(EmployeeType... elements) {
      for (EmployeeType element : elements) {
        this.employeeTypes.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link EmployeeTypes#getItems() all} set.
     * Collection is reinitialized with elements from the provided {@code Iterable}.
     * Nulls are not permitted. <p><em>Not nullable.</em>
     * @param elements An iterable of all elements (can not be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypesBuilder setAll(Iterable<? extends EmployeeType> elements) {
      // Clearing happens first. If adding then fails on a null element, the builder is left
      // holding only the elements added before it.
      this.employeeTypes.clear();
      return addAll(elements);
    }

    /**
     * Adds elements to {@link EmployeeTypes#getItems() all} set.
     * <p><em>Not nullable.</em>
     * <p>Nulls are not permitted
     * @param elements An iterable of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final EmployeeTypesBuilder addAll(Iterable<? extends EmployeeType> elements) {
      // Elements are checked one at a time, so a null partway through leaves the earlier elements
      // added.
      for (EmployeeType element : elements) {
        this.employeeTypes.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }

    /**
     * Builds a new {@link EmployeeTypes EmployeeTypes}.
     * @return An immutable instance of EmployeeTypes
     * @throws BuildException if the instance cannot be built
     */
    public EmployeeTypes build() throws BuildException {
      // The list is copied into a new set here, so further use of the builder does not affect the
      // built instance.
      return EmployeeTypes.validate(new EmployeeTypes(null, toImmutableSet(employeeTypes)));
    }
  }

  /**
   * Turns any iterable into a list. With nullable false a null element throws, while skipNulls
   * drops nulls before that check. An empty collection returns the shared empty list without
   * iterating.
   */
  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean nullable, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (!nullable) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Picks the smallest fitting unmodifiable set: empty for size 0, singleton for size 1, otherwise
   * a LinkedHashSet that keeps insertion order and drops duplicates. For [A, B, A] the result is
   * [A, B].
   */
  private static <T> Set<T> toImmutableSet(List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
