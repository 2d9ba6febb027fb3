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
 *
 * Represents the things that are using some limit
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LimitUsage2 implements LimitUsageView {
  /**
   * All three sets are built by toUnmodifiableSet, so they are never null and reject mutation.
   * Each holds no duplicates and keeps first-seen order when it has two or more elements.
   */
  private final Set<Integer> parcelIds;
  private final Set<Integer> legacyProductIds;
  private final Set<Integer> legacyFamilyIds;

  /**
   * Stores the sets as given, with no copy and no null check. Every caller in this class passes
   * sets from toUnmodifiableSet or fields it already holds.
   */
  private LimitUsage2(
      Set<Integer> parcelIds,
      Set<Integer> legacyProductIds,
      Set<Integer> legacyFamilyIds) {
    this.parcelIds = parcelIds;
    this.legacyProductIds = legacyProductIds;
    this.legacyFamilyIds = legacyFamilyIds;
  }

  /**
   * @return Parcel IDs using this limit
   */
  @JsonProperty
  @Override
  public Set<Integer> getParcelIds() {
    // Returns the stored set itself. It is unmodifiable, so a caller cannot change this value
    // through it.
    return parcelIds;
  }

  /**
   * @return Legacy product IDs using this limit
   */
  @JsonProperty
  @Override
  public Set<Integer> getLegacyProductIds() {
    return legacyProductIds;
  }

  /**
   * @return Legacy family IDs using this limit
   */
  @JsonProperty
  @Override
  public Set<Integer> getLegacyFamilyIds() {
    return legacyFamilyIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getParcelIds() parcelIds} attribute.
   * The given elements replace the existing collection.
   * <p>The {@code parcelIds} set will be copied into the new instance
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withParcelIds(int... values) {
    // Duplicates collapse in toUnmodifiableSet. For example, withParcelIds(5, 5, 7) keeps {5, 7},
    // and no arguments give the empty set. A null array throws NullPointerException here.
    ArrayList<Integer> list = new ArrayList<>(values.length);
    for (int v : values) list.add(v);
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new LimitUsage2(newValue, this.legacyProductIds, this.legacyFamilyIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getParcelIds() parcelIds} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p>The {@code parcelIds} set will be copied into the new instance
   * @param elements An iterable of parcelIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withParcelIds(Iterable<Integer> elements) {
    // This is a reference check. Passing the set from getParcelIds() returns this, but an equal
    // distinct set is still copied. A null element throws NullPointerException with message
    // "element".
    if (this.parcelIds == elements) return this;
    Set<Integer> newValue = toUnmodifiableSet(copyList(elements, true, false));
    return new LimitUsage2(newValue, this.legacyProductIds, this.legacyFamilyIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getLegacyProductIds() legacyProductIds} attribute.
   * The given elements replace the existing collection.
   * <p>The {@code legacyProductIds} set will be copied into the new instance
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withLegacyProductIds(int... values) {
    // Same rules as withParcelIds(int...): duplicates collapse, and empty input gives the empty
    // set.
    ArrayList<Integer> list = new ArrayList<>(values.length);
    for (int v : values) list.add(v);
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new LimitUsage2(this.parcelIds, newValue, this.legacyFamilyIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getLegacyProductIds() legacyProductIds} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p>The {@code legacyProductIds} set will be copied into the new instance
   * @param elements An iterable of legacyProductIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withLegacyProductIds(Iterable<Integer> elements) {
    // Reference check only. A null element throws NullPointerException from copyList.
    if (this.legacyProductIds == elements) return this;
    Set<Integer> newValue = toUnmodifiableSet(copyList(elements, true, false));
    return new LimitUsage2(this.parcelIds, newValue, this.legacyFamilyIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} attribute.
   * The given elements replace the existing collection.
   * <p>The {@code legacyFamilyIds} set will be copied into the new instance
   * @param values The elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withLegacyFamilyIds(int... values) {
    // Same rules as withParcelIds(int...): duplicates collapse, and empty input gives the empty
    // set.
    ArrayList<Integer> list = new ArrayList<>(values.length);
    for (int v : values) list.add(v);
    Set<Integer> newValue = toUnmodifiableSet(list);
    return new LimitUsage2(this.parcelIds, this.legacyProductIds, newValue);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * <p>The {@code legacyFamilyIds} set will be copied into the new instance
   * @param elements An iterable of legacyFamilyIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final LimitUsage2 withLegacyFamilyIds(Iterable<Integer> elements) {
    // Reference check only. A null element throws NullPointerException from copyList.
    if (this.legacyFamilyIds == elements) return this;
    Set<Integer> newValue = toUnmodifiableSet(copyList(elements, true, false));
    return new LimitUsage2(this.parcelIds, this.legacyProductIds, newValue);
  }

  /**
   * This instance is equal to all instances of {@code LimitUsage2} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LimitUsage2
        && equalTo((LimitUsage2) another);
  }

  private boolean equalTo(LimitUsage2 another) {
    // Set.equals ignores order, so an instance built from [1, 2] equals one built from [2, 1].
    return parcelIds.equals(another.parcelIds)
        && legacyProductIds.equals(another.legacyProductIds)
        && legacyFamilyIds.equals(another.legacyFamilyIds);
  }

  /**
   * Computes a hash code from attributes: {@code parcelIds}, {@code legacyProductIds}, {@code legacyFamilyIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Set.hashCode is the sum of element hashes, which does not depend on order and so agrees with
    // equals. With all three sets empty, h = ((31*17)*17)*17 = 152303.
    int h = 31;
    h = h * 17 + parcelIds.hashCode();
    h = h * 17 + legacyProductIds.hashCode();
    h = h * 17 + legacyFamilyIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code LimitUsage} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label is the literal text "LimitUsage", not the class name.
    return "LimitUsage{"
        + "parcelIds=" + parcelIds
        + ", legacyProductIds=" + legacyProductIds
        + ", legacyFamilyIds=" + legacyFamilyIds
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonLimitUsage implements LimitUsageView {
    /**
     * Properties absent from the JSON stay empty sets. An explicit JSON null reaches the setter as
     * null, and fromJson skips it.
     */
    Set<Integer> parcelIds = Collections.emptySet();
    Set<Integer> legacyProductIds = Collections.emptySet();
    Set<Integer> legacyFamilyIds = Collections.emptySet();
    @JsonProperty
    public void setParcelIds(Set<Integer> parcelIds) {
      this.parcelIds = parcelIds;
    }
    @JsonProperty
    public void setLegacyProductIds(Set<Integer> legacyProductIds) {
      this.legacyProductIds = legacyProductIds;
    }
    @JsonProperty
    public void setLegacyFamilyIds(Set<Integer> legacyFamilyIds) {
      this.legacyFamilyIds = legacyFamilyIds;
    }
    /**
     * These getters throw UnsupportedOperationException. fromJson reads the fields directly, and
     * passing this holder to copyOf or LimitUsageBuilder.from would throw.
     */
    @Override
    public Set<Integer> getParcelIds() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getLegacyProductIds() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getLegacyFamilyIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static LimitUsage2 fromJson(JsonLimitUsage json) {
    // The null checks cover explicit JSON nulls, which leave that set empty. A null inside a JSON
    // array throws NullPointerException when the builder loop unboxes it.
    LimitUsageBuilder builder = LimitUsage2.builder();
    if (json.parcelIds != null) {
      builder.addAllParcelIds(json.parcelIds);
    }
    if (json.legacyProductIds != null) {
      builder.addAllLegacyProductIds(json.legacyProductIds);
    }
    if (json.legacyFamilyIds != null) {
      builder.addAllLegacyFamilyIds(json.legacyFamilyIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LimitUsageView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LimitUsage instance
   */
  public static LimitUsage2 copyOf(LimitUsageView instance) {
    // Returns the same instance without copying. Any other view is read through its three getters
    // into a new value.
    if (instance instanceof LimitUsage2) {
      return (LimitUsage2) instance;
    }
    return LimitUsage2.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LimitUsage2 LimitUsage }.
   * <pre>
   * LimitUsage2.builder()
   *    .addParcelIds|addAllParcelIds(int) // {@link LimitUsageView#getParcelIds() parcelIds} elements
   *    .addLegacyProductIds|addAllLegacyProductIds(int) // {@link LimitUsageView#getLegacyProductIds() legacyProductIds} elements
   *    .addLegacyFamilyIds|addAllLegacyFamilyIds(int) // {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} elements
   *    .build();
   * </pre>
   * @return A new LimitUsage builder
   */
  public static LimitUsageBuilder builder() {
    return new LimitUsageBuilder();
  }

  /**
   * Builds instances of type {@link LimitUsage2 LimitUsage }.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LimitUsageBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LimitUsageBuilder {
    /**
     * Lists keep duplicates until build() turns them into sets. build() makes new sets each time,
     * so later builder calls never change an instance already built.
     */
    private List<Integer> parcelIds = new ArrayList<>();
    private List<Integer> legacyProductIds = new ArrayList<>();
    private List<Integer> legacyFamilyIds = new ArrayList<>();

    private LimitUsageBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LimitUsageView} instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder from(LimitUsageView instance) {
      // Adds to what the builder already holds, so from(a).from(b) yields the union of a and b.
      Objects.requireNonNull(instance, "instance");
      addAllParcelIds(instance.getParcelIds());
      addAllLegacyProductIds(instance.getLegacyProductIds());
      addAllLegacyFamilyIds(instance.getLegacyFamilyIds());
      return this;
    }

    /**
     * Adds one element to {@link LimitUsageView#getParcelIds() parcelIds} set.
     * @param element A parcelIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addParcelId(int element) {
      parcelIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link LimitUsageView#getParcelIds() parcelIds} set.
     * @param elements An array of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addParcelIds(int... elements) {
      // A null array throws NullPointerException.
      for (int element : elements) {
        parcelIds.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link LimitUsageView#getParcelIds() parcelIds} set.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder setParcelIds(Iterable<Integer> elements) {
      // Clearing comes first. If elements throws partway through, the list keeps only the elements
      // added before the failure.
      parcelIds.clear();
      return addAllParcelIds(elements);
    }

    /**
     * Adds elements to {@link LimitUsageView#getParcelIds() parcelIds} set.
     * @param elements An iterable of parcelIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addAllParcelIds(Iterable<Integer> elements) {
      // The loop unboxes each element, so a null element throws NullPointerException here.
      for (int element : elements) {
        this.parcelIds.add(Objects.requireNonNull(element, "parcelIds element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link LimitUsageView#getLegacyProductIds() legacyProductIds} set.
     * @param element A legacyProductIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addLegacyProductId(int element) {
      legacyProductIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link LimitUsageView#getLegacyProductIds() legacyProductIds} set.
     * @param elements An array of legacyProductIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addLegacyProductIds(int... elements) {
      for (int element : elements) {
        legacyProductIds.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link LimitUsageView#getLegacyProductIds() legacyProductIds} set.
     * @param elements An iterable of legacyProductIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder setLegacyProductIds(Iterable<Integer> elements) {
      // Clears first. A failure partway through leaves only the elements already added.
      legacyProductIds.clear();
      return addAllLegacyProductIds(elements);
    }

    /**
     * Adds elements to {@link LimitUsageView#getLegacyProductIds() legacyProductIds} set.
     * @param elements An iterable of legacyProductIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addAllLegacyProductIds(Iterable<Integer> elements) {
      // The loop unboxes each element, so a null element throws NullPointerException.
      for (int element : elements) {
        this.legacyProductIds.add(Objects.requireNonNull(element, "legacyProductIds element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} set.
     * @param element A legacyFamilyIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addLegacyFamilyId(int element) {
      legacyFamilyIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} set.
     * @param elements An array of legacyFamilyIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addLegacyFamilyIds(int... elements) {
      for (int element : elements) {
        legacyFamilyIds.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} set.
     * @param elements An iterable of legacyFamilyIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder setLegacyFamilyIds(Iterable<Integer> elements) {
      // Clears first. A failure partway through leaves only the elements already added.
      legacyFamilyIds.clear();
      return addAllLegacyFamilyIds(elements);
    }

    /**
     * Adds elements to {@link LimitUsageView#getLegacyFamilyIds() legacyFamilyIds} set.
     * @param elements An iterable of legacyFamilyIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final LimitUsageBuilder addAllLegacyFamilyIds(Iterable<Integer> elements) {
      // The loop unboxes each element, so a null element throws NullPointerException.
      for (int element : elements) {
        this.legacyFamilyIds.add(Objects.requireNonNull(element, "legacyFamilyIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link LimitUsage2 LimitUsage }.
     * @return An immutable instance of LimitUsage
     */
    public LimitUsage2 build() throws MissingAttributesException {
      // Every set may be empty, so nothing is checked before building. The builder can be reused
      // after this call.
      return new LimitUsage2(
          LimitUsage2.toUnmodifiableSet(parcelIds),
          LimitUsage2.toUnmodifiableSet(legacyProductIds),
          LimitUsage2.toUnmodifiableSet(legacyFamilyIds));
    }
  }

  /**
   * Every caller passes checkNulls true and skipNulls false, so any null element throws
   * NullPointerException. If both flags were true, skipNulls would win because it is tested first.
   */
  private static <T> List<T> copyList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      // An empty Collection returns the shared empty list without iterating. Non-Collection
      // iterables are always walked.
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
   * Collapses duplicates while keeping first-seen order. For example, [3, 1, 3] becomes {3, 1}, a
   * one-element list becomes a singleton, and an empty list becomes the shared empty set.
   */
  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set;
      // A list of two or more can still collapse to one element, for example [4, 4] gives {4}. It
      // then stays wrapped rather than becoming a singleton.
      set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
