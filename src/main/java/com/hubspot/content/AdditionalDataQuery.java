package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link EventFilter}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code AdditionalDataQuery.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AdditionalDataQuery
        extends EventFilter {

  /**
   * Final values read by equals, hashCode, toString and the with methods. The accessors read them
   * only once the initializer has been cleared.
   */
  private final long startTimestamp;
  private final long endTimestamp;
  private final Set<QueryField> fields;
  private final Set<Integer> appIds;

  /**
   * Timestamps set on the builder override the inherited defaults. An unset one is resolved from
   * EventFilter's getRangeStart or getRangeEnd through the initializer, which already exists here
   * because field initializers run before this body.
   */
  private AdditionalDataQuery(AdditionalDataQueryBuilder builder) {
    this.fields = toEnumSet(builder.fields);
    this.appIds = toImmutableSet(builder.appIds);
    // The init bit decides, not the value, so an explicit 0 is kept rather than replaced by the
    // default.
    if (builder.hasStartTimestamp()) {
      initializer.setStartTimestamp(builder.startTimestamp);
    }
    if (builder.hasEndTimestamp()) {
      initializer.setEndTimestamp(builder.endTimestamp);
    }
    // Reading through the initializer resolves any default now. A cycle among defaults therefore
    // fails at build time with BuildException, not later.
    this.startTimestamp = initializer.getStartTimestamp();
    this.endTimestamp = initializer.getEndTimestamp();
    // From here on the accessors read the final fields. The initializer is only needed while the
    // constructor runs.
    this.initializer = null;
  }

  /**
   * Used by the with methods. Values are stored as given, so callers pass sets that are already
   * unmodifiable and timestamps that need no default.
   */
  private AdditionalDataQuery(
      long startTimestamp,
      long endTimestamp, Set<QueryField> fields, Set<Integer> appIds) {
    this.startTimestamp = startTimestamp;
    this.endTimestamp = endTimestamp;
    this.fields = fields;
    this.appIds = appIds;
    this.initializer = null;
  }

  /**
   * Per-attribute resolution states. IN_PROGRESS marks a default being computed, so a re-entrant
   * read is reported as a cycle instead of recursing without end.
   */
  private static final int IN_PROGRESS = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  /**
   * Non-null only during construction, and transient so it is never serialized. Each accessor
   * reads it once into a local.
   */
  private transient volatile AdditionalDataQueryInitializer initializer = new AdditionalDataQueryInitializer();

  /**
   * Resolves each timestamp at most once. An explicit value from the builder wins; otherwise the
   * inherited default is computed on first read and cached.
   */
  final class AdditionalDataQueryInitializer {
    private long startTimestamp;
    private int startTimestampState;
    private long endTimestamp;
    private int endTimestampState;

    private AdditionalDataQueryInitializer() {
    }

    long getStartTimestamp() {
      // Reached when the inherited default reads this same attribute again through the overridden
      // accessor.
      if (startTimestampState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (startTimestampState == UNINITIALIZED) {
        startTimestampState = IN_PROGRESS;
        // super reaches EventFilter's own implementation, not the override in this class.
        startTimestamp = AdditionalDataQuery.super.getRangeStart();
        startTimestampState = INITIALIZED;
      }
      return startTimestamp;
    }

    /**
     * Marks the value as resolved, so the default is never consulted for it.
     */
    void setStartTimestamp(long startTimestamp) {
      this.startTimestamp = startTimestamp;
      startTimestampState = INITIALIZED;
    }

    long getEndTimestamp() {
      if (endTimestampState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (endTimestampState == UNINITIALIZED) {
        endTimestampState = IN_PROGRESS;
        endTimestamp = AdditionalDataQuery.super.getRangeEnd();
        endTimestampState = INITIALIZED;
      }
      return endTimestamp;
    }

    void setEndTimestamp(long endTimestamp) {
      this.endTimestamp = endTimestamp;
      endTimestampState = INITIALIZED;
    }

    /**
     * Lists every attribute still being computed. If each default reads the other, the message is
     * "Cannot build AdditionalDataQuery, attribute initializers form cycle[startTimestamp,
     * endTimestamp]".
     */
    private String cycleMessage() {
      List<String> names = new ArrayList<>();
      if (startTimestampState == IN_PROGRESS) names.add("startTimestamp");
      if (endTimestampState == IN_PROGRESS) names.add("endTimestamp");
      return "Cannot build AdditionalDataQuery, attribute initializers form cycle" + names;
    }
  }

  /**
   * @return Start time of the query
   */
  @Override
  @JsonProperty("startTimestamp")
  public long getRangeStart() {
    // Read the volatile field once so the null check and the call use the same reference.
    AdditionalDataQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getStartTimestamp() : this.startTimestamp;
  }

  /**
   * @return End time of the query
   */
  @Override
  @JsonProperty("endTimestamp")
  public long getRangeEnd() {
    AdditionalDataQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getEndTimestamp() : this.endTimestamp;
  }

  /**
   * Set of {@link QueryField}.
   * @return Fields of the query
   */
  @Override
  @JsonProperty
  public Set<QueryField> getFields() {
    // Unmodifiable and built by toEnumSet, so it iterates in enum declaration order.
    return fields;
  }

  /**
   * Set of application ids.
   * @return App ids of the query
   */
  @Override
  @JsonProperty("appIds")
  public Set<Integer> getIds() {
    // Unmodifiable. It iterates in the order ids were first added, with duplicates removed.
    return appIds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventFilter#getRangeStart() startTimestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTimestamp
   * @return A modified copy of the {@code this} object
   */
  public final AdditionalDataQuery withStartTimestamp(long value) {
    // Primitive comparison, so an equal value returns this instance unchanged.
    if (this.startTimestamp == value) return this;
    return new AdditionalDataQuery(value, this.endTimestamp, this.fields, this.appIds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EventFilter#getRangeEnd() endTimestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTimestamp
   * @return A modified copy of the {@code this} object
   */
  public final AdditionalDataQuery withEndTimestamp(long value) {
    if (this.endTimestamp == value) return this;
    return new AdditionalDataQuery(this.startTimestamp, value, this.fields, this.appIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventFilter#getFields() fields}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdditionalDataQuery withFields(QueryField... elements) {
    // There is no identity shortcut here. A null element throws NullPointerException, and an empty
    // array yields an empty set.
    Set<QueryField> newValue = toEnumSet(Arrays.asList(elements));
    return new AdditionalDataQuery(this.startTimestamp, this.endTimestamp, newValue, this.appIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventFilter#getFields() fields}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of fields elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdditionalDataQuery withFields(Iterable<QueryField> elements) {
    // Only the same set instance short-circuits. An equal but distinct iterable is still copied.
    if (this.fields == elements) return this;
    Set<QueryField> newValue = toEnumSet(elements);
    return new AdditionalDataQuery(this.startTimestamp, this.endTimestamp, newValue, this.appIds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventFilter#getIds() ids}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdditionalDataQuery withAppIds(int... elements) {
    // Boxes each int. Duplicates collapse in toImmutableSet, so (3, 1, 3) becomes [3, 1].
    List<Integer> list = new ArrayList<>(elements.length);
    for (int i :  elements) list.add(i);
    Set<Integer> newValue = toImmutableSet(list);
    return new AdditionalDataQuery(this.startTimestamp, this.endTimestamp, this.fields, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link EventFilter#getIds() ids}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of ids elements to set
   * @return A modified copy of {@code this} object
   */
  public final AdditionalDataQuery withAppIds(Iterable<Integer> elements) {
    // A null element throws NullPointerException from copyElements.
    if (this.appIds == elements) return this;
    Set<Integer> newValue = toImmutableSet(copyElements(elements, true, false));
    return new AdditionalDataQuery(this.startTimestamp, this.endTimestamp, this.fields, newValue);
  }

  /**
   * This instance is equal to all instances of {@code AdditionalDataQuery} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AdditionalDataQuery
        && isEqualTo((AdditionalDataQuery) another);
  }

  /**
   * Reads the fields directly. Sets compare by content, so the same ids added in a different order
   * are still equal.
   */
  private boolean isEqualTo(AdditionalDataQuery another) {
    return startTimestamp == another.startTimestamp
        && endTimestamp == another.endTimestamp
        && fields.equals(another.fields)
        && appIds.equals(another.appIds);
  }

  /**
   * Computes a hash code from attributes: {@code startTimestamp}, {@code endTimestamp}, {@code fields}, {@code appIds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then h * 17 plus each part, with int overflow wrapping. With startTimestamp 1,
    // endTimestamp 2 and both sets empty (hash 0): 31 → 528 → 8978 → 152626 → 2594642.
    int h = 31;
    h = h * 17 + Long.hashCode(startTimestamp);
    h = h * 17 + Long.hashCode(endTimestamp);
    h = h * 17 + fields.hashCode();
    h = h * 17 + appIds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AdditionalDataQuery} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AdditionalDataQuery{"
        + "startTimestamp=" + startTimestamp
        + ", endTimestamp=" + endTimestamp
        + ", fields=" + fields
        + ", appIds=" + appIds
        + "}";
  }

  /**
   * JSON-bindable data structure used by {@link #fromJson}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AdditionalDataQueryJson extends EventFilter {
    /**
     * The Set flags tell an absent JSON property from an explicit 0, so only present timestamps
     * override the defaults. With field visibility NONE, only the annotated setters bind.
     */
    long startTimestamp;
    boolean startTimestampSet;
    long endTimestamp;
    boolean endTimestampSet;
    /**
     * Absent collections stay empty sets. If null is bound instead, fromJson skips it.
     */
    Set<QueryField> fields = Collections.emptySet();
    Set<Integer> appIds = Collections.emptySet();
    @JsonProperty
    public void setStartTimestamp(long startTimestamp) {
      this.startTimestamp = startTimestamp;
      this.startTimestampSet = true;
    }
    @JsonProperty
    public void setEndTimestamp(long endTimestamp) {
      this.endTimestamp = endTimestamp;
      this.endTimestampSet = true;
    }
    @JsonProperty
    public void setFields(Set<QueryField> fields) {
      this.fields = fields;
    }
    @JsonProperty
    public void setAppIds(Set<Integer> appIds) {
      this.appIds = appIds;
    }
    /**
     * This holder only carries parsed values into fromJson and is never read as an EventFilter.
     */
    @Override
    public long getRangeStart() { throw new UnsupportedOperationException(); }
    @Override
    public long getRangeEnd() { throw new UnsupportedOperationException(); }
    @Override
    public Set<QueryField> getFields() { throw new UnsupportedOperationException(); }
    @Override
    public Set<Integer> getIds() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only!
   */
  @Deprecated
  @JsonCreator
  static AdditionalDataQuery fromJson(AdditionalDataQueryJson json) {
    // Goes through the builder, so JSON input gets the same defaults and null checks as instances
    // built in code.
    AdditionalDataQueryBuilder builder = AdditionalDataQuery.builder();
    if (json.startTimestampSet) {
      builder.setStartTimestamp(json.startTimestamp);
    }
    if (json.endTimestampSet) {
      builder.setEndTimestamp(json.endTimestamp);
    }
    if (json.fields != null) {
      builder.addFields(json.fields);
    }
    if (json.appIds != null) {
      builder.addAppIds(json.appIds);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EventFilter} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AdditionalDataQuery instance
   */
  public static AdditionalDataQuery fromBase(EventFilter instance) {
    // Already immutable, so it is returned as is without copying.
    if (instance instanceof AdditionalDataQuery) {
      return (AdditionalDataQuery) instance;
    }
    return AdditionalDataQuery.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AdditionalDataQuery AdditionalDataQuery}.
   * @return A new AdditionalDataQuery builder
   */
  public static AdditionalDataQueryBuilder builder() {
    return new AdditionalDataQueryBuilder();
  }

  /**
   * Builds instances of type {@link AdditionalDataQuery AdditionalDataQuery}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AdditionalDataQueryBuilder {
    private static final long INIT_BIT_START_TIMESTAMP = 0x1L;
    private static final long INIT_BIT_END_TIMESTAMP = 0x2L;
    /**
     * Bit 0x1 records an explicit startTimestamp and 0x2 an explicit endTimestamp. A clear bit
     * makes build use the inherited default.
     */
    private long initBits;

    private long startTimestamp;
    private long endTimestamp;
    /**
     * The EnumSet drops duplicate fields. appIds stays a list, keeping duplicates and order until
     * build.
     */
    private EnumSet<QueryField> fields = EnumSet.noneOf(QueryField.class);
    private List<Integer> appIds = new ArrayList<>();

    private AdditionalDataQueryBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LongRangeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder mergeFrom(LongRangeView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code EventFilter} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder mergeFrom(EventFilter instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Timestamps copied here become explicit, so the source's values win over defaults. The local
     * bits keep an object that is both a LongRangeView and an EventFilter from having its
     * timestamps read twice.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof LongRangeView) {
        LongRangeView instance = (LongRangeView) object;
        if ((bits & 0x1L) == 0) {
          setEndTimestamp(instance.getRangeEnd());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setStartTimestamp(instance.getRangeStart());
          bits |= 0x2L;
        }
      }
      if (object instanceof EventFilter) {
        EventFilter instance = (EventFilter) object;
        // Ids and fields are appended to what the builder already holds, not replaced.
        addAppIds(instance.getIds());
        addFields(instance.getFields());
        if ((bits & 0x1L) == 0) {
          setEndTimestamp(instance.getRangeEnd());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setStartTimestamp(instance.getRangeStart());
          bits |= 0x2L;
        }
      }
    }

    /**
     * Initializes the value for the {@link EventFilter#getRangeStart() startTimestamp} attribute.
     * @param startTimestamp The value for startTimestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder setStartTimestamp(long startTimestamp) {
      this.startTimestamp = startTimestamp;
      initBits |= INIT_BIT_START_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link EventFilter#getRangeEnd() endTimestamp} attribute.
     * @param endTimestamp The value for endTimestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder setEndTimestamp(long endTimestamp) {
      this.endTimestamp = endTimestamp;
      initBits |= INIT_BIT_END_TIMESTAMP;
      return this;
    }

    /**
     * Adds one element to {@link EventFilter#getFields() fields} set.
     * @param element A fields element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addField(QueryField element) {
      this.fields.add(Objects.requireNonNull(element, "fields element"));
      return this;
    }

    /**
     * Adds elements to {@link EventFilter#getFields() fields} set.
     * @param elements An array of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addFields(QueryField... elements) {
      for (QueryField element : elements) {
        this.fields.add(Objects.requireNonNull(element, "fields element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link EventFilter#getFields() fields} set.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder setFields(Iterable<QueryField> elements) {
      // Clears first. A null element then throws after the earlier elements were added.
      this.fields.clear();
      return addFields(elements);
    }

    /**
     * Adds elements to {@link EventFilter#getFields() fields} set.
     * @param elements An iterable of fields elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addFields(Iterable<QueryField> elements) {
      for (QueryField element : elements) {
        this.fields.add(Objects.requireNonNull(element, "fields element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link EventFilter#getIds() ids} list.
     * @param element A ids element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addAppId(int element) {
      // Duplicates are kept here and removed at build.
      this.appIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link EventFilter#getIds() ids} list.
     * @param elements An array of ids elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addAppIds(int... elements) {
      for (int element : elements) {
        this.appIds.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link EventFilter#getIds() ids} list.
     * @param elements An iterable of ids elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder setAppIds(Iterable<Integer> elements) {
      this.appIds.clear();
      return addAppIds(elements);
    }

    /**
     * Adds elements to {@link EventFilter#getIds() ids} list.
     * @param elements An iterable of ids elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AdditionalDataQueryBuilder addAppIds(Iterable<Integer> elements) {
      // Each element is unboxed to int, so a null element throws NullPointerException.
      for (int element : elements) {
        this.appIds.add(Objects.requireNonNull(element, "appIds element"));
      }
      return this;
    }

    /**
     * Builds a new {@link AdditionalDataQuery AdditionalDataQuery}.
     * @return An immutable instance of AdditionalDataQuery
     * @throws BuildException if attribute initializers form a cycle
     */
    public AdditionalDataQuery build() throws BuildException {
      // build leaves the builder unchanged, so it can produce further instances.
      return new AdditionalDataQuery(this);
    }

    private boolean hasStartTimestamp() {
      return (initBits & INIT_BIT_START_TIMESTAMP) != 0;
    }

    private boolean hasEndTimestamp() {
      return (initBits & INIT_BIT_END_TIMESTAMP) != 0;
    }
  }

  // Copies the elements into a new list, optionally skipping nulls or rejecting them.
  private static <T> List<T> copyElements(Iterable<? extends T> elements, boolean check, boolean skipNulls) {
    List<T> list;
    if (elements instanceof Collection<?>) {
      // An empty collection returns the shared immutable empty list. Callers only read the result.
      if (((Collection<?>) elements).size() == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : elements) {
      // skipNulls is checked first, so with both flags set, nulls are dropped rather than
      // rejected.
      if (skipNulls && element == null) continue;
      if (check) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> Set<T> toImmutableSet(List<T> list) {
    // Sizes 0 and 1 use the compact unmodifiable forms. Larger lists go through a LinkedHashSet,
    // so [5, 2, 5] becomes [5, 2] in first-occurrence order.
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size());
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }

  // Builds an unmodifiable set backed by an EnumSet when it holds more than one element.
  private static <T extends Enum<T>> Set<T> toEnumSet(Iterable<T> iterable) {
    if (iterable instanceof EnumSet<?>) {
      // Copied so later changes to the builder's set cannot show through. EnumSet.copyOf of an
      // EnumSet also accepts an empty set.
      return Collections.unmodifiableSet(EnumSet.copyOf((EnumSet<T>) iterable));
    }
    List<T> list = copyElements(iterable, true, false);
    // EnumSet.copyOf of a plain collection throws IllegalArgumentException when it is empty, so
    // size 0 is handled before reaching it.
    switch (list.size()) {
    case 0: return Collections.emptySet();
    case 1: return Collections.singleton(list.get(0));
    default: return Collections.unmodifiableSet(EnumSet.copyOf(list));
    }
  }
}
