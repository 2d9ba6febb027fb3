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
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link ScopeGroupDiffView}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ScopeGroupDiff implements ScopeGroupDiffView {
  /**
   * Both sets always come from toUnmodifiableSet, so the getters can hand them out without
   * copying.
   */
  private final Set<String> newlyRequestedScopeGroupNames;
  private final Set<String> completeScopeGroupNames;

  private ScopeGroupDiff(Set<String> newlyRequestedScopeGroupNames, Set<String> completeScopeGroupNames) {
    this.newlyRequestedScopeGroupNames = newlyRequestedScopeGroupNames;
    this.completeScopeGroupNames = completeScopeGroupNames;
  }

  @JsonProperty
  @Override
  public Set<String> getNewlyRequestedScopeGroupNames() {
    return newlyRequestedScopeGroupNames;
  }

  @JsonProperty
  @Override
  public Set<String> getCompleteScopeGroupNames() {
    return completeScopeGroupNames;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames}.
   * The array is copied to ensure immutability.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupDiff withNewlyRequestedScopeGroupNames(String... elements) {
    // The array is copied into a new list, and a null element throws with message "element".
    // Duplicates collapse and first-seen order is kept. There is no identity shortcut here.
    Set<String> newValue = toUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
    return new ScopeGroupDiff(newValue, this.completeScopeGroupNames);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of newlyRequestedScopeGroupNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupDiff withNewlyRequestedScopeGroupNames(Iterable<String> elements) {
    // This is only a reference check. The same set object returns this, but an equal, distinct
    // collection still builds a new instance.
    if (this.newlyRequestedScopeGroupNames == elements) return this;
    Set<String> newValue = toUnmodifiableSet(createSafeList(elements, true, false));
    return new ScopeGroupDiff(newValue, this.completeScopeGroupNames);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames}.
   * The array is copied to ensure immutability.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupDiff withCompleteScopeGroupNames(String... elements) {
    Set<String> newValue = toUnmodifiableSet(createSafeList(Arrays.asList(elements), true, false));
    return new ScopeGroupDiff(this.newlyRequestedScopeGroupNames, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of completeScopeGroupNames elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeGroupDiff withCompleteScopeGroupNames(Iterable<String> elements) {
    if (this.completeScopeGroupNames == elements) return this;
    // Same reference-only shortcut as the other Iterable overload. The new set is deduplicated and
    // keeps insertion order.
    Set<String> newValue = toUnmodifiableSet(createSafeList(elements, true, false));
    return new ScopeGroupDiff(this.newlyRequestedScopeGroupNames, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ScopeGroupDiff} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ScopeGroupDiff
        && equalTo((ScopeGroupDiff) another);
  }

  private boolean equalTo(ScopeGroupDiff another) {
    // Set equality ignores order, so diffs holding the same names in different insertion order are
    // equal even though toString may differ.
    return newlyRequestedScopeGroupNames.equals(another.newlyRequestedScopeGroupNames)
        && completeScopeGroupNames.equals(another.completeScopeGroupNames);
  }

  /**
   * Computes a hash code from attributes: {@code newlyRequestedScopeGroupNames}, {@code completeScopeGroupNames}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // Example: 31*17 = 527, plus the first set's hash. Set.hashCode sums element hashes, so
    // element order does not change the result.
    h = h * 17 + newlyRequestedScopeGroupNames.hashCode();
    h = h * 17 + completeScopeGroupNames.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeGroupDiff} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ScopeGroupDiff{"
        + "newlyRequestedScopeGroupNames=" + newlyRequestedScopeGroupNames
        + ", completeScopeGroupNames=" + completeScopeGroupNames
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ScopeGroupDiffJson implements ScopeGroupDiffView {
    /**
     * Default empty sets mean a JSON document missing either property still yields an empty set.
     */
    Set<String> newlyRequestedScopeGroupNames = Collections.emptySet();
    Set<String> completeScopeGroupNames = Collections.emptySet();

    @JsonProperty
    public void setNewlyRequestedScopeGroupNames(Set<String> newlyRequestedScopeGroupNames) {
      this.newlyRequestedScopeGroupNames = newlyRequestedScopeGroupNames;
    }

    @JsonProperty
    public void setCompleteScopeGroupNames(Set<String> completeScopeGroupNames) {
      this.completeScopeGroupNames = completeScopeGroupNames;
    }

    @Override
    public Set<String> getNewlyRequestedScopeGroupNames() { throw new UnsupportedOperationException(); }

    @Override
    public Set<String> getCompleteScopeGroupNames() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static ScopeGroupDiff fromJson(ScopeGroupDiffJson json) {
    ScopeGroupDiff.ScopeGroupDiffBuilder builder = ScopeGroupDiff.builder();
    // A null set, such as an explicit JSON null, is skipped and the attribute stays empty.
    if (json.newlyRequestedScopeGroupNames != null) {
      builder.addAllNewlyRequestedScopeGroupNames(json.newlyRequestedScopeGroupNames);
    }
    if (json.completeScopeGroupNames != null) {
      builder.addAllCompleteScopeGroupNames(json.completeScopeGroupNames);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeGroupDiffView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeGroupDiff instance
   */
  public static ScopeGroupDiff copyOf(ScopeGroupDiffView instance) {
    // An existing ScopeGroupDiff is returned as is, with no copy.
    if (instance instanceof ScopeGroupDiff) {
      return (ScopeGroupDiff) instance;
    }
    return ScopeGroupDiff.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeGroupDiff ScopeGroupDiff}.
   * @return A new ScopeGroupDiff builder
   */
  public static ScopeGroupDiff.ScopeGroupDiffBuilder builder() {
    return new ScopeGroupDiff.ScopeGroupDiffBuilder();
  }

  /**
   * Builds instances of type {@link ScopeGroupDiff ScopeGroupDiff}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ScopeGroupDiffBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ScopeGroupDiffBuilder {
    /**
     * The builder collects into lists and keeps duplicates. build collapses them.
     */
    private List<String> newlyRequestedScopeGroupNames = new ArrayList<String>();
    private List<String> completeScopeGroupNames = new ArrayList<String>();

    private ScopeGroupDiffBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeGroupDiffView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder from(ScopeGroupDiffView instance) {
      Objects.requireNonNull(instance, "instance");
      addAllNewlyRequestedScopeGroupNames(instance.getNewlyRequestedScopeGroupNames());
      addAllCompleteScopeGroupNames(instance.getCompleteScopeGroupNames());
      return this;
    }

    /**
     * Adds one element to {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames} set.
     * @param element A newlyRequestedScopeGroupNames element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addNewlyRequestedScopeGroupName(String element) {
      // Null elements are rejected when added, with a message naming the attribute.
      this.newlyRequestedScopeGroupNames.add(Objects.requireNonNull(element, "newlyRequestedScopeGroupNames element"));
      return this;
    }

    /**
     * Adds elements to {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames} set.
     * @param elements An array of newlyRequestedScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addNewlyRequestedScopeGroupNames(String... elements) {
      for (String element : elements) {
        this.newlyRequestedScopeGroupNames.add(Objects.requireNonNull(element, "newlyRequestedScopeGroupNames element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames} set.
     * @param elements An iterable of newlyRequestedScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder setNewlyRequestedScopeGroupNames(Iterable<String> elements) {
      // The list is cleared first, so set replaces while addAll appends.
      this.newlyRequestedScopeGroupNames.clear();
      return addAllNewlyRequestedScopeGroupNames(elements);
    }

    /**
     * Adds elements to {@link ScopeGroupDiffView#getNewlyRequestedScopeGroupNames() newlyRequestedScopeGroupNames} set.
     * @param elements An iterable of newlyRequestedScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addAllNewlyRequestedScopeGroupNames(Iterable<String> elements) {
      // If a later element is null, the earlier elements from the same call are already added when
      // the exception is thrown.
      for (String element : elements) {
        this.newlyRequestedScopeGroupNames.add(Objects.requireNonNull(element, "newlyRequestedScopeGroupNames element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames} set.
     * @param element A completeScopeGroupNames element
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addCompleteScopeGroupName(String element) {
      this.completeScopeGroupNames.add(Objects.requireNonNull(element, "completeScopeGroupNames element"));
      return this;
    }

    /**
     * Adds elements to {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames} set.
     * @param elements An array of completeScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addCompleteScopeGroupNames(String... elements) {
      for (String element : elements) {
        this.completeScopeGroupNames.add(Objects.requireNonNull(element, "completeScopeGroupNames element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames} set.
     * @param elements An iterable of completeScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder setCompleteScopeGroupNames(Iterable<String> elements) {
      this.completeScopeGroupNames.clear();
      // The list is cleared first, so this replaces any earlier completeScopeGroupNames.
      return addAllCompleteScopeGroupNames(elements);
    }

    /**
     * Adds elements to {@link ScopeGroupDiffView#getCompleteScopeGroupNames() completeScopeGroupNames} set.
     * @param elements An iterable of completeScopeGroupNames elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final ScopeGroupDiff.ScopeGroupDiffBuilder addAllCompleteScopeGroupNames(Iterable<String> elements) {
      // Elements before a null one stay added when the exception is thrown.
      for (String element : elements) {
        this.completeScopeGroupNames.add(Objects.requireNonNull(element, "completeScopeGroupNames element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ScopeGroupDiff ScopeGroupDiff}.
     * @return An immutable instance of ScopeGroupDiff
     */
    public ScopeGroupDiff build() throws BuildException {
      // No attribute is required, so an empty builder yields two empty sets. Each build makes
      // fresh sets, so later builder changes do not affect instances already built.
      return new ScopeGroupDiff(toUnmodifiableSet(newlyRequestedScopeGroupNames), toUnmodifiableSet(completeScopeGroupNames));
    }
  }

  /**
   * An empty Collection returns the shared empty list. skipNulls drops nulls before checkNulls
   * sees them. With checkNulls true and skipNulls false, a null element throws. A non-Collection
   * iterable is always copied into a new list.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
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
   * Example: [a, b, a] becomes {a, b} in first-seen order. Size counts list entries, so two
   * duplicates still take the default branch and produce a one-element set.
   */
  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<T>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
