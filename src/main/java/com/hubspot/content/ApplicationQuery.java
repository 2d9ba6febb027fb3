package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link PagedEventQuery}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ApplicationQuery.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ApplicationQuery
        extends PagedEventQuery {

  /**
   * Final values read by equals, hashCode, toString and the with methods. size and offset are not
   * range-checked, so negatives are stored as given.
   */
  private final int size;
  private final int offset;
  private final long startTimestamp;
  private final long endTimestamp;
  private final QueryField orderBy;

  /**
   * Builder values override defaults. Unset attributes come from PagedEventQuery's own accessors
   * through the initializer, which field initialization has already created before this body runs.
   */
  private ApplicationQuery(
      ApplicationQueryBuilder builder) {
    if (builder.hasSize()) {
      initializer.setSize(builder.size);
    }
    if (builder.hasOffset()) {
      initializer.setOffset(builder.offset);
    }
    if (builder.hasStartTimestamp()) {
      initializer.setStartTimestamp(builder.startTimestamp);
    }
    if (builder.hasEndTimestamp()) {
      initializer.setEndTimestamp(builder.endTimestamp);
    }
    // orderBy has no init bit; null in the builder means not set. setOrderBy never stores null.
    if (builder.orderBy != null) {
      initializer.setOrderBy(builder.orderBy);
    }
    // Every attribute is resolved here, so a default cycle or a null default orderBy fails at
    // build time.
    this.size = initializer.getSize();
    this.offset = initializer.getOffset();
    this.startTimestamp = initializer.getStartTimestamp();
    this.endTimestamp = initializer.getEndTimestamp();
    this.orderBy = initializer.getOrderBy();
    // Once this is null, the accessors switch to the final fields.
    this.initializer = null;
  }

  /**
   * Used by the with methods. Values are stored as given with no default resolution, so orderBy
   * must already be non-null.
   */
  private ApplicationQuery(
      int size,
      int offset,
      long startTimestamp,
      long endTimestamp,
      QueryField orderBy) {
    this.size = size;
    this.offset = offset;
    this.startTimestamp = startTimestamp;
    this.endTimestamp = endTimestamp;
    this.orderBy = orderBy;
    initializer = null;
  }

  /**
   * IN_PROGRESS marks a default being computed. Reading it again signals a cycle.
   */
  private static final int IN_PROGRESS = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  /**
   * Non-null only while the constructor runs. Each accessor reads it once into a local.
   */
  private transient volatile ApplicationQueryInitializer initializer = new ApplicationQueryInitializer();

  /**
   * Lazy resolution per attribute. An explicit value is stored as INITIALIZED; otherwise the
   * default is computed on the first read and cached.
   */
  final class ApplicationQueryInitializer {
    private int size;
    private int sizeState;
    private int offset;
    private int offsetState;
    private long startTimestamp;
    private int startTimestampState;
    private long endTimestamp;
    private int endTimestampState;
    private QueryField orderBy;
    private int orderByState;

    private ApplicationQueryInitializer() {
    }

    int getSize() {
      // Thrown when a default reads, directly or indirectly, an attribute that is still being
      // computed.
      if (sizeState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (sizeState == UNINITIALIZED) {
        sizeState = IN_PROGRESS;
        // super reaches PagedEventQuery's implementation, not the override in this class.
        size = ApplicationQuery.super.getSize();
        sizeState = INITIALIZED;
      }
      return size;
    }

    void setSize(int size) {
      this.size = size;
      sizeState = INITIALIZED;
    }

    int getOffset() {
      if (offsetState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (offsetState == UNINITIALIZED) {
        offsetState = IN_PROGRESS;
        offset = ApplicationQuery.super.getOffset();
        offsetState = INITIALIZED;
      }
      return offset;
    }

    void setOffset(int offset) {
      this.offset = offset;
      offsetState = INITIALIZED;
    }

    long getStartTimestamp() {
      if (startTimestampState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (startTimestampState == UNINITIALIZED) {
        startTimestampState = IN_PROGRESS;
        startTimestamp = ApplicationQuery.super.getRangeStart();
        startTimestampState = INITIALIZED;
      }
      return startTimestamp;
    }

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
        endTimestamp = ApplicationQuery.super.getRangeEnd();
        endTimestampState = INITIALIZED;
      }
      return endTimestamp;
    }

    void setEndTimestamp(long endTimestamp) {
      this.endTimestamp = endTimestamp;
      endTimestampState = INITIALIZED;
    }

    QueryField getOrderBy() {
      if (orderByState == IN_PROGRESS) {
        throw new BuildException(cycleMessage());
      }
      if (orderByState == UNINITIALIZED) {
        orderByState = IN_PROGRESS;
        // A default must not be null. A null default fails build with a NullPointerException
        // naming orderBy.
        orderBy = Objects.requireNonNull(ApplicationQuery.super.getType(), "orderBy");
        orderByState = INITIALIZED;
      }
      return orderBy;
    }

    void setOrderBy(QueryField orderBy) {
      this.orderBy = orderBy;
      orderByState = INITIALIZED;
    }

    /**
     * If the size default reads offset and the offset default reads size, the message ends in
     * "cycle[size, offset]".
     */
    private String cycleMessage() {
      List<String> names = new ArrayList<>();
      if (sizeState == IN_PROGRESS) names.add("size");
      if (offsetState == IN_PROGRESS) names.add("offset");
      if (startTimestampState == IN_PROGRESS) names.add("startTimestamp");
      if (endTimestampState == IN_PROGRESS) names.add("endTimestamp");
      if (orderByState == IN_PROGRESS) names.add("orderBy");
      return "Cannot build ApplicationQuery, attribute initializers form cycle" + names;
    }
  }

  /**
   * @return Number of results returned by the query
   */
  @Override
  @JsonProperty
  public int getSize() {
    // One read of the volatile field, so the check and the call see the same reference.
    ApplicationQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getSize() : this.size;
  }

  /**
   * @return The offset of the query
   */
  @Override
  @JsonProperty
  public int getOffset() {
    ApplicationQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getOffset() : this.offset;
  }

  /**
   * @return Start time of the query
   */
  @Override
  @JsonProperty
  public long getRangeStart() {
    ApplicationQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getStartTimestamp() : this.startTimestamp;
  }

  /**
   * @return End time of the query
   */
  @Override
  @JsonProperty
  public long getRangeEnd() {
    ApplicationQueryInitializer initializer = this.initializer;
    return initializer != null ? initializer.getEndTimestamp() : this.endTimestamp;
  }

  /**
   * {@code QueryField} query field to order by.
   * @return Field to sort the results by
   */
  @Override
  @JsonProperty
  public QueryField getType() {
    ApplicationQueryInitializer initializer = this.initializer;
    // Never null after construction.
    return initializer != null ? initializer.getOrderBy() : this.orderBy;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedEventQuery#getSize() size} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for size
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationQuery withSize(int value) {
    // An equal value returns this instance. The new size is not bounds-checked.
    if (this.size == value) return this;
    return new ApplicationQuery(value, this.offset, this.startTimestamp, this.endTimestamp, this.orderBy);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedEventQuery#getOffset() offset} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for offset
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationQuery withOffset(int value) {
    if (this.offset == value) return this;
    return new ApplicationQuery(this.size, value, this.startTimestamp, this.endTimestamp, this.orderBy);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedEventQuery#getRangeStart() startTimestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTimestamp
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationQuery withStartTimestamp(long value) {
    if (this.startTimestamp == value) return this;
    return new ApplicationQuery(this.size, this.offset, value, this.endTimestamp, this.orderBy);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedEventQuery#getRangeEnd() endTimestamp} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTimestamp
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationQuery withEndTimestamp(long value) {
    if (this.endTimestamp == value) return this;
    return new ApplicationQuery(this.size, this.offset, this.startTimestamp, value, this.orderBy);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PagedEventQuery#getType() orderBy} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for orderBy
   * @return A modified copy of the {@code this} object
   */
  public final ApplicationQuery withOrderBy(QueryField value) {
    // Identity check first. Because orderBy is never null, a null value still reaches
    // requireNonNull and throws.
    if (this.orderBy == value) return this;
    QueryField newValue = Objects.requireNonNull(value, "orderBy");
    return new ApplicationQuery(this.size, this.offset, this.startTimestamp, this.endTimestamp, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ApplicationQuery} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ApplicationQuery
        && isEqualTo((ApplicationQuery) another);
  }

  private boolean isEqualTo(ApplicationQuery another) {
    // orderBy is never null after construction, so equals can be called on it directly.
    return size == another.size
        && offset == another.offset
        && startTimestamp == another.startTimestamp
        && endTimestamp == another.endTimestamp
        && orderBy.equals(another.orderBy);
  }

  /**
   * Computes a hash code from attributes: {@code size}, {@code offset}, {@code startTimestamp}, {@code endTimestamp}, {@code orderBy}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then h * 17 plus each part, wrapping on int overflow. With size 10, offset 0 and
    // both timestamps 0: 31 → 537 → 9129 → 155193 → 2638281. The last step adds orderBy's hash to
    // 2638281 * 17.
    int h = 31;
    h = h * 17 + size;
    h = h * 17 + offset;
    h = h * 17 + Long.hashCode(startTimestamp);
    h = h * 17 + Long.hashCode(endTimestamp);
    h = h * 17 + orderBy.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ApplicationQuery} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ApplicationQuery{"
        + "size=" + size
        + ", offset=" + offset
        + ", startTimestamp=" + startTimestamp
        + ", endTimestamp=" + endTimestamp
        + ", orderBy=" + orderBy
        + "}";
  }

  /**
   * JSON-bindable data structure used by {@link #fromJson}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ApplicationQueryJson extends PagedEventQuery {
    /**
     * Each Set flag separates a missing JSON property from an explicit 0.
     */
    int size;
    boolean sizeSet;
    int offset;
    boolean offsetSet;
    long startTimestamp;
    boolean startTimestampSet;
    long endTimestamp;
    boolean endTimestampSet;
    /**
     * There is no flag, so absent and null both leave orderBy to its default.
     */
    @Nullable QueryField orderBy;
    @JsonProperty
    public void setSize(int size) {
      this.size = size;
      this.sizeSet = true;
    }
    @JsonProperty
    public void setOffset(int offset) {
      this.offset = offset;
      this.offsetSet = true;
    }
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
    public void setOrderBy(QueryField orderBy) {
      this.orderBy = orderBy;
    }
    /**
     * Only a carrier for parsed values; it is never used as a query.
     */
    @Override
    public int getSize() { throw new UnsupportedOperationException(); }
    @Override
    public int getOffset() { throw new UnsupportedOperationException(); }
    @Override
    public long getRangeStart() { throw new UnsupportedOperationException(); }
    @Override
    public long getRangeEnd() { throw new UnsupportedOperationException(); }
    @Override
    public QueryField getType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only!
   */
  @Deprecated
  @JsonCreator
  static ApplicationQuery fromJson(ApplicationQueryJson json) {
    // Routes JSON through the builder, so omitted properties get the same defaults.
    ApplicationQueryBuilder builder = ApplicationQuery.builder();
    if (json.sizeSet) {
      builder.setSize(json.size);
    }
    if (json.offsetSet) {
      builder.setOffset(json.offset);
    }
    if (json.startTimestampSet) {
      builder.setStartTimestamp(json.startTimestamp);
    }
    if (json.endTimestampSet) {
      builder.setEndTimestamp(json.endTimestamp);
    }
    if (json.orderBy != null) {
      builder.setOrderBy(json.orderBy);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PagedEventQuery} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ApplicationQuery instance
   */
  public static ApplicationQuery fromBase(PagedEventQuery instance) {
    // Already immutable, so it is returned without copying.
    if (instance instanceof ApplicationQuery) {
      return (ApplicationQuery) instance;
    }
    return ApplicationQuery.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ApplicationQuery ApplicationQuery}.
   * <pre>
   * ApplicationQuery.builder()
   *    .setSize(int) // {@link PagedEventQuery#getSize() size}
   *    .setOffset(int) // {@link PagedEventQuery#getOffset() offset}
   *    .setStartTimestamp(long) // {@link PagedEventQuery#getRangeStart() startTimestamp}
   *    .setEndTimestamp(long) // {@link PagedEventQuery#getRangeEnd() endTimestamp}
   *    .setOrderBy(com.hubspot.content.QueryField) // {@link PagedEventQuery#getType() orderBy}
   *    .build();
   * </pre>
   * @return A new ApplicationQuery builder
   */
  public static ApplicationQueryBuilder builder() {
    return new ApplicationQueryBuilder();
  }

  /**
   * Builds instances of type {@link ApplicationQuery ApplicationQuery}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ApplicationQueryBuilder {
    private static final long INIT_BIT_SIZE = 0x1L;
    private static final long INIT_BIT_OFFSET = 0x2L;
    private static final long INIT_BIT_START_TIMESTAMP = 0x4L;
    private static final long INIT_BIT_END_TIMESTAMP = 0x8L;
    /**
     * Bits: 0x1 size, 0x2 offset, 0x4 startTimestamp, 0x8 endTimestamp. A clear bit means build
     * uses the default.
     */
    private long initBits;

    private int size;
    private int offset;
    private long startTimestamp;
    private long endTimestamp;
    @Nullable private QueryField orderBy;

    private ApplicationQueryBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LongRangeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder mergeFrom(LongRangeView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PagedEventQuery} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder mergeFrom(PagedEventQuery instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Every value read here becomes explicit, so no default is used for it. The local bits keep
     * timestamps from being copied twice when the object is both a LongRangeView and a
     * PagedEventQuery.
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
      if (object instanceof PagedEventQuery) {
        PagedEventQuery instance = (PagedEventQuery) object;
        // Throws NullPointerException if the source returns a null type.
        setOrderBy(instance.getType());
        setSize(instance.getSize());
        setOffset(instance.getOffset());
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
     * Initializes the value for the {@link PagedEventQuery#getSize() size} attribute.
     * @param size The value for size 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder setSize(int size) {
      this.size = size;
      initBits |= INIT_BIT_SIZE;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedEventQuery#getOffset() offset} attribute.
     * @param offset The value for offset 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder setOffset(int offset) {
      this.offset = offset;
      initBits |= INIT_BIT_OFFSET;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedEventQuery#getRangeStart() startTimestamp} attribute.
     * @param startTimestamp The value for startTimestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder setStartTimestamp(long startTimestamp) {
      this.startTimestamp = startTimestamp;
      initBits |= INIT_BIT_START_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedEventQuery#getRangeEnd() endTimestamp} attribute.
     * @param endTimestamp The value for endTimestamp 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder setEndTimestamp(long endTimestamp) {
      this.endTimestamp = endTimestamp;
      initBits |= INIT_BIT_END_TIMESTAMP;
      return this;
    }

    /**
     * Initializes the value for the {@link PagedEventQuery#getType() orderBy} attribute.
     * @param orderBy The value for orderBy 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ApplicationQueryBuilder setOrderBy(QueryField orderBy) {
      // Rejects null. Leaving orderBy unset is the only way to get the default.
      this.orderBy = Objects.requireNonNull(orderBy, "orderBy");
      return this;
    }

    /**
     * Builds a new {@link ApplicationQuery ApplicationQuery}.
     * @return An immutable instance of ApplicationQuery
     * @throws BuildException if attribute initializers form a cycle
     */
    public ApplicationQuery build() throws BuildException {
      // Throws BuildException on a default cycle, and NullPointerException if the orderBy default
      // is null.
      return new ApplicationQuery(this);
    }

    private boolean hasSize() {
      return (initBits & INIT_BIT_SIZE) != 0;
    }

    private boolean hasOffset() {
      return (initBits & INIT_BIT_OFFSET) != 0;
    }

    private boolean hasStartTimestamp() {
      return (initBits & INIT_BIT_START_TIMESTAMP) != 0;
    }

    private boolean hasEndTimestamp() {
      return (initBits & INIT_BIT_END_TIMESTAMP) != 0;
    }
  }

}
