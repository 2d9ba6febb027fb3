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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LimitUsage implements LimitUsageSpec {
  private final Set<Integer> legacyHubLimitOverrideHubIds;

  private LimitUsage(Set<Integer> legacyHubLimitOverrideHubIds) {
    this.legacyHubLimitOverrideHubIds = legacyHubLimitOverrideHubIds;
  }

  /**
   * @return The value of the {@code legacyHubLimitOverrideHubIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getLegacyHubLimitOverrideHubIds() {
    return legacyHubLimitOverrideHubIds;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds}.
   * The array is converted to an immutable set. If the passed array contains equal
   * elements, only the first one will appear in the unique set.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage ofHubIds(int... elements) {
    List<Integer> list = new ArrayList<>(elements.length);
    for (int element : elements) {
      list.add(element);
    }
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new LimitUsage(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds}.
   * The iterable is converted to an immutable set and its elements are checked for nullability. If the passed iterable contains equal
   * elements, only the first one will appear in the unique set. An equals check used to prevent copying of the same value by returning
   * {@code this}.
   * @param elements An iterable of legacyHubLimitOverrideHubIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage withHubIds(Iterable<Integer> elements) {
    // Only the identical set reference short-circuits. An equal but distinct collection is still
    // copied.
    if (this.legacyHubLimitOverrideHubIds == elements) return this;
    // A null element throws NullPointerException here.
    final Set<Integer> newValue = toUnmodifiableSet(copyToList(elements, true, false));
    return new LimitUsage(newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LimitUsage
        && equalTo((LimitUsage) another);
  }

  private boolean equalTo(LimitUsage another) {
    return legacyHubLimitOverrideHubIds.equals(another.legacyHubLimitOverrideHubIds);
  }

  /**
   * Computes a hash code from attributes: {@code legacyHubLimitOverrideHubIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // Example: an empty set hashes to 0, giving 31 * 17 = 527.
    h = h * 17 + legacyHubLimitOverrideHubIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LimitUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "LimitUsage{"
        + "legacyHubLimitOverrideHubIds=" + legacyHubLimitOverrideHubIds
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LimitUsageJson implements LimitUsageSpec {
    /**
     * This default makes a missing JSON field produce an empty LimitUsage.
     */
    Set<Integer> legacyHubLimitOverrideHubIds = Collections.emptySet();

    @JsonProperty
    public void setLegacyHubLimitOverrideHubIds(Set<Integer> legacyHubLimitOverrideHubIds) {
      this.legacyHubLimitOverrideHubIds = legacyHubLimitOverrideHubIds;
    }

    @Override
    public Set<Integer> getLegacyHubLimitOverrideHubIds() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static LimitUsage fromJson(LimitUsageJson json) {
    LimitUsageBuilder builder = builder();
    // An explicit JSON null also results in an empty set.
    if (json.legacyHubLimitOverrideHubIds != null) {
      builder.addAllHubIds(json.legacyHubLimitOverrideHubIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LimitUsageSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LimitUsage instance
   */
  public static LimitUsage copyOf(LimitUsageSpec instance) {
    if (instance instanceof LimitUsage) {
      return (LimitUsage) instance;
    }
    return LimitUsage.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LimitUsage LimitUsage}.
   * <pre>
   * LimitUsage.builder()
   *    .addHubId|addAllHubIds(int) // {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds} elements
   *    .build();
   * </pre>
   * @return A new LimitUsage builder
   */
  public static LimitUsageBuilder builder() {
    return new LimitUsageBuilder();
  }

  /**
   * Builds instances of type {@link LimitUsage LimitUsage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LimitUsageBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LimitUsageBuilder {
    /**
     * Duplicates stay in this list and collapse only in build.
     */
    private List<Integer> hubIds = new ArrayList<Integer>();

    private LimitUsageBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LimitUsageSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder mergeFrom(LimitUsageSpec instance) {
      Objects.requireNonNull(instance, "instance");
      addAllHubIds(instance.getLegacyHubLimitOverrideHubIds());
      return this;
    }

    /**
     * Adds one element to {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds} set.
     * @param element A legacyHubLimitOverrideHubIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addHubId(int element) {
      this.hubIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds} set.
     * @param elements An array of legacyHubLimitOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addHubIds(int... elements) {
      for (int element : elements) {
        this.hubIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds} set.
     * @param elements An iterable of legacyHubLimitOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder replaceHubIds(Iterable<Integer> elements) {
      this.hubIds.clear();
      return addAllHubIds(elements);
    }

    /**
     * Adds elements to {@link LimitUsageSpec#getLegacyHubLimitOverrideHubIds() legacyHubLimitOverrideHubIds} set.
     * @param elements An iterable of legacyHubLimitOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addAllHubIds(Iterable<Integer> elements) {
      // The loop unboxes each element, so a null fails with NullPointerException before
      // requireNonNull is reached.
      for (int element : elements) {
        this.hubIds.add(Objects.requireNonNull(element, "legacyHubLimitOverrideHubIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link LimitUsage LimitUsage}.
     * @return An immutable instance of LimitUsage
     * @throws BuildException if a required attribute is not set
     */
    public LimitUsage build() throws BuildException {
      // No attribute is required, so an untouched builder yields an empty set.
      return new LimitUsage(LimitUsage.toUnmodifiableSet(hubIds));
    }
  }

  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean nullsRejected, boolean skipNulls) {
    List<T> result;
    if (iterable instanceof Collection) {
      // An empty collection short-circuits to the shared immutable empty list.
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      result = new ArrayList<T>();
    } else {
      result = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (nullsRejected) Objects.requireNonNull(element, "element");
      result.add(element);
    }
    return result;
  }

  /**
   * Sizes 0 and 1 use compact immutable sets. Larger lists go through a LinkedHashSet, so order
   * follows first insertion and duplicates collapse. Example: [3, 1, 3] gives {3, 1}.
   */
  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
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
