package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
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
 * Immutable implementation of {@link JobFamiliesBase}.
 * <p>
 * Use the builder ({@code JobFamilies.builder()}) or the static factory methods to create instances.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class JobFamilies extends JobFamiliesBase {
  /**
   * This set is always unmodifiable. It is empty, a singleton, or a LinkedHashSet wrapper, so
   * iteration follows first-insertion order.
   */
  private final Set<JobFamily> all;
  /**
   * This field must stay volatile. Each lazy map is assigned before its bit is set, so any thread
   * that sees the bit also sees the map. Bit 0x1 guards mapByName and bit 0x2 guards mapById.
   */
  private volatile long lazyInitBits;
  private static final long MAP_BY_NAME_LAZY_INIT_BIT = 0x1L;
  private Map<String, JobFamily> mapByName;
  private static final long MAP_BY_ID_LAZY_INIT_BIT = 0x2L;
  private Map<Integer, JobFamily> mapById;

  /**
   * Null elements are rejected with NullPointerException, and duplicates are dropped, keeping the
   * first occurrence's position.
   */
  private JobFamilies(Iterable<? extends JobFamily> all) {
    this.all = createUnmodifiableSet(createSafeList(all, true, false));
  }

  /**
   * The set is stored as given. Callers must pass an already unmodifiable set.
   */
  private JobFamilies(JobFamilies original, Set<JobFamily> all) {
    this.all = all;
  }

  /**
   * @return The value of the {@code all} attribute
   */
  @JsonProperty
  @Override
  public Set<JobFamily> getAll() {
    return all;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code all}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final JobFamilies withAll(JobFamily... elements) {
    // There is no identity shortcut here. A fresh array is always copied into a new instance.
    Set<JobFamily> newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
    return validate(new JobFamilies(this, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@code all}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of all elements to set
   * @return A modified copy of {@code this} object
   */
  public final JobFamilies withAll(Iterable<? extends JobFamily> elements) {
    // The shortcut fires only for the very same set object, such as withAll(getAll()). An equal
    // but distinct collection is still copied.
    if (this.all == elements) return this;
    Set<JobFamily> newValue = createUnmodifiableSet(createSafeList(elements, true, false));
    return validate(new JobFamilies(this, newValue));
  }

  /**
   * This instance is equal to all instances of {@code JobFamilies} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof JobFamilies
        && equalTo((JobFamilies) another);
  }

  private boolean equalTo(JobFamilies another) {
    // Set equality ignores order, so the same families inserted in a different order compare
    // equal. The cached maps take no part in equality.
    return all.equals(another.all);
  }

  /**
   * Computes a hash code from attributes: {@code all}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This gives 31*17 + all.hashCode(), that is 527 plus the set hash. The set hash is the sum of
    // the element hashes, so it is independent of order.
    int h = 31;
    h = h * 17 + all.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code JobFamilies} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "JobFamilies{"
        + "all=" + all
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JobFamiliesJson extends JobFamiliesBase {
    /**
     * The default of an empty set means a missing "all" property yields an empty JobFamilies. An
     * explicit JSON null is skipped in fromJson and gives the same result.
     */
    Set<JobFamily> all = Collections.emptySet();
    @JsonProperty
    public void setAll(Set<JobFamily> all) {
      this.all = all;
    }
    @Override
    public Set<JobFamily> getAll() { throw new UnsupportedOperationException(); }
    @Override
    public Map<String, JobFamily> getMapByName() { throw new UnsupportedOperationException(); }
    @Override
    public Map<Integer, JobFamily> getMapById() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static JobFamilies fromJson(JobFamiliesJson json) {
    JobFamiliesBuilder builder = JobFamilies.builder();
    if (json.all != null) {
      builder.addAll(json.all);
    }
    return builder.build();
  }

  /**
   * The map is computed once on first access and cached afterwards.
   * @return The lazily computed {@code mapByName} value
   */
  @Override
  public Map<String, JobFamily> getMapByName() {
    // The unsynchronized first check keeps later calls lock-free. The second check inside the lock
    // stops two threads from both computing the map. If the computation returns null, this throws
    // and the bit stays clear, so the next call tries again.
    if ((lazyInitBits & MAP_BY_NAME_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBits & MAP_BY_NAME_LAZY_INIT_BIT) == 0) {
          this.mapByName = Objects.requireNonNull(super.getMapByName(), "mapByName");
          lazyInitBits |= MAP_BY_NAME_LAZY_INIT_BIT;
        }
      }
    }
    return mapByName;
  }

  /**
   * The map is computed once on first access and cached afterwards.
   * @return The lazily computed {@code mapById} value
   */
  @Override
  public Map<Integer, JobFamily> getMapById() {
    // The double-checked pattern and the retry-on-null behaviour are the same as for mapByName.
    if ((lazyInitBits & MAP_BY_ID_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBits & MAP_BY_ID_LAZY_INIT_BIT) == 0) {
          this.mapById = Objects.requireNonNull(super.getMapById(), "mapById");
          lazyInitBits |= MAP_BY_ID_LAZY_INIT_BIT;
        }
      }
    }
    return mapById;
  }

  /**
   * Construct a new immutable {@code JobFamilies} instance.
   * @param all The value for the {@code all} attribute
   * @return An immutable JobFamilies instance
   */
  public static JobFamilies of(Set<JobFamily> all) {
    // The argument is copied, so later changes to the caller's set do not affect the instance.
    return ofAll(all);
  }

  /**
   * Construct a new immutable {@code JobFamilies} instance.
   * @param all The value for the {@code all} attribute
   * @return An immutable JobFamilies instance
   */
  public static JobFamilies ofAll(Iterable<? extends JobFamily> all) {
    return validate(new JobFamilies(all));
  }

  /**
   * Every construction path (ofAll, withAll, build) passes through here, so check() applies to all
   * instances.
   */
  private static JobFamilies validate(JobFamilies instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link JobFamiliesBase} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable JobFamilies instance
   */
  public static JobFamilies copyOf(JobFamiliesBase instance) {
    if (instance instanceof JobFamilies) {
      return (JobFamilies) instance;
    }
    return JobFamilies.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link JobFamilies JobFamilies}.
   * @return A new JobFamilies builder
   */
  public static JobFamiliesBuilder builder() {
    return new JobFamiliesBuilder();
  }

  /**
   * Builds instances of type {@link JobFamilies JobFamilies}.
   * Add elements and then invoke the {@link #build()} method to create an immutable instance.
   */
  @NotThreadSafe
  public static final class JobFamiliesBuilder {
    /**
     * The builder list keeps duplicates and insertion order. Duplicates collapse only in build.
     */
    private List<JobFamily> all = new ArrayList<>();

    private JobFamiliesBuilder() {
    }

    /**
     * Adds all elements of the given instance's {@code all} attribute.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamiliesBuilder from(JobFamiliesBase instance) {
      Objects.requireNonNull(instance, "instance");
      addAll(instance.getAll());
      return this;
    }

    public final JobFamiliesBuilder addElement(JobFamily element) {
      this.all.add(Objects.requireNonNull(element, "all element"));
      return this;
    }

    public final JobFamiliesBuilder addElements(JobFamily... elements) {
      for (JobFamily element : elements) {
        this.all.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }

    /**
     * Replaces the collected elements with the given ones.
     * @param elements An iterable of all elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final JobFamiliesBuilder setAll(Iterable<? extends JobFamily> elements) {
      // If an element is null, NullPointerException is thrown after the clear and after earlier
      // elements were added, leaving the builder partly filled.
      this.all.clear();
      return addAll(elements);
    }

    /**
     * A null element throws, and elements before it stay added.
     */
    public final JobFamiliesBuilder addAll(Iterable<? extends JobFamily> elements) {
      for (JobFamily element : elements) {
        this.all.add(Objects.requireNonNull(element, "all element"));
      }
      return this;
    }

    /**
     * Builds a new {@link JobFamilies JobFamilies}.
     * @return An immutable instance of JobFamilies
     */
    public JobFamilies build() throws BuildException {
      // The list is copied into the new set, so later builder calls do not change a built
      // instance. The list is not reset, so a second build includes everything added before.
      return JobFamilies.validate(new JobFamilies(null, JobFamilies.createUnmodifiableSet(all)));
    }
  }

  /**
   * Copies the elements into a list, optionally skipping or rejecting null elements.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns a shared immutable empty list. Non-empty inputs and
    // non-Collection iterables are always copied. skipNulls is tested first, so it wins when both
    // flags are true. Every caller here passes true, false, which means a null element throws.
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps the list into an unmodifiable set that keeps insertion order.
   */
  private static <T> Set<T> createUnmodifiableSet(List<T> list) {
    // Sizes 0 and 1 use the compact JDK sets. Larger lists go through a LinkedHashSet, so [A, B,
    // A] becomes {A, B} in that order.
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
