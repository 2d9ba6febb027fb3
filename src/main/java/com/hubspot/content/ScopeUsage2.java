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
public final class ScopeUsage2 implements ScopeUsageView2 {
  /**
   * Always an unmodifiable set without duplicates, in first-insertion order. The getter returns
   * this same instance.
   */
  private final Set<Integer> hubIds;

  private ScopeUsage2(Set<Integer> hubIds) {
    this.hubIds = hubIds;
  }

  /**
   * @return The value of the {@code legacyHubScopeOverrideHubIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getHubIds() {
    return hubIds;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeUsageView2#getHubIds() legacyHubScopeOverrideHubIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeUsage2 withHubIds(int... elements) {
    // Duplicates collapse and the first occurrence sets the order. Example: (3, 1, 3) gives [3,
    // 1]. An empty array gives an empty set, and a new instance is always returned.
    List<Integer> list = new ArrayList<>(elements.length);
    for (int v : elements) {
      list.add(v);
    }
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new ScopeUsage2(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ScopeUsageView2#getHubIds() hubIds}.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of hubIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final ScopeUsage2 withHubIds(Iterable<Integer> elements) {
    // Only the identical set instance short-circuits. An equal but distinct collection is still
    // copied.
    if (this.hubIds == elements) return this;
    // A null element throws NullPointerException with the message "element".
    Set<Integer> newValue = toUnmodifiableSet(copyElements(elements, true, false));
    return new ScopeUsage2(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ScopeUsage} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ScopeUsage2
        && isEqualTo((ScopeUsage2) another);
  }

  private boolean isEqualTo(ScopeUsage2 another) {
    return hubIds.equals(another.hubIds);
  }

  /**
   * Computes a hash code from attributes: {@code hubIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Set hash is the sum of element hashes. Example: {} gives 31*17+0=527, and {1, 2} gives
    // 527+3=530.
    int h = 31;
    h = h * 17 + hubIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ScopeUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ScopeUsage"
        + "{legacyHubScopeOverrideHubIds=" + hubIds
        + "}";
  }

  /**
   * Legacy Jackson SERDE proxy for {@code ScopeUsage}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LegacyJsonProxy implements ScopeUsageView2 {
    /**
     * Defaults to empty when the property is absent. An explicit JSON null stores null, which
     * fromLegacy handles.
     */
    Set<Integer> hubIds = Collections.emptySet();

    @JsonProperty
    public void setHubIds(Set<Integer> hubIds) {
      this.hubIds = hubIds;
    }

    @Override
    public Set<Integer> getHubIds() {
      throw new UnsupportedOperationException();
    }
  }

  @Deprecated
  @JsonCreator
  static ScopeUsage2 fromLegacy(LegacyJsonProxy json) {
    Builder builder = ScopeUsage2.newBuilder();
    // An absent or null hubIds property yields an empty set, so build() has nothing required to
    // fail on.
    if (json.hubIds != null) {
      builder.addAllHubIds(json.hubIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopeUsageView2} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ScopeUsage instance
   */
  public static ScopeUsage2 from(ScopeUsageView2 instance) {
    if (instance instanceof ScopeUsage2) {
      return (ScopeUsage2) instance;
    }
    return ScopeUsage2.newBuilder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ScopeUsage2 ScopeUsage}.
   * <pre>
   * ScopeUsage.newBuilder()
   *    .addAllHubIds(Iterable&lt;Integer&gt; elements) // {@link ScopeUsageView2#getHubIds() legacyHubScopeOverrideHubIds} elements
   *    .build();
   * </pre>
   * @return A new ScopeUsage builder
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ScopeUsage2 ScopeUsage}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Keeps duplicates and insertion order until build() turns the list into a set.
     */
    private List<Integer> hubIds = new ArrayList<>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeUsageView2} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ScopeUsageView2 instance) {
      Objects.requireNonNull(instance, "instance");
      addAllHubIds(instance.getHubIds());
      return this;
    }

    /**
     * Adds one element to {@link ScopeUsage2#getHubIds() legacyHubScopeOverrideHubIds} set.
     * @param element A legacyHubScopeOverrideHubIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHubId(int element) {
      this.hubIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link ScopeUsage2#getHubIds() legacyHubScopeOverrideHubIds} set.
     * @param elements An array of legacyHubScopeOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addHubIds(int... elements) {
      for (int element : elements) {
        this.hubIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ScopeUsage2#getHubIds() legacyHubScopeOverrideHubIds} set.
     * @param elements An iterable of legacyHubScopeOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubIds(Iterable<Integer> elements) {
      // Clears first, so the result holds only the given elements.
      this.hubIds.clear();
      return addAllHubIds(elements);
    }

    /**
     * Adds elements to {@link ScopeUsage2#getHubIds() legacyHubScopeOverrideHubIds} set.
     * @param elements An iterable of legacyHubScopeOverrideHubIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllHubIds(Iterable<Integer> elements) {
      // Each element is unboxed to int, so a null element throws NullPointerException at this
      // point.
      for (int v : elements) {
        this.hubIds.add(Objects.requireNonNull(v, "legacyHubScopeOverrideHubIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ScopeUsage2 ScopeUsage}.
     * @return An immutable instance of ScopeUsage
     */
    public ScopeUsage2 build() throws BuildException {
      // An empty builder gives an empty set. The builder's list is copied, so adding elements
      // afterwards does not change built instances.
      return new ScopeUsage2(ScopeUsage2.toUnmodifiableSet(hubIds));
    }
  }

  /**
   * An empty Collection returns the shared empty list. With skipNulls, nulls are dropped before
   * checkNulls would reject them.
   */
  private static <T> List<T> copyElements(Iterable<? extends T> elements, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (elements instanceof Collection) {
      if (((Collection<?>) elements).size() == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : elements) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use the JDK's immutable sets. Larger lists go through a LinkedHashSet, which
   * keeps first-occurrence order. Example: [5, 2, 5] gives [5, 2].
   */
  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0)); // immutable
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
