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
 * Immutable implementation of {@link ParcelLimitSpec}.
 * <p>Use the builder to create immutable instances:
 * {@code ParcelLimit.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelLimit implements ParcelLimitSpec {
  /**
   * All six attributes are required here. Unlike ParcelLimitEggSpec, this type has no defaults for
   * summable or priority.
   */
  private final int parcelId;
  private final int limitId;
  private final int limit;
  private final boolean summable;
  private final int priority;
  private final int id;

  /**
   * Takes the values as given; only the builder checks that every attribute was set.
   */
  private ParcelLimit(int parcelId, int limitId, int limit, boolean summable, int priority, int id) {
    this.parcelId = parcelId;
    this.limitId = limitId;
    this.limit = limit;
    this.summable = summable;
    this.priority = priority;
    this.id = id;
  }

  /**
   * @return The value of the {@code parcelId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelId() {
    return parcelId;
  }

  /**
   * @return The value of the {@code limitId} attribute
   */
  @JsonProperty
  @Override
  public int getLimitId() {
    return limitId;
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
   * @return The value of the {@code summable} attribute
   */
  @JsonProperty
  @Override
  public boolean isSummable() {
    return summable;
  }

  /**
   * @return The value of the {@code priority} attribute
   */
  @JsonProperty
  @Override
  public int getPriority() {
    return priority;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withParcelId(int value) {
    // Returns this when the value is unchanged, so callers cannot use identity to tell whether a
    // copy was made.
    if (this.parcelId == value) return this;
    return new ParcelLimit(value, this.limitId, this.limit, this.summable, this.priority, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#getLimitId() limitId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withLimitId(int value) {
    if (this.limitId == value) return this;
    return new ParcelLimit(this.parcelId, value, this.limit, this.summable, this.priority, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withLimit(int value) {
    if (this.limit == value) return this;
    return new ParcelLimit(this.parcelId, this.limitId, value, this.summable, this.priority, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#isSummable() summable} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for summable
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withSummable(boolean value) {
    if (this.summable == value) return this;
    return new ParcelLimit(this.parcelId, this.limitId, this.limit, value, this.priority, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#getPriority() priority} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for priority
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withPriority(int value) {
    if (this.priority == value) return this;
    return new ParcelLimit(this.parcelId, this.limitId, this.limit, this.summable, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitSpec#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimit withId(int value) {
    // Changing the id yields a limit that is not equal to this one, since equality includes id.
    if (this.id == value) return this;
    return new ParcelLimit(this.parcelId, this.limitId, this.limit, this.summable, this.priority, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelLimit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelLimit
        && equalTo((ParcelLimit) another);
  }

  /**
   * Compares all six attributes including id. Two limits with identical settings but different ids
   * are not equal.
   */
  private boolean equalTo(ParcelLimit another) {
    return parcelId == another.parcelId
        && limitId == another.limitId
        && limit == another.limit
        && summable == another.summable
        && priority == another.priority
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code parcelId}, {@code limitId}, {@code limit}, {@code summable}, {@code priority}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds each attribute as h * 17 + value, starting from 31 and wrapping on int overflow. For
    // parcelId 1, summable false (Boolean.hashCode gives 1237) and all others 0: 31 -> 528 -> 8976
    // -> 152592 -> 2595301 -> 44120117 -> 750041989.
    int h = 31;
    h = h * 17 + parcelId;
    h = h * 17 + limitId;
    h = h * 17 + limit;
    h = h * 17 + Boolean.hashCode(summable);
    h = h * 17 + priority;
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelLimit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelLimit{"
        + "parcelId=" + parcelId
        + ", limitId=" + limitId
        + ", limit=" + limit
        + ", summable=" + summable
        + ", priority=" + priority
        + ", id=" + id
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PartialParcelLimit implements ParcelLimitSpec {
    /**
     * Each value has a matching *Set flag, so fromJson can tell a property that is absent from the
     * JSON apart from one sent as 0 or false.
     */
    int parcelId;
    boolean parcelIdSet;
    int limitId;
    boolean limitIdSet;
    int limit;
    boolean limitSet;
    boolean summable;
    boolean summableSet;
    int priority;
    boolean prioritySet;
    int id;
    boolean idSet;

    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }
    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdSet = true;
    }
    @JsonProperty
    public void setLimit(int limit) {
      this.limit = limit;
      this.limitSet = true;
    }
    @JsonProperty
    public void setSummable(boolean summable) {
      this.summable = summable;
      this.summableSet = true;
    }
    @JsonProperty
    public void setPriority(int priority) {
      this.priority = priority;
      this.prioritySet = true;
    }
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * This holder only collects JSON values. Its getters always throw, so it must not be passed
     * anywhere a ParcelLimitSpec is read.
     */
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }
    @Override
    public int getLimit() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isSummable() { throw new UnsupportedOperationException(); }
    @Override
    public int getPriority() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ParcelLimit fromJson(PartialParcelLimit json) {
    // Only properties present in the JSON reach the builder. Any absent one leaves its bit set, so
    // build throws a BuildException that names it. There is no default for summable or priority
    // here.
    ParcelLimit.ParcelLimitBuilder builder = ParcelLimit.builder();
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.limitIdSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.limitSet) {
      builder.setLimit(json.limit);
    }
    if (json.summableSet) {
      builder.setSummable(json.summable);
    }
    if (json.prioritySet) {
      builder.setPriority(json.priority);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelLimitSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelLimit instance
   */
  public static ParcelLimit copyOf(ParcelLimitSpec instance) {
    // An existing ParcelLimit is returned unchanged; any other spec is copied through its getters
    // into a new instance.
    if (instance instanceof ParcelLimit) {
      return (ParcelLimit) instance;
    }
    return ParcelLimit.builder()
        .mergeSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelLimit ParcelLimit}.
   * <pre>
   * ParcelLimit.builder()
   *    .setParcelId(int) // required {@link ParcelLimitSpec#getParcelId() parcelId}
   *    .setLimitId(int) // required {@link ParcelLimitSpec#getLimitId() limitId}
   *    .setLimit(int) // required {@link ParcelLimitSpec#getLimit() limit}
   *    .setSummable(boolean) // required {@link ParcelLimitSpec#isSummable() summable}
   *    .setPriority(int) // required {@link ParcelLimitSpec#getPriority() priority}
   *    .setId(int) // required {@link ParcelLimitSpec#getId() id}
   *    .build();
   * </pre>
   * @return A new ParcelLimit builder
   */
  public static ParcelLimit.ParcelLimitBuilder builder() {
    return new ParcelLimit.ParcelLimitBuilder();
  }

  /**
   * Builds instances of type {@link ParcelLimit ParcelLimit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelLimitBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ParcelLimitBuilder {
    /**
     * There is one bit per required attribute. initBits starts as 0x3f with all six bits raised,
     * each setter clears its bit, and build needs the value to reach 0. Setting an attribute twice
     * keeps the last value.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_LIMIT_ID = 0x2L;
    private static final long INIT_BIT_LIMIT = 0x4L;
    private static final long INIT_BIT_SUMMABLE = 0x8L;
    private static final long INIT_BIT_PRIORITY = 0x10L;
    private static final long INIT_BIT_ID = 0x20L;
    private long initBits = 0x3fL;

    private int parcelId;
    private int limitId;
    private int limit;
    private boolean summable;
    private int priority;
    private int id;

    /**
     * Private, so builders come only from builder().
     */
    private ParcelLimitBuilder() {
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setLimit(int limit) {
      this.limit = limit;
      initBits &= ~INIT_BIT_LIMIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#isSummable() summable} attribute.
     * @param summable The value for summable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setSummable(boolean summable) {
      this.summable = summable;
      initBits &= ~INIT_BIT_SUMMABLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#getPriority() priority} attribute.
     * @param priority The value for priority 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setPriority(int priority) {
      this.priority = priority;
      initBits &= ~INIT_BIT_PRIORITY;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitSpec#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder mergeAttributes(ParcelLimitAttributes instance) {
      // Copies the five shared attributes. The id is copied only if the instance is also
      // Identifiable.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder mergeIdentified(Identifiable instance) {
      // Copies the id, plus the other attributes if the instance also implements
      // ParcelLimitAttributes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitBuilder mergeSpec(ParcelLimitSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The two checks are independent, so an object implementing both interfaces fills all six
     * attributes. One implementing only ParcelLimitAttributes leaves id unset, which is why
     * toParcelLimit calls setId afterwards.
     */
    private void from(Object object) {
      if (object instanceof ParcelLimitAttributes) {
        ParcelLimitAttributes instance = (ParcelLimitAttributes) object;
        setLimit(instance.getLimit());
        setLimitId(instance.getLimitId());
        setSummable(instance.isSummable());
        setPriority(instance.getPriority());
        setParcelId(instance.getParcelId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Builds a new {@link ParcelLimit ParcelLimit}.
     * @return An immutable instance of ParcelLimit
     * @throws BuildException if some required attributes are not set
     */
    public ParcelLimit build() throws BuildException {
      // Fails before construction, so a partly filled ParcelLimit is never created.
      checkRequiredAttributes();
      return new ParcelLimit(parcelId, limitId, limit, summable, priority, id);
    }

    private boolean parcelIdUnset() {
      // A raised bit means the attribute is still missing.
      return (initBits & INIT_BIT_PARCEL_ID) != 0;
    }

    private boolean limitIdUnset() {
      return (initBits & INIT_BIT_LIMIT_ID) != 0;
    }

    private boolean limitUnset() {
      return (initBits & INIT_BIT_LIMIT) != 0;
    }

    private boolean summableUnset() {
      return (initBits & INIT_BIT_SUMMABLE) != 0;
    }

    private boolean priorityUnset() {
      return (initBits & INIT_BIT_PRIORITY) != 0;
    }

    private boolean idUnset() {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order, for example [summable, id] when only
     * those two were skipped.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (parcelIdUnset()) attributes.add("parcelId");
      if (limitIdUnset()) attributes.add("limitId");
      if (limitUnset()) attributes.add("limit");
      if (summableUnset()) attributes.add("summable");
      if (priorityUnset()) attributes.add("priority");
      if (idUnset()) attributes.add("id");
      return "Cannot build ParcelLimit, some of required attributes are not set " + attributes;
    }
  }
}
