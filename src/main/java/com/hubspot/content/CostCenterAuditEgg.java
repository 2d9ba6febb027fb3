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
 * Immutable value like CostCenterAudit but without an id. It has five required, non-nullable
 * attributes.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CostCenterAuditEgg
extends AbstractCostCenterAuditEgg
{
  private final int costCenterId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Performs no checks. The builder and the with* methods keep name, action and authSource
   * non-null.
   */
  private CostCenterAuditEgg(
      int costCenterId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource)
  {
    this.costCenterId = costCenterId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code costCenterId} attribute
   */
  @JsonProperty
  @Override
  public int getCostCenterId()
  {
    return costCenterId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName()
  {
    return name;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction()
  {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt()
  {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource()
  {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CostCenterAuditSource#getCostCenterId() costCenterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for costCenterId
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAuditEgg withCostCenterId(int value)
  {
    if (this.costCenterId == value) {
      return this;
    }
    return new CostCenterAuditEgg(value, this.name, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Named#getName() name} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAuditEgg withName(String value)
  {
    // A null value fails equals and then throws from requireNonNull, so name stays non-null.
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new CostCenterAuditEgg(this.costCenterId, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAuditEgg withAction(AuditAction value)
  {
    // Reference comparison: any action object other than the current one produces a copy. A null
    // value throws from requireNonNull.
    if (this.action == value) {
      return this;
    }
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new CostCenterAuditEgg(this.costCenterId, this.name, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAuditEgg withActionAt(long value)
  {
    if (this.actionAt == value) {
      return this;
    }
    return new CostCenterAuditEgg(this.costCenterId, this.name, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAuditEgg withAuthSource(String value)
  {
    // A null value fails equals and then throws from requireNonNull.
    if (this.authSource.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authSource");
    return new CostCenterAuditEgg(this.costCenterId, this.name, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code CostCenterAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof CostCenterAuditEgg
        && equalTo((CostCenterAuditEgg) another);
  }

  /**
   * Fields are non-null once built, so no null checks are needed. This must stay in step with
   * hashCode.
   */
  private boolean equalTo(CostCenterAuditEgg another)
  {
    return this.costCenterId == another.costCenterId
        && this.name.equals(another.name)
        && this.action.equals(another.action)
        && this.actionAt == another.actionAt
        && this.authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code costCenterId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Same scheme as CostCenterAudit: seed 31, times 17 plus each attribute, with wrapping
    // overflow. Example: costCenterId 0 leaves 527 after the first step.
    int h = 31;

    h = h*17 + this.costCenterId;
    h = h*17 + this.name.hashCode();
    h = h*17 + this.action.hashCode();
    // Folds both 32-bit halves of actionAt into the hash.
    h = h*17 + Long.hashCode(this.actionAt);
    h = h*17 + this.authSource.hashCode();

    return h;
  }

  /**
   * Prints the immutable value {@code CostCenterAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "CostCenterAuditEgg{"
        + "costCenterId=" + this.costCenterId
        + ", name=" + this.name
        + ", action=" + this.action
        + ", actionAt=" + this.actionAt
        + ", authSource=" + this.authSource
        + "}";
  }

  /**
   * Jackson fills this mutable holder through the annotated setters only, since field
   * auto-detection is off. fromJson then turns it into the immutable value.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CostCenterAuditEggJson
  extends AbstractCostCenterAuditEgg
  {
    /**
     * costCenterIdSet and actionAtSet separate an absent number from an explicit 0. String and
     * action attributes use null for absence.
     */
    int costCenterId;
    boolean costCenterIdSet;
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setCostCenterId(int costCenterId)
    {
      this.costCenterId = costCenterId;
      this.costCenterIdSet = true;
    }

    @JsonProperty
    public void setName(String name)
    {
      this.name = name;
    }

    @JsonProperty
    public void setAction(AuditAction action)
    {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long actionAt)
    {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource)
    {
      this.authSource = authSource;
    }

    /**
     * These getters are never used, because fromJson reads the fields directly.
     */
    @Override
    public int getCostCenterId() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }

    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }

    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only present values reach the builder. A missing or null property keeps its bit, and build()
   * throws BuildException listing it.
   */
  @Deprecated
  @JsonCreator
  static CostCenterAuditEgg fromJson(CostCenterAuditEggJson json)
  {
    CostCenterAuditEggBuilder builder = CostCenterAuditEgg.builder();
    if (json.costCenterIdSet) {
      builder.setCostCenterId(json.costCenterId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractCostCenterAuditEgg} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CostCenterAuditEgg instance
   */
  public static CostCenterAuditEgg copyOf(AbstractCostCenterAuditEgg instance)
  {
    // Returned as is, since a built instance cannot change.
    if (instance instanceof CostCenterAuditEgg) {
      return (CostCenterAuditEgg) instance;
    }
    // Attributes the source does not expose through its interfaces stay unset, and build() then
    // throws.
    return CostCenterAuditEgg.builder()
        .copyOfBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CostCenterAuditEgg CostCenterAuditEgg}.
   * @return A new CostCenterAuditEgg builder
   */
  public static CostCenterAuditEgg.CostCenterAuditEggBuilder builder()
  {
    return new CostCenterAuditEgg.CostCenterAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link CostCenterAuditEgg CostCenterAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code CostCenterAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class CostCenterAuditEggBuilder
  {
    /**
     * One bit per attribute. Setters clear their bit, and validate() requires all bits cleared.
     */
    private static final long COST_CENTER_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long ACTION_BIT = 0x4L;
    private static final long ACTION_AT_BIT = 0x8L;
    private static final long AUTH_SOURCE_BIT = 0x10L;

    /**
     * 0x1f marks all five attributes unset. Example: setting costCenterId and actionAt leaves 0x1f
     * & ~0x1 & ~0x8 = 0x16, reported as [name, action, authSource].
     */
    private long initBits = 0x1fL;

    private int costCenterId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private CostCenterAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder copyOfAudit(AuditRecord instance)
    {
      // Every copyOf* delegates to from(), which checks the runtime type. A richer object
      // therefore fills more attributes than the parameter type suggests.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder copyOfNamed(Named instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.CostCenterAuditSource} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder copyOfSource(CostCenterAuditSource instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AbstractCostCenterAuditEgg} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder copyOfBase(AbstractCostCenterAuditEgg instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each interface supplies a disjoint set of attributes, so nothing is set twice per call.
     * There is no Identifiable branch, so an id on the source is never copied. Values from an
     * earlier call are overwritten, and a null getter result throws after earlier attributes were
     * copied.
     */
    private void from(Object object)
    {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof Named) {
        Named instance = (Named) object;
        setName(instance.getName());
      }
      if (object instanceof CostCenterAuditSource) {
        CostCenterAuditSource instance = (CostCenterAuditSource) object;
        setCostCenterId(instance.getCostCenterId());
      }
    }

    /**
     * Initializes the value for the {@link CostCenterAuditSource#getCostCenterId() costCenterId} attribute.
     * @param costCenterId The value for costCenterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder setCostCenterId(int costCenterId)
    {
      this.costCenterId = costCenterId;
      // 0 is a legal costCenterId, so presence lives in the bit, not the field.
      initBits &= ~COST_CENTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Named#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder setName(String name)
    {
      // Rejects null so that a built egg never holds a null name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder setAction(AuditAction action)
    {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder setActionAt(long actionAt)
    {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditEggBuilder setAuthSource(String authSource)
    {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Builds a new {@link CostCenterAuditEgg CostCenterAuditEgg}.
     * @return An immutable instance of CostCenterAuditEgg
     * @throws BuildException if a required attribute was not initialized
     */
    public CostCenterAuditEgg build() throws BuildException
    {
      // Throws before construction, so no partially filled egg escapes. The builder is not reset
      // afterwards.
      validate();
      return new CostCenterAuditEgg(costCenterId, name, action, actionAt, authSource);
    }

    private boolean isCostCenterIdUnset()
    {
      return (initBits & COST_CENTER_ID_BIT) != 0;
    }

    private boolean isNameUnset()
    {
      return (initBits & NAME_BIT) != 0;
    }

    private boolean isActionUnset()
    {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean isActionAtUnset()
    {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean isAuthSourceUnset()
    {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    private void validate() throws BuildException
    {
      // A leftover bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    /**
     * Unset attributes are listed in declaration order for the exception message.
     */
    private String missingAttributes()
    {
      final List<String> attributes = new ArrayList<String>();
      if (isCostCenterIdUnset()) {
        attributes.add("costCenterId");
      }
      if (isNameUnset()) {
        attributes.add("name");
      }
      if (isActionUnset()) {
        attributes.add("action");
      }
      if (isActionAtUnset()) {
        attributes.add("actionAt");
      }
      if (isAuthSourceUnset()) {
        attributes.add("authSource");
      }
      return "Cannot build CostCenterAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
