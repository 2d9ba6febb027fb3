package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link PagedAssociationResult}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code PagedAssociationResultWithId.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PagedAssociationResultWithId implements PagedAssociationResult {
  private final int portalId;
  private final long associationId;
  private final AssociationType associationType;
  private final long offset;
  private final boolean hasMore;
  /**
   * Holds an unmodifiable list in every instance made by the builder, fromJson or the with*
   * methods. The constructor itself does not copy.
   */
  private final List<Long> associations;

  /**
   * Stores values exactly as given. Every caller must pass a non-null type and a list no one else
   * can still modify.
   */
  private PagedAssociationResultWithId(
      int portalId,
      long associationId,
      AssociationType associationType,
      long offset,
      boolean hasMore,
      List<Long> associations) {
    this.portalId = portalId;
    this.associationId = associationId;
    this.associationType = associationType;
    this.offset = offset;
    this.hasMore = hasMore;
    this.associations = associations;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code associationId} attribute
   */
  @JsonProperty
  @Override
  public long getAssociationId() {
    return associationId;
  }

  /**
   * @return The value of the {@code associationType} attribute
   */
  @JsonProperty
  @Override
  public AssociationType getAssociationType() {
    return associationType;
  }

  /**
   * @return The value of the {@code offset} attribute
   */
  @JsonProperty
  @Override
  public long getOffset() {
    return offset;
  }

  /**
   * @return The value of the {@code hasMore} attribute
   */
  @JsonProperty
  @Override
  public boolean isHasMore() {
    return hasMore;
  }

  /**
   * @return The value of the {@code associations} attribute
   */
  @JsonProperty
  @Override
  public List<Long> getAssociations() {
    return associations;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedAssociationResult#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final PagedAssociationResultWithId withPortalId(int value) {
    // Like every with* method, it returns this for an equal value, so a new instance is not
    // guaranteed.
    if (this.portalId == value) return this;
    return new PagedAssociationResultWithId(
        value,
        this.associationId,
        this.associationType,
        this.offset,
        this.hasMore,
        this.associations);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedAssociationResult#getAssociationId() associationId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for associationId
   * @return A modified copy of the {@code this} object
   */
  public final PagedAssociationResultWithId withAssociationId(long value) {
    if (this.associationId == value) return this;
    return new PagedAssociationResultWithId(
        this.portalId,
        value,
        this.associationType,
        this.offset,
        this.hasMore,
        this.associations);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedAssociationResult#getAssociationType() associationType} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for associationType (not null)
   * @return A modified copy of the {@code this} object
   */
  public final PagedAssociationResultWithId withAssociationType(AssociationType value) {
    // The identity check comes before the null check. A null value always differs from the stored
    // non-null type, so it still reaches requireNonNull and throws.
    if (this.associationType == value) return this;
    AssociationType newValue = Objects.requireNonNull(value, "associationType");
    return new PagedAssociationResultWithId(
        this.portalId,
        this.associationId,
        newValue,
        this.offset,
        this.hasMore,
        this.associations);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedAssociationResult#getOffset() offset} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset
   * @return A modified copy of the {@code this} object
   */
  public final PagedAssociationResultWithId withOffset(long value) {
    if (this.offset == value) return this;
    return new PagedAssociationResultWithId(
        this.portalId,
        this.associationId,
        this.associationType,
        value,
        this.hasMore,
        this.associations);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedAssociationResult#isHasMore() hasMore} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hasMore
   * @return A modified copy of the {@code this} object
   */
  public final PagedAssociationResultWithId withHasMore(boolean value) {
    if (this.hasMore == value) return this;
    return new PagedAssociationResultWithId(
        this.portalId,
        this.associationId,
        this.associationType,
        this.offset,
        value,
        this.associations);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagedAssociationResult#getAssociations() associations}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagedAssociationResultWithId withAssociationsArray(long... elements) {
    // Boxes into a fresh list, so later writes to the caller's array do not reach the copy. There
    // is no equality shortcut, so this always builds a new instance.
    ArrayList<Long> wrappedList = new ArrayList<>(elements.length);
    for (long i : elements) {
      wrappedList.add(i);
    }
    // clone is false because wrappedList is private to this call and can be wrapped in place.
    List<Long> newValue = createUnmodifiableList(false, wrappedList);
    return new PagedAssociationResultWithId(
        this.portalId,
        this.associationId,
        this.associationType,
        this.offset,
        this.hasMore,
        newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link PagedAssociationResult#getAssociations() associations}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of associations elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagedAssociationResultWithId withAssociationsList(Iterable<Long> elements) {
    // Shortcut only when the very same list object is passed back, such as getAssociations(). An
    // equal but distinct list is still copied.
    if (this.associations == elements) return this;
    // A null element throws NullPointerException. An empty collection becomes the shared empty
    // list.
    List<Long> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new PagedAssociationResultWithId(
        this.portalId,
        this.associationId,
        this.associationType,
        this.offset,
        this.hasMore,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code PagedAssociationResultWithId} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PagedAssociationResultWithId
        && equalTo((PagedAssociationResultWithId) another);
  }

  /**
   * Compares all six attributes. associations uses List.equals, so [1, 2] and [2, 1] are not
   * equal.
   */
  private boolean equalTo(PagedAssociationResultWithId another) {
    return portalId == another.portalId
        && associationId == another.associationId
        && associationType.equals(another.associationType)
        && offset == another.offset
        && hasMore == another.hasMore
        && associations.equals(another.associations);
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code associationId}, {@code associationType}, {@code offset}, {@code hasMore}, {@code associations}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes in the same six attributes equalTo compares, keeping equal instances' hashes equal.
    // For example, 31 * 17 + portalId 5 = 532 after the first step. Overflow wraps silently.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + Long.hashCode(associationId);
    h = h * 17 + associationType.hashCode();
    h = h * 17 + Long.hashCode(offset);
    h = h * 17 + Boolean.hashCode(hasMore);
    h = h * 17 + associations.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code PagedAssociationResultWithId} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PagedAssociationResultWithId{"
        + "portalId=" + portalId
        + ", associationId=" + associationId
        + ", associationType=" + associationType
        + ", offset=" + offset
        + ", hasMore=" + hasMore
        + ", associations=" + associations
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PagedAssociationResultJson implements PagedAssociationResult {
    /**
     * The *Set flags record whether the JSON had the key, since primitive 0 or false cannot show
     * absence. associationType uses null for that instead.
     */
    int portalId;
    boolean portalIdSet;
    long associationId;
    boolean associationIdSet;
    @Nullable
    AssociationType associationType;
    long offset;
    boolean offsetSet;
    boolean hasMore;
    boolean hasMoreSet;
    /**
     * Defaults to empty, so a missing key gives no associations. An explicit JSON null stores null
     * here, and fromJson skips it.
     */
    List<Long> associations = Collections.emptyList();

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setAssociationId(long associationId) {
      this.associationId = associationId;
      this.associationIdSet = true;
    }

    @JsonProperty
    public void setAssociationType(AssociationType associationType) {
      this.associationType = associationType;
    }

    @JsonProperty
    public void setOffset(long offset) {
      this.offset = offset;
      this.offsetSet = true;
    }

    @JsonProperty
    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      this.hasMoreSet = true;
    }

    @JsonProperty
    public void setAssociations(List<Long> associations) {
      this.associations = associations;
    }

    /**
     * Getters are unusable: this type only carries parsed values into fromJson.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public long getAssociationId() { throw new UnsupportedOperationException(); }

    @Override
    public AssociationType getAssociationType() { throw new UnsupportedOperationException(); }

    @Override
    public long getOffset() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isHasMore() { throw new UnsupportedOperationException(); }

    @Override
    public List<Long> getAssociations() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static PagedAssociationResultWithId fromJson(PagedAssociationResultJson json) {
    PagedAssociationResultBuilder builder = PagedAssociationResultWithId.builder();
    // Only keys present in the JSON reach the builder. A missing required key leaves its init bit
    // set, so build() throws MissingAttributesException.
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    if (json.associationIdSet) {
      builder.setAssociationId(json.associationId);
    }
    if (json.associationType != null) {
      builder.setAssociationType(json.associationType);
    }
    if (json.offsetSet) {
      builder.setOffset(json.offset);
    }
    if (json.hasMoreSet) {
      builder.setHasMore(json.hasMore);
    }
    // A null element inside the JSON array throws NullPointerException when addAllAssociations
    // unboxes it.
    if (json.associations != null) {
      builder.addAllAssociations(json.associations);
    }
    return builder.build();
  }


  /**
   * Creates an immutable copy of a {@link PagedAssociationResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PagedAssociationResult instance
   */
  public static PagedAssociationResultWithId copyOf(PagedAssociationResult instance) {
    // An instance of this class is returned as is, without copying, since its fields cannot
    // change.
    if (instance instanceof PagedAssociationResultWithId) {
      return (PagedAssociationResultWithId) instance;
    }
    return PagedAssociationResultWithId.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PagedAssociationResultWithId PagedAssociationResultWithId}.
   * @return A new PagedAssociationResultWithId builder
   */
  public static PagedAssociationResultBuilder builder() {
    return new PagedAssociationResultBuilder();
  }

  /**
   * Builds instances of type {@link PagedAssociationResultWithId PagedAssociationResultWithId}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PagedAssociationResultBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PagedAssociationResultBuilder {
    /**
     * Each required attribute owns one bit. initBits starts as 0x1f (all five set), and each
     * setter clears its own bit. build() needs initBits == 0. associations has no bit, so it is
     * optional and defaults to empty.
     */
    private static final long portalIdBit = 0x1L;
    private static final long associationIdBit = 0x2L;
    private static final long associationTypeBit = 0x4L;
    private static final long offsetBit = 0x8L;
    private static final long hasMoreBit = 0x10L;
    private long initBits = 0x1fL;

    private int portalId;
    private long associationId;
    private @Nullable AssociationType associationType;
    private long offset;
    private boolean hasMore;
    private List<Long> associations = new ArrayList<Long>();

    private PagedAssociationResultBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PagedAssociationResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder copyFrom(PagedAssociationResult instance) {
      // Scalars are overwritten but associations are appended. Calling copyFrom twice with the
      // same instance duplicates every element.
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setAssociationId(instance.getAssociationId());
      setAssociationType(instance.getAssociationType());
      setOffset(instance.getOffset());
      setHasMore(instance.isHasMore());
      addAllAssociations(instance.getAssociations());
      return this;
    }

    /**
     * Initializes the value for the {@link PagedAssociationResult#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      initBits &= ~portalIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedAssociationResult#getAssociationId() associationId} attribute.
     * @param associationId The value for associationId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setAssociationId(long associationId) {
      this.associationId = associationId;
      initBits &= ~associationIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedAssociationResult#getAssociationType() associationType} attribute.
     * @param associationType The value for associationType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setAssociationType(AssociationType associationType) {
      // Null is rejected here, so a built instance never holds a null type. equalTo and hashCode
      // rely on that.
      this.associationType = Objects.requireNonNull(associationType, "associationType");
      initBits &= ~associationTypeBit;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedAssociationResult#getOffset() offset} attribute.
     * @param offset The value for offset 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setOffset(long offset) {
      this.offset = offset;
      initBits &= ~offsetBit;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedAssociationResult#isHasMore() hasMore} attribute.
     * @param hasMore The value for hasMore 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      initBits &= ~hasMoreBit;
      return this;
    }

    /**
     * Adds one element to {@link PagedAssociationResult#getAssociations() associations} list.
     * @param element A associations element
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder addAssociation(long element) {
      this.associations.add(element);
      return this;
    }

    /**
     * Adds elements to {@link PagedAssociationResult#getAssociations() associations} list.
     * @param elements An array of associations elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder addAssociations(long... elements) {
      for (long element : elements) {
        this.associations.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link PagedAssociationResult#getAssociations() associations} list.
     * @param elements An iterable of associations elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder setAssociations(Iterable<Long> elements) {
      // Clears first. If adding then fails, the builder keeps only the elements added before the
      // failure.
      this.associations.clear();
      return addAllAssociations(elements);
    }

    /**
     * Adds elements to {@link PagedAssociationResult#getAssociations() associations} list.
     * @param elements An iterable of associations elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PagedAssociationResultBuilder addAllAssociations(Iterable<Long> elements) {
      // The loop unboxes each Long to long, so a null element throws NullPointerException on
      // unboxing. The requireNonNull on the boxed primitive never fails.
      for (long element : elements) {
        this.associations.add(Objects.requireNonNull(element, "associations element"));
      }
      return this;
    }


    /**
     * Builds a new {@link PagedAssociationResultWithId PagedAssociationResultWithId}.
     * @return An immutable instance of PagedAssociationResult
     * @throws MissingAttributesException if any required attributes are missing
     */
    public PagedAssociationResultWithId build() throws MissingAttributesException {
      // clone is true because the builder keeps and may keep changing its own list. The instance
      // must not see later additions.
      checkRequiredAttributes();
      return new PagedAssociationResultWithId(
          portalId,
          associationId,
          associationType,
          offset,
          hasMore,
          createUnmodifiableList(true, associations));
    }

    private boolean isPortalIdSet() {
      return (initBits & portalIdBit) == 0;
    }

    private boolean isAssociationIdSet() {
      return (initBits & associationIdBit) == 0;
    }

    private boolean isAssociationTypeSet() {
      return (initBits & associationTypeBit) == 0;
    }

    private boolean isOffsetSet() {
      return (initBits & offsetBit) == 0;
    }

    private boolean isHasMoreSet() {
      return (initBits & hasMoreBit) == 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // The message names every unset attribute. For example, with only portalId and offset set it
      // ends "[associationId, associationType, hasMore]".
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAssociationIdSet()) attributes.add("associationId");
      if (!isAssociationTypeSet()) attributes.add("associationType");
      if (!isOffsetSet()) attributes.add("offset");
      if (!isHasMoreSet()) attributes.add("hasMore");
      return "Cannot build PagedAssociationResultWithId, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A Collection of size 0 returns the shared empty list without iterating. Otherwise elements are
   * copied one by one. skipNulls is checked before checkNulls, so with both set, nulls are dropped
   * rather than rejected.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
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
   * Sizes 0 and 1 get compact immutable lists. With clone false the given list itself is wrapped,
   * so the caller must not change it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Drops spare capacity, since the wrapped list lives as long as the instance.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
