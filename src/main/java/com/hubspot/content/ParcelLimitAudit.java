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
 * Immutable implementation of {@link ParcelLimitAuditData}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ParcelLimitAudit.builder()}.
 */
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelLimitAudit implements ParcelLimitAuditData {
  // All ten fields are assigned once in the constructor. action and authSource are non-null on
  // every path that reaches it.
  private final int parcelLimitId;
  private final int parcelId;
  private final int limitId;
  private final int limit;
  private final boolean summable;
  private final int priority;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  // Performs no checks of its own. Callers (build and the with methods) must already have rejected
  // a null action or authSource, since equals and hashCode dereference both.
  private ParcelLimitAudit(
      int parcelLimitId,
      int parcelId,
      int limitId,
      int limit,
      boolean summable,
      int priority,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.parcelLimitId = parcelLimitId;
    this.parcelId = parcelId;
    this.limitId = limitId;
    this.limit = limit;
    this.summable = summable;
    this.priority = priority;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  /**
   * @return The value of the {@code parcelLimitId} attribute
   */
  @JsonProperty
  @Override
  public int getParcelLimitId() {
    return parcelLimitId;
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
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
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
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getParcelLimitId() parcelLimitId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelLimitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withParcelLimitId(int value) {
    // Returning this for an unchanged value keeps identity, so comparing references tells whether
    // the copy differs.
    if (this.parcelLimitId == value) return this;
    return new ParcelLimitAudit(
        value,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getParcelId() parcelId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        value,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getLimitId() limitId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withLimitId(int value) {
    if (this.limitId == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        value,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getLimit() limit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for limit
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withLimit(int value) {
    if (this.limit == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        value,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#isSummable() summable} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for summable
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withSummable(boolean value) {
    if (this.summable == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        value,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getPriority() priority} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for priority
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withPriority(int value) {
    if (this.priority == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        value,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withAction(AuditAction value) {
    // The reference test runs before the null check, so the same reference returns this without
    // validation. Any other value, including null, goes through requireNonNull.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        newValue,
        this.actionAt,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        value,
        this.authSource,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withAuthSource(String value) {
    // This dereferences authSource, which every construction path has set non-null. A null
    // argument compares unequal and then fails in requireNonNull.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        newValue,
        this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ParcelLimitAuditData#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAudit withId(int value) {
    if (this.id == value) return this;
    return new ParcelLimitAudit(
        this.parcelLimitId,
        this.parcelId,
        this.limitId,
        this.limit,
        this.summable,
        this.priority,
        this.action,
        this.actionAt,
        this.authSource,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ParcelLimitAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelLimitAudit
        && equalsFields((ParcelLimitAudit) another);
  }

  // Compares exactly the ten fields that hashCode uses. Keep both lists in step so that equal
  // objects always have equal hashes.
  private boolean equalsFields(ParcelLimitAudit another) {
    return parcelLimitId == another.parcelLimitId
        && parcelId == another.parcelId
        && limitId == another.limitId
        && limit == another.limit
        && summable == another.summable
        && priority == another.priority
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code parcelLimitId}, {@code parcelId}, {@code limitId}, {@code limit}, {@code summable}, {@code priority}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, with silent int overflow. For example, parcelLimitId 2 gives 31 * 17
    // + 2 = 529 after the first step, and each further field multiplies the running value by 17
    // before adding.
    int h = 31;
    h = h * 17 + parcelLimitId;
    h = h * 17 + parcelId;
    h = h * 17 + limitId;
    h = h * 17 + limit;
    // Boolean.hashCode gives 1231 for true and 1237 for false, so summable still changes the hash.
    h = h * 17 + Boolean.hashCode(summable);
    h = h * 17 + priority;
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high 32 bits into the low ones, so actionAt values that differ only
    // in their upper half still hash differently.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelLimitAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Lists all ten fields in declaration order; keep it in step with the field list used by
    // equals.
    return "ParcelLimitAudit{"
        + "parcelLimitId=" + parcelLimitId
        + ", parcelId=" + parcelId
        + ", limitId=" + limitId
        + ", limit=" + limit
        + ", summable=" + summable
        + ", priority=" + priority
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * @deprecated This is instantiation mode for Jackson only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDraft implements ParcelLimitAuditData {
    /**
     * The Set flags separate a property that never appeared from one that arrived as 0 or false,
     * which the int value alone cannot show.
     */
    int parcelLimitId;
    boolean parcelLimitIdSet;
    @JsonProperty
    public void setParcelLimitId(int parcelLimitId) {
      this.parcelLimitId = parcelLimitId;
      this.parcelLimitIdSet = true;
    }

    int parcelId;
    boolean parcelIdSet;
    @JsonProperty
    public void setParcelId(int parcelId) {
      this.parcelId = parcelId;
      this.parcelIdSet = true;
    }

    int limitId;
    boolean limitIdSet;
    @JsonProperty
    public void setLimitId(int limitId) {
      this.limitId = limitId;
      this.limitIdSet = true;
    }

    int limit;
    boolean limitSet;
    @JsonProperty
    public void setLimit(int limit) {
      this.limit = limit;
      this.limitSet = true;
    }

    boolean summable;
    boolean summableSet;
    @JsonProperty
    public void setSummable(boolean summable) {
      this.summable = summable;
      this.summableSet = true;
    }

    int priority;
    boolean prioritySet;
    @JsonProperty
    public void setPriority(int priority) {
      this.priority = priority;
      this.prioritySet = true;
    }

    /**
     * There is no Set flag here: null in this field means the property was absent or null.
     */
    @Nullable AuditAction action;
    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }

    long actionAt;
    boolean actionAtSet;
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }

    @Nullable String authSource;
    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    int id;
    boolean idSet;
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These getters exist only to satisfy the interface. The draft is a value holder for fromJson
     * and cannot be read as data.
     */
    @Override
    public int getParcelLimitId() { throw new UnsupportedOperationException(); }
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
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated This is instantiation mode for Jackson only
   */
  @Deprecated
  @JsonCreator
  static ParcelLimitAudit fromJson(JsonDraft json) {
    // Primitives are copied only when their JSON property was present. An absent property leaves
    // its bit set, and build throws BuildException instead of yielding 0 or false. For action and
    // authSource, null is the only marker, so an explicit JSON null is treated the same as an
    // absent property.
    ParcelLimitAudit.Builder builder = ParcelLimitAudit.builder();
    if (json.parcelLimitIdSet) builder.setParcelLimitId(json.parcelLimitId);
    if (json.parcelIdSet) builder.setParcelId(json.parcelId);
    if (json.limitIdSet) builder.setLimitId(json.limitId);
    if (json.limitSet) builder.setLimit(json.limit);
    if (json.summableSet) builder.setSummable(json.summable);
    if (json.prioritySet) builder.setPriority(json.priority);
    if (json.action != null) builder.setAction(json.action);
    if (json.actionAtSet) builder.setActionAt(json.actionAt);
    if (json.authSource != null) builder.setAuthSource(json.authSource);
    if (json.idSet) builder.setId(json.id);
    return builder.build();
  }

  /**
   * Construct a new immutable {@code ParcelLimitAudit} instance.
   * @param instance The instance to copy
   * @return A copied immutable ParcelLimitAudit instance
   */
  public static ParcelLimitAudit copyOf(ParcelLimitAuditData instance) {
    // An instance that is already a ParcelLimitAudit is returned as is, with no copy. A null
    // argument fails in fromParcelLimitView with a NullPointerException naming "instance".
    if (instance instanceof ParcelLimitAudit) {
      return (ParcelLimitAudit) instance;
    }
    return ParcelLimitAudit.builder()
        .fromParcelLimitView(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelLimitAudit ParcelLimitAudit}.
   * @return A new ParcelLimitAudit builder
   */
  public static ParcelLimitAudit.Builder builder() {
    return new ParcelLimitAudit.Builder();
  }

  /**
   * Builds instances of type {@link ParcelLimitAudit ParcelLimitAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each constant is a distinct power of two, so the bits in initBits never overlap.
     */
    private static final long PARCEL_LIMIT_ID_BIT = 0x1L;
    private static final long PARCEL_ID_BIT = 0x2L;
    private static final long LIMIT_ID_BIT = 0x4L;
    private static final long LIMIT_BIT = 0x8L;
    private static final long SUMMABLE_BIT = 0x10L;
    private static final long PRIORITY_BIT = 0x20L;
    private static final long ACTION_BIT = 0x40L;
    private static final long ACTION_AT_BIT = 0x80L;
    private static final long AUTH_SOURCE_BIT = 0x100L;
    private static final long ID_BIT = 0x200L;

    /**
     * Each of the ten low bits stands for one required attribute, so 0x3ff (1023) means nothing
     * has been set yet. Every setter clears its own bit, and build only succeeds once the value
     * reaches 0. Adding an attribute needs a new bit constant and a wider starting mask, or the
     * new attribute is never checked.
     */
    private long initBits = 0x3ffL;

    private int parcelLimitId;
    private int parcelId;
    private int limitId;
    private int limit;
    private boolean summable;
    private int priority;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    /**
     * Private, so builders come only from builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitAuditSource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder fromParcelLimitIdentity(ParcelLimitAuditSource instance) {
      // Only parcelLimitId is copied from a ParcelLimitAuditSource unless the object also
      // implements the other interfaces.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder fromActionRecord(AuditRecord instance) {
      // Copies actionAt, action and authSource; a null action or authSource from the source throws
      // here.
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
    public final ParcelLimitAudit.Builder fromParcelLimitValues(ParcelLimitAttributes instance) {
      // Copies limit, limitId, summable, priority and parcelId.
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
    public final ParcelLimitAudit.Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ParcelLimitAuditData} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder fromParcelLimitView(ParcelLimitAuditData instance) {
      Objects.requireNonNull(instance, "instance");
      // All five from methods share one private routine, so what gets copied depends on the
      // interfaces of the runtime type, not on the declared parameter type.
      from((Object) instance);
      return this;
    }

    /**
     * Each instanceof test is independent rather than else-if, so an object implementing several
     * of these interfaces fills every matching group. Each attribute belongs to exactly one group,
     * so the order of the blocks does not change the result. An object that implements none of
     * them sets nothing, and build then reports all ten attributes.
     */
    private void from(Object object) {
      if (object instanceof ParcelLimitAuditSource) {
        ParcelLimitAuditSource instance = (ParcelLimitAuditSource) object;
        setParcelLimitId(instance.getParcelLimitId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        // setAction and setAuthSource reject null. A source returning null throws here after
        // actionAt is already set, which leaves the builder partly filled.
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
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
     * Initializes the value for the {@link ParcelLimitAuditData#getParcelLimitId() parcelLimitId} attribute.
     * @param parcelLimitId The value for parcelLimitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setParcelLimitId(int parcelLimitId) {
      this.parcelLimitId = parcelLimitId;
      // Calling a setter again simply overwrites the value; clearing a bit that is already cleared
      // has no effect.
      initBits &= ~PARCEL_LIMIT_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setParcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~PARCEL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setLimitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~LIMIT_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setLimit(int limit) {
      this.limit = limit;
      initBits &= ~LIMIT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#isSummable() summable} attribute.
     * @param summable The value for summable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setSummable(boolean summable) {
      this.summable = summable;
      initBits &= ~SUMMABLE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getPriority() priority} attribute.
     * @param priority The value for priority 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setPriority(int priority) {
      this.priority = priority;
      initBits &= ~PRIORITY_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setAction(AuditAction action) {
      // Null is rejected before the bit is cleared, so a failed call leaves action reported as
      // unset.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setAuthSource(String authSource) {
      // As with action, a null argument throws before the bit is cleared.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditData#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ParcelLimitAudit.Builder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link ParcelLimitAudit ParcelLimitAudit}.
     * @return An immutable instance of ParcelLimitAudit
     * @throws BuildException if a required attribute has not been set
     */
    public ParcelLimitAudit build() throws BuildException {
      // Validation runs before construction, so the constructor never receives values from a
      // partly set builder.
      checkRequiredAttributes();
      return new ParcelLimitAudit(
          parcelLimitId,
          parcelId,
          limitId,
          limit,
          summable,
          priority,
          action,
          actionAt,
          authSource,
          id);
    }

    /**
     * These helpers feed only the error message; build itself tests initBits as a whole.
     */
    private boolean parcelLimitIdUnset() {
      return (initBits & PARCEL_LIMIT_ID_BIT) != 0;
    }

    private boolean parcelIdUnset() {
      return (initBits & PARCEL_ID_BIT) != 0;
    }

    private boolean limitIdUnset() {
      return (initBits & LIMIT_ID_BIT) != 0;
    }

    private boolean limitUnset() {
      return (initBits & LIMIT_BIT) != 0;
    }

    private boolean summableUnset() {
      return (initBits & SUMMABLE_BIT) != 0;
    }

    private boolean priorityUnset() {
      return (initBits & PRIORITY_BIT) != 0;
    }

    private boolean actionUnset() {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean actionAtUnset() {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean authSourceUnset() {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    private boolean idUnset() {
      return (initBits & ID_BIT) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // A remaining bit means that attribute's setter was never called. Ints, longs and booleans
      // default to 0 or false, so this check is the only thing that stops those defaults from
      // being built silently.
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names are listed in declaration order. For example, if only action and id were never set,
     * the message ends with [action, id].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (parcelLimitIdUnset()) attributes.add("parcelLimitId");
      if (parcelIdUnset()) attributes.add("parcelId");
      if (limitIdUnset()) attributes.add("limitId");
      if (limitUnset()) attributes.add("limit");
      if (summableUnset()) attributes.add("summable");
      if (priorityUnset()) attributes.add("priority");
      if (actionUnset()) attributes.add("action");
      if (actionAtUnset()) attributes.add("actionAt");
      if (authSourceUnset()) attributes.add("authSource");
      if (idUnset()) attributes.add("id");
      return "Cannot build ParcelLimitAudit, some of required attributes are not set " + attributes;
    }
  }
}
