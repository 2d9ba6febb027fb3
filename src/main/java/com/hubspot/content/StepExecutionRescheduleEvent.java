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
 * Immutable value of id, portalId, vid, workflowIds and delta. id, portalId, vid and delta are
 * required. workflowIds is optional, defaults to empty, and is always held as an unmodifiable set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class StepExecutionRescheduleEvent implements StepExecutionRescheduleView {
  private final String id;
  private final int portalId;
  private final long vid;
  private final Set<Integer> workflowIds;
  private final long delta;

  /**
   * workflowIds is stored as given. Every caller passes a set from toImmutableSet or one this
   * instance already holds.
   */
  private StepExecutionRescheduleEvent(
      String id,
      int portalId,
      long vid,
      Set<Integer> workflowIds,
      long delta) {
    this.id = id;
    this.portalId = portalId;
    this.vid = vid;
    this.workflowIds = workflowIds;
    this.delta = delta;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public String getId() {
    return id;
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
   * @return The value of the {@code vid} attribute
   */
  @JsonProperty
  @Override
  public long getVid() {
    return vid;
  }

  /**
   * @return The value of the {@code workflowIds} attribute
   */
  @JsonProperty
  @Override
  public Set<Integer> getWorkflowIds() {
    // The returned set is unmodifiable, so mutating it throws UnsupportedOperationException.
    return workflowIds;
  }

  /**
   * @return The value of the {@code delta} attribute
   */
  @JsonProperty
  @Override
  public long getDelta() {
    return delta;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StepExecutionRescheduleView#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final StepExecutionRescheduleEvent withId(String value) {
    // An equal value returns this. A null value is never equal, so it falls through to
    // requireNonNull and throws.
    if (this.id.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "id");
    return new StepExecutionRescheduleEvent(newValue, this.portalId, this.vid, this.workflowIds, this.delta);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StepExecutionRescheduleView#getPortalId() portalId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final StepExecutionRescheduleEvent withPortalId(int value) {
    if (this.portalId == value) return this;
    return new StepExecutionRescheduleEvent(this.id, value, this.vid, this.workflowIds, this.delta);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StepExecutionRescheduleView#getVid() vid} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for vid
   * @return A modified copy of the {@code this} object
   */
  public final StepExecutionRescheduleEvent withVid(long value) {
    if (this.vid == value) return this;
    return new StepExecutionRescheduleEvent(this.id, this.portalId, value, this.workflowIds, this.delta);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds}.
   * @param elements The integers to set
   * @return A modified copy of {@code this} object
   */
  public final StepExecutionRescheduleEvent withWorkflowIds(int... elements) {
    // This always builds a new instance, with no equality shortcut. Duplicates collapse, so (4, 2,
    // 4) gives {4, 2}.
    List<Integer> wrappedList = new ArrayList<>(elements.length);
    for (int element : elements) {
      wrappedList.add(element);
    }
    Set<Integer> newValue = toImmutableSet(wrappedList);
    return new StepExecutionRescheduleEvent(this.id, this.portalId, this.vid, newValue, this.delta);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of workflowIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final StepExecutionRescheduleEvent withWorkflowIdsFrom(Iterable<Integer> elements) {
    // Only the very same set object short-circuits; an equal but different iterable is still
    // copied. A null element throws NullPointerException.
    if (this.workflowIds == elements) return this;
    Set<Integer> newValue = toImmutableSet(copyToList(elements, true, false));
    return new StepExecutionRescheduleEvent(this.id, this.portalId, this.vid, newValue, this.delta);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link StepExecutionRescheduleView#getDelta() delta} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for delta
   * @return A modified copy of the {@code this} object
   */
  public final StepExecutionRescheduleEvent withDelta(long value) {
    if (this.delta == value) return this;
    return new StepExecutionRescheduleEvent(this.id, this.portalId, this.vid, this.workflowIds, value);
  }

  /**
   * This instance is equal to all instances of {@code StepExecutionRescheduleEvent} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof StepExecutionRescheduleEvent
        && isEqualTo((StepExecutionRescheduleEvent) another);
  }

  private boolean isEqualTo(StepExecutionRescheduleEvent another) {
    // workflowIds compare as sets, so element order does not affect equality.
    return id.equals(another.id)
      && portalId == another.portalId
      && vid == another.vid
      && workflowIds.equals(another.workflowIds)
      && delta == another.delta;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code portalId}, {@code vid}, {@code workflowIds}, {@code delta}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31, then each step is h * 17 plus the next attribute's hash, and int overflow
    // wraps. This must cover the same attributes as isEqualTo.
    int h = 31;
    h = h * 17 + id.hashCode();
    h = h * 17 + portalId;
    h = h * 17 + Long.hashCode(vid);
    h = h * 17 + workflowIds.hashCode();
    h = h * 17 + Long.hashCode(delta);
    return h;
  }

  /**
   * Prints the immutable value {@code StepExecutionRescheduleEvent} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "StepExecutionRescheduleEvent{"
        + "id=" + id
        + ", portalId=" + portalId
        + ", vid=" + vid
        + ", workflowIds=" + workflowIds
        + ", delta=" + delta
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class MutableStepExecutionRescheduleEvent implements StepExecutionRescheduleView {
    /**
     * Field detection is off, so Jackson writes only through the setters. The flags mark which
     * numbers were present, so a missing one is not taken as zero. id stays null when absent.
     */
    @Nullable String id;
    int portalId;
    boolean portalIdSet;
    long vid;
    boolean vidSet;
    /**
     * Defaults to empty so JSON without workflowIds still builds, with no ids.
     */
    Set<Integer> workflowIds = Collections.emptySet();
    long delta;
    boolean deltaSet;


    @JsonProperty
    public void setId(String id) {
      this.id = id;
    }
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setVid(long vid) {
      this.vid = vid;
      this.vidSet = true;
    }
    @JsonProperty
    public void setWorkflowIds(Set<Integer> workflowIds) {
      this.workflowIds = workflowIds;
    }
    @JsonProperty
    public void setDelta(long delta) {
      this.delta = delta;
      this.deltaSet = true;
    }

    /**
     * These getters throw because the holder is only read by fromMutable through its fields.
     */
    @Override
    public String getId() { throw new UnsupportedOperationException(); }
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public long getVid() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getWorkflowIds() { throw new UnsupportedOperationException(); }
    @Override
    public long getDelta() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static StepExecutionRescheduleEvent fromMutable(MutableStepExecutionRescheduleEvent json) {
    // Absent required keys leave their builder bits set, so build throws
    // MissingAttributesException naming them. workflowIds is never required.
    StepExecutionRescheduleEvent.StepExecutionRescheduleEventBuilder builder = StepExecutionRescheduleEvent.newBuilder();
    if (json.id != null) {
      builder.withId(json.id);
    }
    if (json.portalIdSet) {
      builder.withPortalId(json.portalId);
    }
    if (json.vidSet) {
      builder.withVid(json.vid);
    }
    if (json.workflowIds != null) {
      builder.addAllWorkflowIds(json.workflowIds);
    }
    if (json.deltaSet) {
      builder.withDelta(json.delta);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link StepExecutionRescheduleView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable StepExecutionRescheduleEvent instance
   */
  public static StepExecutionRescheduleEvent copyOf(StepExecutionRescheduleView instance) {
    // An existing instance is returned as is, not copied.
    if (instance instanceof StepExecutionRescheduleEvent) {
      return (StepExecutionRescheduleEvent) instance;
    }
    return StepExecutionRescheduleEvent.newBuilder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link StepExecutionRescheduleEvent StepExecutionRescheduleEvent}.
   * @return A new StepExecutionRescheduleEvent builder
   */
  public static StepExecutionRescheduleEvent.StepExecutionRescheduleEventBuilder newBuilder() {
    return new StepExecutionRescheduleEvent.StepExecutionRescheduleEventBuilder();
  }

  /**
   * Builds instances of type {@link StepExecutionRescheduleEvent StepExecutionRescheduleEvent}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * {@code StepExecutionRescheduleEventBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.
   */
  @NotThreadSafe
  public static final class StepExecutionRescheduleEventBuilder {
    /**
     * There is one bit per required attribute. workflowIds has none, because an empty set is
     * valid. unsetBits starts at 0xf with all four set.
     */
    private static final long idBit = 0x1L;
    private static final long portalIdBit = 0x2L;
    private static final long vidBit = 0x4L;
    private static final long deltaBit = 0x8L;

    private long unsetBits = 0xfL;

    private @Nullable String id;
    private int portalId;
    private long vid;
    /**
     * Kept as a list; duplicates are removed only at build time, keeping first-seen order.
     */
    private List<Integer> workflowIds = new ArrayList<Integer>();
    private long delta;

    private StepExecutionRescheduleEventBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code StepExecutionRescheduleView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder copyFrom(StepExecutionRescheduleView instance) {
      // Scalars overwrite earlier values, but workflowIds are added to any ids already in the
      // builder rather than replacing them.
      Objects.requireNonNull(instance, "instance");
      withId(instance.getId());
      withPortalId(instance.getPortalId());
      withVid(instance.getVid());
      addAllWorkflowIds(instance.getWorkflowIds());
      withDelta(instance.getDelta());
      return this;
    }

    /**
     * Initializes the value for the {@link StepExecutionRescheduleEvent#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder withId(String id) {
      this.id = Objects.requireNonNull(id, "id");
      unsetBits &= ~idBit;
      return this;
    }

    /**
     * Initializes the value for the {@link StepExecutionRescheduleEvent#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder withPortalId(int portalId) {
      this.portalId = portalId;
      unsetBits &= ~portalIdBit;
      return this;
    }

    /**
     * Initializes the value for the {@link StepExecutionRescheduleEvent#getVid() vid} attribute.
     * @param vid The value for vid 
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder withVid(long vid) {
      this.vid = vid;
      unsetBits &= ~vidBit;
      return this;
    }

    /**
     * Adds one element to {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds} set.
     * @param element A workflowIds element
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder addWorkflowId(int element) {
      this.workflowIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds} set.
     * @param elements An array of workflowIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder addWorkflowIds(int... elements) {
      for (int element : elements) {
        this.workflowIds.add(element);
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds} set.
     * @param elements An iterable of workflowIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder replaceWorkflowIds(Iterable<Integer> elements) {
      // Clears first, so ids added earlier are dropped.
      this.workflowIds.clear();
      return addAllWorkflowIds(elements);
    }

    /**
     * Adds elements to {@link StepExecutionRescheduleView#getWorkflowIds() workflowIds} set.
     * @param elements An iterable of workflowIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder addAllWorkflowIds(Iterable<Integer> elements) {
      // A null element throws NullPointerException when it is unboxed.
      for (int element : elements) {
        this.workflowIds.add(Objects.requireNonNull(element, "workflowIds element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link StepExecutionRescheduleEvent#getDelta() delta} attribute.
     * @param delta The value for delta 
     * @return {@code this} builder for use in a chained invocation
     */
    public final StepExecutionRescheduleEventBuilder withDelta(long delta) {
      this.delta = delta;
      unsetBits &= ~deltaBit;
      return this;
    }

    /**
     * Builds a new {@link StepExecutionRescheduleEvent StepExecutionRescheduleEvent}.
     * @return An immutable instance of StepExecutionRescheduleEvent
     * @throws MissingAttributesException if any required attributes are missing
     */
    public StepExecutionRescheduleEvent build() throws MissingAttributesException {
      checkRequiredAttributes();
      // The ids are copied into a new set, so later additions to this builder do not change an
      // instance already built. Duplicates collapse in first-seen order, so [5, 3, 5] becomes {5,
      // 3}.
      return new StepExecutionRescheduleEvent(id, portalId, vid, toImmutableSet(workflowIds), delta);
    }

    private boolean isIdUnset() {
      return (unsetBits & idBit) != 0;
    }

    private boolean isPortalIdUnset() {
      return (unsetBits & portalIdBit) != 0;
    }

    private boolean isVidUnset() {
      return (unsetBits & vidBit) != 0;
    }

    private boolean isDeltaUnset() {
      return (unsetBits & deltaBit) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Example: setting only id and delta leaves 0xf & ~0x1 & ~0x8 = 0x6, so the message lists
      // [portalId, vid].
      if (unsetBits != 0) {
        throw new MissingAttributesException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isIdUnset()) attributes.add("id");
      if (isPortalIdUnset()) attributes.add("portalId");
      if (isVidUnset()) attributes.add("vid");
      if (isDeltaUnset()) attributes.add("delta");
      return "Cannot build StepExecutionRescheduleEvent, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty collection returns the shared empty list without iterating. With skipNulls set, nulls
   * are dropped. Otherwise, with checkNulls set, a null throws NullPointerException naming
   * "element".
   */
  private static <T> List<T> copyToList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    List<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (!(skipNulls && element == null)) {
        if (checkNulls) Objects.requireNonNull(element, "element");
        list.add(element);
      }
    }
    return list;
  }

  /**
   * Sizes 0 and 1 use the JDK's compact sets. Larger lists go into a LinkedHashSet, which drops
   * duplicates and keeps first-seen order, and is then wrapped unmodifiable.
   */
  private static <T> Set<T> toImmutableSet(List<T> list) {
    switch (list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
