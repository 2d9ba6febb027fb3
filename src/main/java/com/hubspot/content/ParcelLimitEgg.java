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
 * Immutable implementation of {@link ParcelLimitEggSpec}.
 * <p>Use the builder to create immutable instances:
 * {@code ParcelLimitEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelLimitEgg implements ParcelLimitEggSpec {
  /**
   * parcelId, limitId and limit are required. summable and priority are optional and fall back to
   * the ParcelLimitEggSpec defaults, false and 0.
   */
  private final boolean summable;
  private final int priority;
  private final int parcelId;
  private final int limitId;
  private final int limit;

  /**
   * Construct a new immutable {@code ParcelLimitEgg} instance.
   * @param summable The value for the {@code summable} attribute
   * @param priority The value for the {@code priority} attribute
   * @param parcelId The value for the {@code parcelId} attribute
   * @param limitId The value for the {@code limitId} attribute
   * @param limit The value for the {@code limit} attribute
   */
  private ParcelLimitEgg(boolean summable, int priority, int parcelId, int limitId, int limit) {
    // Used by the with* methods with values that are already resolved. initShim is therefore
    // cleared at once, and the getters read the fields directly.
    this.summable = summable;
    this.priority = priority;
    this.parcelId = parcelId;
    this.limitId = limitId;
    this.limit = limit;
    this.initShim = null;
  }

  /**
   * Construct a new immutable {@code ParcelLimitEgg} instance.
   * @param builder The builder to initialize the object from
   */
  private ParcelLimitEgg(ParcelLimitEggBuilder builder) {
    // initShim is already non-null here, because field initializers run before the constructor
    // body. Required values are copied as given. An optional value set on the builder is stored in
    // the shim as initialized; otherwise the shim computes the default on first read.
    this.parcelId = builder.parcelId;
    this.limitId = builder.limitId;
    this.limit = builder.limit;
    if (builder.summableSet()) {
      initShim.privateSetSummable(builder.summable);
    }
    if (builder.prioritySet()) {
      initShim.setPriority(builder.priority);
    }
    // Reading through the shim resolves any default before the fields are fixed.
    this.summable = initShim.summable();
    this.priority = initShim.getPriority();
    // Clearing the shim ends construction; from here on the getters return the fields.
    this.initShim = null;
  }

  /**
   * STAGE_INITIALIZING marks a default that is being computed, so a re-entrant read is reported as
   * a cycle instead of recursing.
   */
  private static final int STAGE_INITIALIZING = -1; 
  private static final int STAGE_UNINITIALIZED = 0; 
  private static final int STAGE_INITIALIZED = 1; 
  /**
   * Non-null only while the builder constructor runs. transient keeps it out of Java
   * serialization.
   */
  private transient volatile InitShim initShim = new InitShim();
  final class InitShim {
    private int summableBuildStage = STAGE_UNINITIALIZED;
    private boolean summable;

    private InitShim() {
    }

    /**
     * Computes the default once and caches it. If computing it reads summable again, directly or
     * through priority, the stage is still INITIALIZING, and a BuildException lists the attributes
     * caught in the cycle.
     */
    boolean summable() {
      if (summableBuildStage == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (summableBuildStage == STAGE_UNINITIALIZED) {
        summableBuildStage = STAGE_INITIALIZING;
        this.summable = summableInitialize();
        summableBuildStage = STAGE_INITIALIZED;
      }
      return this.summable;
    }

    /**
     * An explicit builder value marks the stage initialized, so the default is never computed.
     */
    void privateSetSummable(boolean summable) {
      this.summable = summable;
      summableBuildStage = STAGE_INITIALIZED;
    }

    private int priorityBuildStage = STAGE_UNINITIALIZED;
    private int priority;

    /**
     * Follows the same lazy, once-only rule as summable().
     */
    int getPriority() {
      if (priorityBuildStage == STAGE_INITIALIZING) throw new BuildException(formatInitCycleMessage());
      if (priorityBuildStage == STAGE_UNINITIALIZED) {
        priorityBuildStage = STAGE_INITIALIZING;
        this.priority = priorityInitialize();
        priorityBuildStage = STAGE_INITIALIZED;
      }
      return this.priority;
    }

    void setPriority(int priority) {
      this.priority = priority;
      priorityBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute whose default was in progress when the cycle was found.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (summableBuildStage == STAGE_INITIALIZING) attributes.add("summable");
      if (priorityBuildStage == STAGE_INITIALIZING) attributes.add("priority");
      return "Cannot build ParcelLimitEgg, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Calls the interface default directly. Calling isSummable() here would go back through the shim
   * and hit the cycle check.
   */
  private boolean summableInitialize() {
    return ParcelLimitEggSpec.super.isSummable();
  }

  /**
   * Works like summableInitialize, giving the interface default priority of 0.
   */
  private int priorityInitialize() {
    return ParcelLimitEggSpec.super.getPriority();
  }

  /**
   * @return The value of the {@code summable} attribute
   */
  @JsonProperty
  @Override
  public boolean isSummable() {
    // Reads the field once, so the null check and the call use the same reference.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.summable()
        : this.summable;
  }

  /**
   * @return The value of the {@code priority} attribute
   */
  @JsonProperty
  @Override
  public int getPriority() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getPriority()
        : this.priority;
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
   * Copy the current immutable object by setting a value for the {@link ParcelLimitEggSpec#isSummable() summable} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for summable
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitEgg withSummable(boolean value) {
    // Compares against the stored field and returns this when unchanged. The copy skips the
    // builder and its required-attribute checks.
    if (this.summable == value) return this;
    return new ParcelLimitEgg(value, this.priority, this.parcelId, this.limitId, this.limit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitEggSpec#getPriority() priority} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for priority
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitEgg withPriority(int value) {
    if (this.priority == value) return this;
    return new ParcelLimitEgg(this.summable, value, this.parcelId, this.limitId, this.limit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitEggSpec#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitEgg withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelLimitEgg(this.summable, this.priority, value, this.limitId, this.limit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitEggSpec#getLimitId() limitId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitEgg withLimitId(int value) {
    if (this.limitId == value) return this;
    return new ParcelLimitEgg(this.summable, this.priority, this.parcelId, value, this.limit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitEggSpec#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitEgg withLimit(int value) {
    if (this.limit == value) return this;
    return new ParcelLimitEgg(this.summable, this.priority, this.parcelId, this.limitId, value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelLimitEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelLimitEgg
        && equalTo((ParcelLimitEgg) another);
  }

  /**
   * Eggs carry no id, so two eggs with the same five attributes are equal.
   */
  private boolean equalTo(ParcelLimitEgg another) {
    return summable == another.summable
        && priority == another.priority
        && parcelId == another.parcelId
        && limitId == another.limitId
        && limit == another.limit;
  }

  /**
   * Computes a hash code from attributes: {@code summable}, {@code priority}, {@code parcelId}, {@code limitId}, {@code limit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h * 17 + value scheme as ParcelLimit, but over five attributes in a different
    // order, so equal settings do not give equal hashes across the two types. With summable false
    // (1237) and the rest 0: 31 -> 1764 -> 29988 -> 509796 -> 8666532 -> 147331044.
    int h = 31;
    h = h * 17 + Boolean.hashCode(summable);
    h = h * 17 + priority;
    h = h * 17 + parcelId;
    h = h * 17 + limitId;
    h = h * 17 + limit;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelLimitEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelLimitEgg{"
        + "summable=" + summable
        + ", priority=" + priority
        + ", parcelId=" + parcelId
        + ", limitId=" + limitId
        + ", limit=" + limit
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PartialParcelLimitEgg implements ParcelLimitEggSpec {
    /**
     * The *Set flags let fromJson pass on only the properties present in the JSON.
     */
    boolean summable;
    boolean summableSet;
    int priority;
    boolean prioritySet;
    int parcelId;
    boolean parcelIdSet;
    int limitId;
    boolean limitIdSet;
    int limit;
    boolean limitSet;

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

    /**
     * The getters always throw; this type only collects JSON values.
     */
    @Override
    public boolean isSummable() { throw new UnsupportedOperationException(); }
    @Override
    public int getPriority() { throw new UnsupportedOperationException(); }
    @Override
    public int getParcelId() { throw new UnsupportedOperationException(); }
    @Override
    public int getLimitId() { throw new UnsupportedOperationException(); }
    @Override
    public int getLimit() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this constructor, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ParcelLimitEgg fromJson(PartialParcelLimitEgg json) {
    // A missing parcelId, limitId or limit makes build throw a BuildException. A missing summable
    // or priority falls back to false or 0.
    ParcelLimitEgg.ParcelLimitEggBuilder builder = ParcelLimitEgg.builder();
    if (json.summableSet) {
      builder.setSummable(json.summable);
    }
    if (json.prioritySet) {
      builder.setPriority(json.priority);
    }
    if (json.parcelIdSet) {
      builder.setParcelId(json.parcelId);
    }
    if (json.limitIdSet) {
      builder.setLimitId(json.limitId);
    }
    if (json.limitSet) {
      builder.setLimit(json.limit);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelLimitEggSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelLimitEgg instance
   */
  public static ParcelLimitEgg copyOf(ParcelLimitEggSpec instance) {
    // An existing ParcelLimitEgg is returned unchanged. Any other spec is copied, and its summable
    // and priority count as explicitly set.
    if (instance instanceof ParcelLimitEgg) {
      return (ParcelLimitEgg) instance;
    }
    return ParcelLimitEgg.builder()
        .mergeSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelLimitEgg ParcelLimitEgg}.
   * <pre>
   * ParcelLimitEgg.builder()
   *    .setSummable(boolean) // optional {@link ParcelLimitEggSpec#isSummable() summable}
   *    .setPriority(int) // optional {@link ParcelLimitEggSpec#getPriority() priority}
   *    .setParcelId(int) // required {@link ParcelLimitEggSpec#getParcelId() parcelId}
   *    .setLimitId(int) // required {@link ParcelLimitEggSpec#getLimitId() limitId}
   *    .setLimit(int) // required {@link ParcelLimitEggSpec#getLimit() limit}
   *    .build();
   * </pre>
   * @return A new ParcelLimitEgg builder
   */
  public static ParcelLimitEgg.ParcelLimitEggBuilder builder() {
    return new ParcelLimitEgg.ParcelLimitEggBuilder();
  }

  /**
   * Builds instances of type {@link ParcelLimitEgg ParcelLimitEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ParcelLimitEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ParcelLimitEggBuilder {
    /**
     * initBits tracks the three required attributes and starts at 0x7. optBits tracks the two
     * optional ones and starts at 0. The OPT values reuse 0x1 and 0x2 because they live in a
     * separate word.
     */
    private static final long INIT_BIT_PARCEL_ID = 0x1L;
    private static final long INIT_BIT_LIMIT_ID = 0x2L;
    private static final long INIT_BIT_LIMIT = 0x4L;
    private static final long OPT_BIT_SUMMABLE = 0x1L;
    private static final long OPT_BIT_PRIORITY = 0x2L;
    private long initBits = 0x7L;
    private long optBits;

    private boolean summable;
    private int priority;
    private int parcelId;
    private int limitId;
    private int limit;

    private ParcelLimitEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitEggSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder mergeSpec(ParcelLimitEggSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitAttributes} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder mergeAttributes(ParcelLimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * A ParcelLimitEggSpec is also a ParcelLimitAttributes, so both branches run for it. The local
     * bits make sure summable and priority are copied once, by the first branch that reaches them.
     * The required three always come from the second branch.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof ParcelLimitEggSpec) {
        ParcelLimitEggSpec instance = (ParcelLimitEggSpec) object;
        if ((bits & 0x2L) == 0) {
          setPriority(instance.getPriority());
          bits |= 0x2L;
        }
        if ((bits & 0x1L) == 0) {
          setSummable(instance.isSummable());
          bits |= 0x1L;
        }
      }
      if (object instanceof ParcelLimitAttributes) {
        ParcelLimitAttributes instance = (ParcelLimitAttributes) object;
        setLimit(instance.getLimit());
        setLimitId(instance.getLimitId());
        if ((bits & 0x1L) == 0) {
          setSummable(instance.isSummable());
          bits |= 0x1L;
        }
        if ((bits & 0x2L) == 0) {
          setPriority(instance.getPriority());
          bits |= 0x2L;
        }
        setParcelId(instance.getParcelId());
      }
    }

    /**
     * Initializes the optional value {@link ParcelLimitEggSpec#isSummable() summable} to summable.
     * @param summable The value for summable
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder setSummable(boolean summable) {
      // Marks summable as explicitly set, so the default is not used. There is no way to clear it
      // again.
      this.summable = summable;
      optBits |= OPT_BIT_SUMMABLE;
      return this;
    }

    /**
     * Initializes the optional value {@link ParcelLimitEggSpec#getPriority() priority} to priority.
     * @param priority The value for priority
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder setPriority(int priority) {
      this.priority = priority;
      optBits |= OPT_BIT_PRIORITY;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitEggSpec#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitEggSpec#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitEggSpec#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitEggBuilder setLimit(int limit) {
      this.limit = limit;
      initBits &= ~INIT_BIT_LIMIT;
      return this;
    }

    /**
     * Builds a new {@link ParcelLimitEgg ParcelLimitEgg}.
     * @return An immutable instance of ParcelLimitEgg
     * @throws BuildException if some required attributes are not set
     */
    public ParcelLimitEgg build() throws BuildException {
      // Only required attributes are checked; unset optional ones get their defaults in the
      // constructor.
      checkRequiredAttributes();
      return new ParcelLimitEgg(this);
    }

    /**
     * True once setSummable has been called, even with the default value false.
     */
    private boolean summableSet() {
      return (optBits & OPT_BIT_SUMMABLE) != 0;
    }

    private boolean prioritySet() {
      return (optBits & OPT_BIT_PRIORITY) != 0;
    }

    private boolean parcelIdUnset() {
      return (initBits & INIT_BIT_PARCEL_ID) != 0;
    }

    private boolean limitIdUnset() {
      return (initBits & INIT_BIT_LIMIT_ID) != 0;
    }

    private boolean limitUnset() {
      return (initBits & INIT_BIT_LIMIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means parcelId, limitId or limit was never set.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order, for example [limitId, limit].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (parcelIdUnset()) attributes.add("parcelId");
      if (limitIdUnset()) attributes.add("limitId");
      if (limitUnset()) attributes.add("limit");
      return "Cannot build ParcelLimitEgg, some of required attributes are not set " + attributes;
    }
  }
}
