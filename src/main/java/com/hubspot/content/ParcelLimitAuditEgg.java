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
 * Immutable implementation of {@link ParcelLimitAuditValue}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ParcelLimitAuditEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ParcelLimitAuditEgg implements ParcelLimitAuditValue {
  private final int parcelLimitId;
  private final int parcelId;
  private final int limitId;
  private final int limit;
  private final boolean summable;
  private final int priority;
  /**
   * action and authSource are never null in a built instance. The private constructor is reached
   * only through build(), whose setters reject null, and through the with methods, which call
   * requireNonNull. equals and hashCode rely on this.
   */
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Private, so instances come only from the builder, copyOf, fromJson or the with methods. No
   * argument is checked here.
   */
  private ParcelLimitAuditEgg(
      int parcelLimitId,
      int parcelId,
      int limitId,
      int limit,
      boolean summable,
      int priority,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.parcelLimitId = parcelLimitId;
    this.parcelId = parcelId;
    this.limitId = limitId;
    this.limit = limit;
    this.summable = summable;
    this.priority = priority;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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
   * Copy the current immutable object with a value for the {@link ParcelLimitAuditSource#getParcelLimitId() parcelLimitId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for parcelLimitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withParcelLimitId2(int value) {
    // This returns a ParcelLimitAuditEgg. The withParcelLimitId default inherited from
    // ParcelLimitAuditValue builds a ParcelLimitAudit instead.
    if (this.parcelLimitId == value) return this;
    return new ParcelLimitAuditEgg(value, this.parcelId, this.limitId, this.limit, this.summable, this.priority, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelLimitAttributes#getParcelId() parcelId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for parcelId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withParcelId(int value) {
    if (this.parcelId == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, value, this.limitId, this.limit, this.summable, this.priority, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelLimitAttributes#getLimitId() limitId} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for limitId
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withLimitId(int value) {
    if (this.limitId == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, value, this.limit, this.summable, this.priority, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelLimitAttributes#getLimit() limit} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for limit
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withLimit(int value) {
    if (this.limit == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, value, this.summable, this.priority, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelLimitAttributes#isSummable() summable} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for summable
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withSummable(boolean value) {
    if (this.summable == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, this.limit, value, this.priority, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link ParcelLimitAttributes#getPriority() priority} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for priority
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withPriority(int value) {
    if (this.priority == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, this.limit, this.summable, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link AuditRecord#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for action
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withAction(AuditAction value) {
    // The identity test runs before the null check, so passing the current value returns this.
    // Null can never match, since action is never null, and is rejected by requireNonNull below.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, this.limit, this.summable, this.priority, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A value equals check is made for the attribute to prevent creating a new instance.
   * @param value The value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, this.limit, this.summable, this.priority, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ParcelLimitAuditEgg withAuthSource(String value) {
    // Unlike withAction, this compares with equals, so an equal but distinct string also returns
    // this. A null value fails equals and then throws NullPointerException.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ParcelLimitAuditEgg(this.parcelLimitId, this.parcelId, this.limitId, this.limit, this.summable, this.priority, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ParcelLimitAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ParcelLimitAuditEgg
        && equalTo((ParcelLimitAuditEgg) another);
  }

  /**
   * action and authSource are dereferenced directly because no instance holds null for either.
   */
  private boolean equalTo(ParcelLimitAuditEgg another) {
    return parcelLimitId == another.parcelLimitId
        && parcelId == another.parcelId
        && limitId == another.limitId
        && limit == another.limit
        && summable == another.summable
        && priority == another.priority
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code parcelLimitId}, {@code parcelId}, {@code limitId}, {@code limit}, {@code summable}, {@code priority}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then one multiply-by-17-and-add step per attribute in declaration order; int
    // overflow wraps silently. Changing the order changes the hash values but not equality.
    int h = 31;
    h = h * 17 + parcelLimitId;
    h = h * 17 + parcelId;
    h = h * 17 + limitId;
    h = h * 17 + limit;
    // Boolean.hashCode gives 1231 for true and 1237 for false; Long.hashCode below folds the high
    // and low 32 bits of actionAt together.
    h = h * 17 + Boolean.hashCode(summable);
    h = h * 17 + priority;
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ParcelLimitAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ParcelLimitAuditEgg{"
        + "parcelLimitId=" + parcelLimitId
        + ", parcelId=" + parcelId
        + ", limitId=" + limitId
        + ", limit=" + limit
        + ", summable=" + summable
        + ", priority=" + priority
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements ParcelLimitAuditValue {
    /**
     * Jackson fills this holder only through the annotated setters, since field auto-detection is
     * off. Each primitive has a companion flag so that an absent property can be told apart from
     * an explicit 0 or false.
     */
    int parcelLimitId;
    boolean parcelLimitIdSet;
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
    /**
     * action and authSource have no flag; null doubles as "not provided", so a JSON null and a
     * missing property end up the same.
     */
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setParcelLimitId(int parcelLimitId) {
      this.parcelLimitId = parcelLimitId;
      this.parcelLimitIdSet = true;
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
    public void setAction(AuditAction action) {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    /**
     * These accessors exist only to satisfy the interface and always throw. Passing a delegate to
     * copyOf or a from method therefore fails with UnsupportedOperationException.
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator
  static ParcelLimitAuditEgg fromJson(JsonDelegate json) {
    // Only properties that were present are forwarded. A missing one leaves its init bit set and
    // build() throws BuildException naming it: JSON without "limit" fails with [limit], while
    // "limit": 0 succeeds.
    Builder builder = ParcelLimitAuditEgg.builder();
    if (json.parcelLimitIdSet) {
      builder.parcelLimitId(json.parcelLimitId);
    }
    if (json.parcelIdSet) {
      builder.parcelId(json.parcelId);
    }
    if (json.limitIdSet) {
      builder.limitId(json.limitId);
    }
    if (json.limitSet) {
      builder.limit(json.limit);
    }
    if (json.summableSet) {
      builder.summable(json.summable);
    }
    if (json.prioritySet) {
      builder.priority(json.priority);
    }
    if (json.action != null) {
      builder.action(json.action);
    }
    if (json.actionAtSet) {
      builder.actionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.authSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ParcelLimitAuditValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ParcelLimitAuditEgg instance
   */
  public static ParcelLimitAuditEgg copyOf(ParcelLimitAuditValue instance) {
    // Returns the same object, not a copy. Any other implementation is read through its accessors,
    // which yields all nine attributes because ParcelLimitAuditValue extends
    // ParcelLimitAuditSource.
    if (instance instanceof ParcelLimitAuditEgg) {
      return (ParcelLimitAuditEgg) instance;
    }
    return ParcelLimitAuditEgg.builder()
        .fromValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ParcelLimitAuditEgg ParcelLimitAuditEgg}.
   * <pre>
   * ParcelLimitAuditEgg.builder()
   *    .parcelLimitId(int) // required {@link ParcelLimitAuditSource#getParcelLimitId() parcelLimitId}
   *    .parcelId(int) // required {@link ParcelLimitAttributes#getParcelId() parcelId}
   *    .limitId(int) // required {@link ParcelLimitAttributes#getLimitId() limitId}
   *    .limit(int) // required {@link ParcelLimitAttributes#getLimit() limit}
   *    .summable(boolean) // required {@link ParcelLimitAttributes#isSummable() summable}
   *    .priority(int) // required {@link ParcelLimitAttributes#getPriority() priority}
   *    .action(AuditAction) // required {@link AuditRecord#getAction() action}
   *    .actionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .authSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new ParcelLimitAuditEgg builder
   */
  public static ParcelLimitAuditEgg.Builder builder() {
    return new ParcelLimitAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link ParcelLimitAuditEgg ParcelLimitAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all nine bits set (0x1ff), each setter
     * clears its own bit, and build() succeeds only at 0. For example, setting everything except
     * authSource leaves 0x100, and the error lists [authSource].
     */
    private static final long INIT_BIT_PARCEL_LIMIT_ID = 0x1L;
    private static final long INIT_BIT_PARCEL_ID = 0x2L;
    private static final long INIT_BIT_LIMIT_ID = 0x4L;
    private static final long INIT_BIT_LIMIT = 0x8L;
    private static final long INIT_BIT_SUMMABLE = 0x10L;
    private static final long INIT_BIT_PRIORITY = 0x20L;
    private static final long INIT_BIT_ACTION = 0x40L;
    private static final long INIT_BIT_ACTION_AT = 0x80L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x100L;
    private long initBits = 0x1ffL;

    private int parcelLimitId;
    private int parcelId;
    private int limitId;
    private int limit;
    private boolean summable;
    private int priority;
    @Nullable
    private AuditAction action;
    private long actionAt;
    @Nullable
    private String authSource;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link ParcelLimitAuditSource#getParcelLimitId() parcelLimitId} attribute.
     * @param parcelLimitId The value for parcelLimitId 
     * @return {@code this} builder for chained invocation
     */
    public final Builder parcelLimitId(int parcelLimitId) {
      // Calling a setter again overwrites the value; clearing a bit that is already clear has no
      // effect.
      this.parcelLimitId = parcelLimitId;
      initBits &= ~INIT_BIT_PARCEL_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAttributes#getParcelId() parcelId} attribute.
     * @param parcelId The value for parcelId 
     * @return {@code this} builder for chained invocation
     */
    public final Builder parcelId(int parcelId) {
      this.parcelId = parcelId;
      initBits &= ~INIT_BIT_PARCEL_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAttributes#getLimitId() limitId} attribute.
     * @param limitId The value for limitId 
     * @return {@code this} builder for chained invocation
     */
    public final Builder limitId(int limitId) {
      this.limitId = limitId;
      initBits &= ~INIT_BIT_LIMIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAttributes#getLimit() limit} attribute.
     * @param limit The value for limit 
     * @return {@code this} builder for chained invocation
     */
    public final Builder limit(int limit) {
      this.limit = limit;
      initBits &= ~INIT_BIT_LIMIT;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAttributes#isSummable() summable} attribute.
     * @param summable The value for summable 
     * @return {@code this} builder for chained invocation
     */
    public final Builder summable(boolean summable) {
      this.summable = summable;
      initBits &= ~INIT_BIT_SUMMABLE;
      return this;
    }

    /**
     * Initializes the value for the {@link ParcelLimitAttributes#getPriority() priority} attribute.
     * @param priority The value for priority 
     * @return {@code this} builder for chained invocation
     */
    public final Builder priority(int priority) {
      this.priority = priority;
      initBits &= ~INIT_BIT_PRIORITY;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for chained invocation
     */
    public final Builder action(AuditAction action) {
      // Null is rejected before the bit is cleared, so a failed call leaves action counted as
      // unset.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for chained invocation
     */
    public final Builder actionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for chained invocation
     */
    public final Builder authSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Copies the attributes of every supported supertype that {@code object} implements.
     * @param object The instance to copy values from
     */
    private void from(Object object) {
          // The three checks are independent rather than else-if, so an object contributes through
          // every interface it implements. A ParcelLimitAuditSource passes all three because it
          // extends AuditRecord and ParcelLimitAttributes, and it fills all nine attributes.
          if (object instanceof ParcelLimitAuditSource) {
            ParcelLimitAuditSource instance = (ParcelLimitAuditSource) object;
            parcelLimitId(instance.getParcelLimitId());
          }
          if (object instanceof AuditRecord) {
            AuditRecord instance = (AuditRecord) object;
            // actionAt is recorded before action and authSource are null-checked. If either getter
            // returns null, the NullPointerException leaves the builder partly filled.
            actionAt(instance.getActionAt());
            action(instance.getAction());
            authSource(instance.getAuthSource());
          }
          if (object instanceof ParcelLimitAttributes) {
            ParcelLimitAttributes instance = (ParcelLimitAttributes) object;
            limit(instance.getLimit());
            limitId(instance.getLimitId());
            summable(instance.isSummable());
            priority(instance.getPriority());
            parcelId(instance.getParcelId());
          }
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final Builder fromParcelLimit(ParcelLimitAuditSource instance) {
      // All four from methods share the same private from, so the declared parameter type does not
      // limit what is copied. fromAudit given a full ParcelLimitAuditSource still sets every
      // attribute.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final Builder fromAudit(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final Builder fromLimitDetails(ParcelLimitAttributes instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code instance}.
     * @param instance The instance to copy values from
     * @return {@code this} builder for chained invocation
     */
    public final Builder fromValue(ParcelLimitAuditValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Builds a new {@link ParcelLimitAuditEgg ParcelLimitAuditEgg}.
     * @return An immutable instance of ParcelLimitAuditEgg
     * @throws BuildException if any required attributes are missing
     */
    public ParcelLimitAuditEgg build() throws BuildException {
      // Fails before construction, so no instance carries a default 0, false or null in place of
      // an unset attribute.
      checkRequiredAttributes();
      return new ParcelLimitAuditEgg(
          parcelLimitId,
          parcelId,
          limitId,
          limit,
          summable,
          priority,
          action,
          actionAt,
          authSource);
    }

    private boolean parcelLimitIdIsSet() {
      return (initBits & INIT_BIT_PARCEL_LIMIT_ID) == 0;
    }

    private boolean parcelIdIsSet() {
      return (initBits & INIT_BIT_PARCEL_ID) == 0;
    }

    private boolean limitIdIsSet() {
      return (initBits & INIT_BIT_LIMIT_ID) == 0;
    }

    private boolean limitIsSet() {
      return (initBits & INIT_BIT_LIMIT) == 0;
    }

    private boolean summableIsSet() {
      return (initBits & INIT_BIT_SUMMABLE) == 0;
    }

    private boolean priorityIsSet() {
      return (initBits & INIT_BIT_PRIORITY) == 0;
    }

    private boolean actionIsSet() {
      return (initBits & INIT_BIT_ACTION) == 0;
    }

    private boolean actionAtIsSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0;
    }

    private boolean authSourceIsSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names are added in declaration order, giving a stable message such as "... not set
     * [parcelId, authSource]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!parcelLimitIdIsSet()) attributes.add("parcelLimitId");
      if (!parcelIdIsSet()) attributes.add("parcelId");
      if (!limitIdIsSet()) attributes.add("limitId");
      if (!limitIsSet()) attributes.add("limit");
      if (!summableIsSet()) attributes.add("summable");
      if (!priorityIsSet()) attributes.add("priority");
      if (!actionIsSet()) attributes.add("action");
      if (!actionAtIsSet()) attributes.add("actionAt");
      if (!authSourceIsSet()) attributes.add("authSource");
      return "Cannot build ParcelLimitAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
