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
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable page of ActionLogEntry values. size and nextTimestamp are never passed in; they are
 * computed once from ObjectPage's own getSize and getNextCursor while the instance is constructed,
 * then stored.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class PagedLogEventsTimelineView extends ObjectPage {
  private final List<ActionLogEntry> objects;
  private final boolean hasMore;
  private final long defaultTime;
  private final long size;
  private final long nextTimestamp;
  private static final int STATE_INITIALIZING = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;

  /**
   * Takes only the three stored attributes. Every with* copy and every build goes through here, so
   * the derived values are recomputed for each new instance.
   */
  private PagedLogEventsTimelineView(
      List<ActionLogEntry> objects,
      boolean hasMore,
      long defaultTime) {
    // These three must be assigned before the derived values are computed, because any of them
    // read by the ObjectPage defaults would otherwise still be null or zero.
    this.objects = objects;
    this.hasMore = hasMore;
    this.defaultTime = defaultTime;
    // Goes through the initializer, not the getters, so that a derived value that needs the other
    // one is computed at most once and a mutual dependency is detected.
    this.size = attributeInitializer.getSize();
    this.nextTimestamp = attributeInitializer.getNextCursor();
    // From here on attributeInitializer is null, so getSize and getNextCursor return the stored
    // fields instead of recomputing.
    this.attributeInitializer = null;
  }

  // Computes the derived attributes once during construction and detects initialization cycles.
  final class AttributeInitializer {
    private long size;
    /**
     * The int states start at 0, which is STATE_UNINITIALIZED, so no explicit setup is needed.
     */
    private int sizeState;
    private long nextTimestamp;
    private int nextTimestampState;

    private AttributeInitializer() {
    }

    long getSize() {
      // Re-entry while this value is still being computed means the ObjectPage default depends on
      // itself, directly or through getNextCursor. This throws BuildException instead of recursing
      // without end.
      if (sizeState == STATE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (sizeState == STATE_UNINITIALIZED) {
        sizeState = STATE_INITIALIZING;
        // super calls the ObjectPage implementation, bypassing the override in this class that
        // would route back into the initializer.
        this.size = PagedLogEventsTimelineView.super.getSize();
        sizeState = STATE_INITIALIZED;
      }
      return this.size;
    }

    long getNextCursor() {
      if (nextTimestampState == STATE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (nextTimestampState == STATE_UNINITIALIZED) {
        nextTimestampState = STATE_INITIALIZING;
        this.nextTimestamp = PagedLogEventsTimelineView.super.getNextCursor();
        nextTimestampState = STATE_INITIALIZED;
      }
      return this.nextTimestamp;
    }

    /**
     * Lists every attribute caught mid-computation. For example, a size that needs nextTimestamp,
     * which in turn needs size, yields [size, nextTimestamp].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (sizeState == STATE_INITIALIZING) attributes.add("size");
      if (nextTimestampState == STATE_INITIALIZING) attributes.add("nextTimestamp");
      return "Cannot build PagedLogEventsTimelineView, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * As a field initializer it runs before the constructor body, even though it is declared below
   * it. Being volatile, the getters see the constructor's final null. Being transient, it stays
   * out of Java serialization.
   */
  private transient volatile PagedLogEventsTimelineView.AttributeInitializer attributeInitializer = new PagedLogEventsTimelineView.AttributeInitializer();

  /**
   * @return The value of the {@code objects} attribute
   */
  @JsonProperty
  @Override
  public List<ActionLogEntry> getObjects() {
    return objects;
  }

  /**
   * @return The value of the {@code hasMore} attribute
   */
  @JsonProperty
  @Override
  public boolean hasMore() {
    return hasMore;
  }

  /**
   * @return The value of the {@code fromTimestamp} attribute
   */
  @JsonProperty
  @Override
  public long getDefaultTime() {
    return defaultTime;
  }

  /**
   * @return The value of the {@code size} attribute
   */
  @JsonProperty
  @Override
  public long getSize() {
    // The field is read once into a local so that it cannot turn null between the check and the
    // call.
    PagedLogEventsTimelineView.AttributeInitializer attributeInitializer = this.attributeInitializer;
    return attributeInitializer != null
        ? attributeInitializer.getSize()
        : this.size;
  }

  /**
   * @return The value of the {@code nextTimestamp} attribute
   */
  @JsonProperty
  @Override
  public long getNextCursor() {
    PagedLogEventsTimelineView.AttributeInitializer attributeInitializer = this.attributeInitializer;
    return attributeInitializer != null
        ? attributeInitializer.getNextCursor()
        : this.nextTimestamp;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ObjectPage#getObjects() objects} attribute.
   * A value is a collection that is going to be copied by content, so it can be a {@code List}.
   * @param value The value for objects
   * @return A modified copy of {@code this} object
   */
  public final PagedLogEventsTimelineView withObjects(ActionLogEntry... value) {
    // Null elements throw NullPointerException. There is no identity shortcut, so even the same
    // elements always produce a new instance.
    return new PagedLogEventsTimelineView(finishList(false, copyOf(Arrays.asList(value), true, false)), hasMore, defaultTime);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ObjectPage#getObjects() objects} attribute.
   * A value is a collection that is going to be copied by content, so it can be a {@code List}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of objects elements to set
   * @return A modified copy of {@code this} object
   */
  public final PagedLogEventsTimelineView withObjects(Iterable<? extends ActionLogEntry> elements) {
    // Only reference identity short-circuits. An equal list in a different instance is still
    // copied and produces a new view.
    if (this.objects == elements) return this;
    List<ActionLogEntry> newValue = finishList(false, copyOf(elements, true, false));
    return new PagedLogEventsTimelineView(newValue, this.hasMore, this.defaultTime);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ObjectPage#hasMore() hasMore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hasMore
   * @return A modified copy of the {@code this} object
   */
  public final PagedLogEventsTimelineView withHasMore(boolean value) {
    // Primitive comparison: setting the current value returns this unchanged.
    if (this.hasMore == value) return this;
    return new PagedLogEventsTimelineView(this.objects, value, this.defaultTime);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ObjectPage#getDefaultTime() defaultTime} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for defaultTime
   * @return A modified copy of the {@code this} object
   */
  public final PagedLogEventsTimelineView withDefaultTime(long value) {
    if (this.defaultTime == value) return this;
    return new PagedLogEventsTimelineView(this.objects, this.hasMore, value);
  }

  /**
   * This instance is equal to all instances of {@code PagedLogEventsTimelineView} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PagedLogEventsTimelineView
        && equalTo((PagedLogEventsTimelineView) another);
  }

  /**
   * Derived size and nextTimestamp take part as well, but they follow from the other three, so
   * they agree whenever those do.
   */
  private boolean equalTo(PagedLogEventsTimelineView another) {
    return objects.equals(another.objects)
        && hasMore == another.hasMore
        && defaultTime == another.defaultTime
        && size == another.size
        && nextTimestamp == another.nextTimestamp;
  }

  /**
   * Computes a hash code from attributes: {@code objects}, {@code hasMore}, {@code fromTimestamp}, {@code size}, {@code nextTimestamp}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then multiply by 17 before adding each attribute. int overflow wraps silently,
    // which is harmless for hashing.
    int h = 31;
    h = h * 17 + objects.hashCode();
    h = h * 17 + Boolean.hashCode(hasMore);
    h = h * 17 + Long.hashCode(defaultTime);
    h = h * 17 + Long.hashCode(size);
    h = h * 17 + Long.hashCode(nextTimestamp);
    return h;
  }

  /**
   * Prints the immutable value {@code PagedLogEventsTimelineView} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // defaultTime is printed under the label fromTimestamp, the same name the builder's
    // missing-attribute message uses.
    return "PagedLogEventsTimelineView{"
        + "objects=" + objects
        + ", hasMore=" + hasMore
        + ", fromTimestamp=" + defaultTime
        + ", size=" + size
        + ", nextTimestamp=" + nextTimestamp
        + "}";
  }

  /**
   * Mutable holder Jackson fills from JSON. fromDelegate then turns it into an immutable instance
   * through the builder.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate extends ObjectPage {
    /**
     * Starts empty, so an absent objects property yields an empty list. An explicit JSON null is
     * stored as null and then skipped in fromDelegate.
     */
    List<ActionLogEntry> objects = Collections.emptyList();
    boolean hasMore;
    /**
     * The *Set flags tell a JSON false or 0 apart from a missing property, so only supplied values
     * reach the builder.
     */
    boolean hasMoreSet;
    long defaultTime;
    boolean defaultTimeSet;

    @JsonProperty
    public void setObjects(List<ActionLogEntry> objects) {
      this.objects = objects;
    }

    @JsonProperty
    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      this.hasMoreSet = true;
    }

    @JsonProperty
    public void setDefaultTime(long defaultTime) {
      this.defaultTime = defaultTime;
      this.defaultTimeSet = true;
    }

    /**
     * The delegate only carries input and is never read as a page, so every accessor throws
     * UnsupportedOperationException.
     */
    @Override
    public List<ActionLogEntry> getObjects() { throw new UnsupportedOperationException(); }
    @Override
    public boolean hasMore() { throw new UnsupportedOperationException(); }
    @Override
    public long getDefaultTime() { throw new UnsupportedOperationException(); }
    @Override
    public long getSize() { throw new UnsupportedOperationException(); }
    @Override
    public long getNextCursor() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator
  static PagedLogEventsTimelineView fromDelegate(PagedLogEventsTimelineView.JsonDelegate delegate) {
    PagedLogEventsTimelineView.Builder builder = builder();
    // A null element inside the list still throws NullPointerException in addAllObjects.
    if (delegate.objects != null) {
      builder.addAllObjects(delegate.objects);
    }
    // When hasMore or defaultTime is missing from the JSON, build below throws BuildException
    // naming the attribute.
    if (delegate.hasMoreSet) {
      builder.setHasMore(delegate.hasMore);
    }
    if (delegate.defaultTimeSet) {
      builder.setDefaultTime(delegate.defaultTime);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ObjectPage} value.
   * Uses accessor methods to find out what to copy.
   * <p><em>Note, that this is a shallow copy operation, it will copy attributes content,
   * including collections, by reference</em>. It is already assumed that attributes are effectively immutable.
   * @param instance The instance to copy
   * @return A copied immutable PagedLogEventsTimelineView instance
   */
  public static PagedLogEventsTimelineView of(ObjectPage instance) {
    // An instance of this class is returned as is, with no copy. Any other ObjectPage must report
    // hasMore and getDefaultTime.
    if (instance instanceof PagedLogEventsTimelineView) {
      return (PagedLogEventsTimelineView) instance;
    }
    return PagedLogEventsTimelineView.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PagedLogEventsTimelineView PagedLogEventsTimelineView}.
   * @return A new PagedLogEventsTimelineView builder
   */
  public static PagedLogEventsTimelineView.Builder builder() {
    return new PagedLogEventsTimelineView.Builder();
  }

  /**
   * Builds instances of type {@link PagedLogEventsTimelineView PagedLogEventsTimelineView}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. objects is optional and has no bit.
     */
    private static final long INIT_BIT_HAS_MORE = 0x1L;
    private static final long INIT_BIT_DEFAULT_TIME = 0x2L;
    /**
     * Both required bits start set. Each setter clears its own bit, and build accepts only 0. For
     * example, calling only setHasMore leaves 0x2, so fromTimestamp is reported missing.
     */
    private long initBits = 0x3L;

    private List<ActionLogEntry> objects = new ArrayList<ActionLogEntry>();
    private boolean hasMore;
    private long defaultTime;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ObjectPage} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(ObjectPage instance) {
      // objects are appended to whatever the builder already holds, while hasMore and defaultTime
      // are overwritten and marked set.
      Objects.requireNonNull(instance, "instance");
      addAllObjects(instance.getObjects());
      setHasMore(instance.hasMore());
      setDefaultTime(instance.getDefaultTime());
      return this;
    }

    /**
     * Adds one element to {@link ObjectPage#getObjects() objects} list.
     * @param element A objects element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addObjects(ActionLogEntry element) {
      this.objects.add(Objects.requireNonNull(element, "objects element"));
      return this;
    }

    /**
     * Adds elements to {@link ObjectPage#getObjects() objects} list.
     * @param elements An array of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addObjects(ActionLogEntry... elements) {
      for (ActionLogEntry element : elements) {
        this.objects.add(Objects.requireNonNull(element, "objects element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ObjectPage#getObjects() objects} list.
     * @param elements An iterable of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setObjects(Iterable<? extends ActionLogEntry> elements) {
      // Clears first. If a later element is null, the exception leaves the list holding only the
      // elements added before it.
      this.objects.clear();
      return addAllObjects(elements);
    }

    /**
     * Adds elements to {@link ObjectPage#getObjects() objects} list.
     * @param elements An iterable of objects elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllObjects(Iterable<? extends ActionLogEntry> elements) {
      for (ActionLogEntry element : elements) {
        this.objects.add(Objects.requireNonNull(element, "objects element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ObjectPage#hasMore() hasMore} attribute.
     * @param hasMore The value for hasMore
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
      initBits &= ~INIT_BIT_HAS_MORE;
      return this;
    }

    /**
     * Initializes the value for the {@link ObjectPage#getDefaultTime() defaultTime} attribute.
     * @param defaultTime The value for defaultTime
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDefaultTime(long defaultTime) {
      this.defaultTime = defaultTime;
      initBits &= ~INIT_BIT_DEFAULT_TIME;
      return this;
    }

    /**
     * Builds a new {@link PagedLogEventsTimelineView PagedLogEventsTimelineView}.
     * @return An immutable instance of PagedLogEventsTimelineView
     * @throws BuildException if some required attributes are not set
     */
    public PagedLogEventsTimelineView build() throws BuildException {
      checkRequiredAttributes();
      // finishList(true, ...) copies the list, so further changes to this builder never reach an
      // instance it already built.
      return new PagedLogEventsTimelineView(finishList(true, objects), hasMore, defaultTime);
    }

    private boolean hasMoreSet() {
      return (initBits & INIT_BIT_HAS_MORE) == 0;
    }

    private boolean defaultTimeSet() {
      return (initBits & INIT_BIT_DEFAULT_TIME) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!hasMoreSet()) attributes.add("hasMore");
      if (!defaultTimeSet()) attributes.add("fromTimestamp");
      return "Cannot build PagedLogEventsTimelineView, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Always returns a list the caller owns or an immutable empty list. In this class it is called
   * only with checkNulls true and skipNulls false, so any null element throws.
   */
  private static <T> List<T> copyOf(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    if (iterable instanceof Collection<?>) {
      // Shortcut for empty collections only. Other iterables are walked even when empty.
      if (((Collection<?>) iterable).size() == 0) return Collections.emptyList();
    }
    List<T> collection = new ArrayList<>();
    for (T element : iterable) {
      // skipNulls is checked before checkNulls, so when both are true a null is dropped instead of
      // rejected.
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      collection.add(element);
    }
    return collection;
  }

  /**
   * Size 0 and size 1 map to the compact immutable JDK lists. Larger lists are wrapped as
   * unmodifiable.
   */
  private static <T> List<T> finishList(boolean unmodifiable, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Copies because the input is the builder's live list.
      if (unmodifiable) return Collections.unmodifiableList(new ArrayList<>(list));
      // Trims and wraps the list in place, with no copy. This relies on the caller passing a list
      // it no longer holds, such as one from copyOf.
      if (list instanceof ArrayList<?>) ((ArrayList<?>) list).trimToSize();
      return Collections.unmodifiableList(list);
    }
  }
}
