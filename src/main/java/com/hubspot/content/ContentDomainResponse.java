package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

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
 * Immutable implementation of {@link ContentDomainResponseView}.
 * <p>Use the builder to create immutable instances:
 * {@code ContentDomainResponse.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ContentDomainResponse implements ContentDomainResponseView {
  /**
   * The four paging fields are required. objects is optional and defaults to an empty unmodifiable
   * list.
   */
  private final int limit;
  private final int offset;
  private final int total;
  private final int totalCount;
  /**
   * Always an unmodifiable list with no null elements, because every path that sets it goes
   * through the builder or createUnmodifiableList.
   */
  private final List<ContentDomain> objects;

  private ContentDomainResponse(
      int limit,
      int offset,
      int total,
      int totalCount,
      List<ContentDomain> objects) {
    this.limit = limit;
    this.offset = offset;
    this.total = total;
    this.totalCount = totalCount;
    this.objects = objects;
  }

  /**
   * @return The value of the {@code limit} attribute
   */
  @JsonProperty
  @Override
  public int getLimit() {
    return limit;
  }

  /**
   * @return The value of the {@code offset} attribute
   */
  @JsonProperty
  @Override
  public int getOffset() {
    return offset;
  }

  /**
   * @return The value of the {@code total} attribute
   */
  @JsonProperty
  @Override
  public int getTotal() {
    return total;
  }

  /**
   * @return The value of the {@code totalCount} attribute
   */
  @JsonProperty
  @Override
  public int getTotalCount() {
    return totalCount;
  }

  /**
   * @return The value of the {@code objects} attribute
   */
  @JsonProperty
  @Override
  public List<ContentDomain> getObjects() {
    return objects;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainResponseView#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomainResponse withLimit(int value) {
    if (this.limit == value) return this;
    // The objects list is shared with the new instance rather than copied, which relies on it
    // being unmodifiable.
    return new ContentDomainResponse(value, this.offset, this.total, this.totalCount, this.objects);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainResponseView#getOffset() offset} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomainResponse withOffset(int value) {
    if (this.offset == value) return this;
    return new ContentDomainResponse(this.limit, value, this.total, this.totalCount, this.objects);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainResponseView#getTotal() total} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for total
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomainResponse withTotal(int value) {
    if (this.total == value) return this;
    return new ContentDomainResponse(this.limit, this.offset, value, this.totalCount, this.objects);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContentDomainResponseView#getTotalCount() totalCount} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for totalCount
   * @return A modified copy of the {@code this} object
   */
  public final ContentDomainResponse withTotalCount(int value) {
    if (this.totalCount == value) return this;
    return new ContentDomainResponse(this.limit, this.offset, this.total, value, this.objects);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ContentDomainResponseView#getObjects() objects}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ContentDomainResponse withObjects(ContentDomain... elements) {
    // Always builds a new list from the array, with no equality shortcut. A null element throws
    // NullPointerException.
    List<ContentDomain> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ContentDomainResponse(this.limit, this.offset, this.total, this.totalCount, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ContentDomainResponseView#getObjects() objects}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of objects to set
   * @return A modified copy of {@code this} object
   */
  public final ContentDomainResponse withObjectsIterable(Iterable<? extends ContentDomain> elements) {
    // This is a reference check only, so an equal list held in a different object still produces a
    // fresh copy.
    if (this.objects == elements) return this;
    // createSafeList already returns a fresh list, so it is wrapped without a second copy.
    List<ContentDomain> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ContentDomainResponse(this.limit, this.offset, this.total, this.totalCount, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ContentDomainResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ContentDomainResponse
        && equalTo((ContentDomainResponse) another);
  }

  private boolean equalTo(ContentDomainResponse another) {
    return limit == another.limit
        && offset == another.offset
        && total == another.total
        && totalCount == another.totalCount
        && objects.equals(another.objects);
  }

  /**
   * Computes a hash code from attributes: {@code limit}, {@code offset}, {@code total}, {@code totalCount}, {@code objects}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Mixes the fields in declaration order with factor 17, and int overflow wraps. Example with
    // limit 10, offset 0, total 5 and totalCount 5: 31*17+10=537, 537*17+0=9129, 9129*17+5=155198,
    // 155198*17+5=2638371, then 2638371*17 plus the list's hash.
    int h = 31;
    h = h * 17 + limit;
    h = h * 17 + offset;
    h = h * 17 + total;
    h = h * 17 + totalCount;
    h = h * 17 + objects.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ContentDomainResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContentDomainResponse{"
        + "limit=" + limit
        + ", offset=" + offset
        + ", total=" + total
        + ", totalCount=" + totalCount
        + ", objects=" + objects
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ContentDomainResponseJson implements ContentDomainResponseView {
    /**
     * Each *Set flag records whether the JSON carried that field, since a primitive 0 cannot tell
     * an absent field from an explicit zero.
     */
    int limit;
    boolean limitSet;
    int offset;
    boolean offsetSet;
    int total;
    boolean totalSet;
    int totalCount;
    boolean totalCountSet;
    /**
     * Starts empty, so a response without an objects field still yields an empty list.
     */
    List<ContentDomain> objects = Collections.emptyList();

    @JsonProperty
    public void setLimit(int limit) {
      this.limit = limit;
      this.limitSet = true;
    }

    @JsonProperty
    public void setOffset(int offset) {
      this.offset = offset;
      this.offsetSet = true;
    }

    @JsonProperty
    public void setTotal(int total) {
      this.total = total;
      this.totalSet = true;
    }

    @JsonProperty
    public void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
      this.totalCountSet = true;
    }

    @JsonProperty
    public void setObjects(List<ContentDomain> objects) {
      // A JSON null stores null here, and fromJson skips it, which leaves the list empty.
      this.objects = objects;
    }

    /**
     * This type only collects values for fromJson, so its getters throw
     * UnsupportedOperationException.
     */
    @Override
    public int getLimit() { throw new UnsupportedOperationException(); }

    @Override
    public int getOffset() { throw new UnsupportedOperationException(); }

    @Override
    public int getTotal() { throw new UnsupportedOperationException(); }

    @Override
    public int getTotalCount() { throw new UnsupportedOperationException(); }

    @Override
    public List<ContentDomain> getObjects() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ContentDomainResponse fromJson(ContentDomainResponseJson json) {
    ContentDomainResponse.Builder builder = ContentDomainResponse.builder();
    // Only fields seen in the JSON reach the builder, so a response missing any paging field fails
    // in build with BuildException naming it.
    if (json.limitSet) {
      builder.setLimit2(json.limit);
    }
    if (json.offsetSet) {
      builder.setOffset2(json.offset);
    }
    if (json.totalSet) {
      builder.setTotal(json.total);
    }
    if (json.totalCountSet) {
      builder.setTotalCount(json.totalCount);
    }
    if (json.objects != null) {
      // A null element inside the JSON array makes addAllObjects throw NullPointerException.
      builder.addAllObjects(json.objects);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ContentDomainResponseView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContentDomainResponse instance
   */
  public static ContentDomainResponse copyOf(ContentDomainResponseView instance) {
    // An existing ContentDomainResponse is returned as is. Other views are copied through the
    // builder, which also copies their list.
    if (instance instanceof ContentDomainResponse) {
      return (ContentDomainResponse) instance;
    }
    return ContentDomainResponse.builder()
        .from(instance)
        .build();
  }
  /**
   * Creates a builder for {@link ContentDomainResponse ContentDomainResponse}.
   * <pre>
   * ContentDomainResponse.builder()
   *    .setLimit2(int) // required {@link ContentDomainResponseView#getLimit() limit}
   *    .setOffset2(int) // required {@link ContentDomainResponseView#getOffset() offset}
   *    .setTotal(int) // required {@link ContentDomainResponseView#getTotal() total}
   *    .setTotalCount(int) // required {@link ContentDomainResponseView#getTotalCount() totalCount}
   *    .addObject|addAllObjects(com.hubspot.content.ContentDomain) // {@link ContentDomainResponseView#getObjects() objects} elements
   *    .build();
   * </pre>
   * @return A new ContentDomainResponse builder
   */
  public static Builder builder() {
    return new ContentDomainResponse.Builder();
  }

  /**
   * Builds instances of type {@link ContentDomainResponse ContentDomainResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required paging field, and initBits starts with all four set (0xf). objects has
     * no bit because it may stay empty.
     */
    private static final long INIT_BIT_LIMIT = 0x1L;
    private static final long INIT_BIT_OFFSET = 0x2L;
    private static final long INIT_BIT_TOTAL = 0x4L;
    private static final long INIT_BIT_TOTAL_COUNT = 0x8L;
    private long initBits = 0xfL;

    private int limit;
    private int offset;
    private int total;
    private int totalCount;
    private List<ContentDomain> objects = new ArrayList<ContentDomain>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContentDomainResponseView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ContentDomainResponseView instance) {
      Objects.requireNonNull(instance, "instance");
      setLimit2(instance.getLimit());
      setOffset2(instance.getOffset());
      setTotal(instance.getTotal());
      setTotalCount(instance.getTotalCount());
      addAllObjects(instance.getObjects());
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainResponseView#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLimit2(int limit) {
      this.limit = limit;
      initBits &= ~INIT_BIT_LIMIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainResponseView#getOffset() offset} attribute.
     * @param offset The value for offset 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setOffset2(int offset) {
      this.offset = offset;
      initBits &= ~INIT_BIT_OFFSET;
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainResponseView#getTotal() total} attribute.
     * @param total The value for total 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTotal(int total) {
      this.total = total;
      initBits &= ~INIT_BIT_TOTAL;
      return this;
    }

    /**
     * Initializes the value for the {@link ContentDomainResponseView#getTotalCount() totalCount} attribute.
     * @param totalCount The value for totalCount 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTotalCount(int totalCount) {
      this.totalCount = totalCount;
      initBits &= ~INIT_BIT_TOTAL_COUNT;
      return this;
    }

    /**
     * Adds one element to {@link ContentDomainResponseView#getObjects() objects} list.
     * @param element A objects element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addObject(ContentDomain element) {
      this.objects.add(Objects.requireNonNull(element, "objects element"));
      return this;
    }

    /**
     * Adds elements to {@link ContentDomainResponseView#getObjects() objects} list.
     * @param elements An array of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addObjects(ContentDomain... elements) {
      for (ContentDomain element : elements) {
        this.objects.add(Objects.requireNonNull(element, "objects element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ContentDomainResponseView#getObjects() objects} list.
     * @param elements An iterable of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setObjects(Iterable<? extends ContentDomain> elements) {
      // Clearing first turns the add into a replace. A null element in elements still throws,
      // after the old contents are already gone.
      this.objects.clear();
      return addAllObjects(elements);
    }

    /**
     * Adds elements to {@link ContentDomainResponseView#getObjects() objects} list.
     * @param elements An iterable of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllObjects(Iterable<? extends ContentDomain> elements) {
      for (ContentDomain element : elements) {
        this.objects.add(Objects.requireNonNull(element, "objects element"));
      }
      return this;
    }

    /**
     * Builds a new {@link ContentDomainResponse ContentDomainResponse}.
     * @return An immutable instance of ContentDomainResponse
     * @throws BuildException if some required attributes are not set
     */
    public ContentDomainResponse build() throws BuildException {
      checkRequiredAttributes();
      // Copying with clone set to true means later changes to a reused builder cannot alter an
      // instance it has already built.
      return new ContentDomainResponse(
          limit,
          offset,
          total,
          totalCount,
          ContentDomainResponse.createUnmodifiableList(true, objects));
    }

    private boolean limitUnset() {
      return (initBits & INIT_BIT_LIMIT) != 0;
    }

    private boolean offsetUnset() {
      return (initBits & INIT_BIT_OFFSET) != 0;
    }

    private boolean totalUnset() {
      return (initBits & INIT_BIT_TOTAL) != 0;
    }

    private boolean totalCountUnset() {
      return (initBits & INIT_BIT_TOTAL_COUNT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: after only setLimit2 and setTotal, initBits is 0xa, so the message lists [offset,
      // totalCount].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (limitUnset()) attributes.add("limit");
      if (offsetUnset()) attributes.add("offset");
      if (totalUnset()) attributes.add("total");
      if (totalCountUnset()) attributes.add("totalCount");
      return "Cannot build ContentDomainResponse, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies the iterable into a new list. With checkNulls a null element throws
   * NullPointerException, and with skipNulls it is dropped. skipNulls is tested first, so it wins
   * when both are set. An empty collection returns the shared empty list without iterating.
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
   * Sizes 0 and 1 get the compact JDK immutable lists. Larger lists are copied first when clone is
   * set. Otherwise the given list is trimmed and wrapped directly, so the caller must not change
   * it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
