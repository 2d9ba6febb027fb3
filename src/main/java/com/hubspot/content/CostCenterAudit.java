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
 * Immutable value with six required attributes, none of them nullable. The constructor is private,
 * so instances come only from the builder, fromJson or the with* copies.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class CostCenterAudit
extends AbstractCostCenterAudit
{
  private final int costCenterId;
  private final String name;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Performs no checks. Callers must pass a non-null name, action and authSource; the builder
   * setters and the with* methods enforce this.
   */
  private CostCenterAudit(
      int costCenterId,
      String name,
      AuditAction action,
      long actionAt,
      String authSource,
      int id)
  {
    this.costCenterId = costCenterId;
    this.name = name;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId()
  {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CostCenterAuditSource#getCostCenterId() costCenterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for costCenterId
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withCostCenterId(int value)
  {
    if (this.costCenterId == value) {
      return this;
    }
    return new CostCenterAudit(value, this.name, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Named#getName() name} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withName(String value)
  {
    // A null value fails equals here and then throws NullPointerException from requireNonNull, so
    // a null name is never stored.
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new CostCenterAudit(this.costCenterId, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withAction(AuditAction value)
  {
    // Compared by reference, so any action object other than the current one produces a new copy.
    // A null value reaches requireNonNull and throws.
    if (this.action == value) {
      return this;
    }
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new CostCenterAudit(this.costCenterId, this.name, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withActionAt(long value)
  {
    if (this.actionAt == value) {
      return this;
    }
    return new CostCenterAudit(this.costCenterId, this.name, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withAuthSource(String value)
  {
    // A null value fails equals and then throws from requireNonNull, so authSource stays non-null.
    if (this.authSource.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authSource");
    return new CostCenterAudit(this.costCenterId, this.name, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final CostCenterAudit withId(int value)
  {
    if (this.id == value) {
      return this;
    }
    return new CostCenterAudit(this.costCenterId, this.name, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code CostCenterAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof CostCenterAudit
        && equalTo((CostCenterAudit) another);
  }

  /**
   * Reference fields are never null in a built instance, so they are compared without null checks.
   * Any field added here must also go into hashCode.
   */
  private boolean equalTo(CostCenterAudit another)
  {
    return this.costCenterId == another.costCenterId
        && this.name.equals(another.name)
        && this.action.equals(another.action)
        && this.actionAt == another.actionAt
        && this.authSource.equals(another.authSource)
        && this.id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code costCenterId}, {@code name}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // Seed 31, then multiply by 17 and add each attribute; int overflow wraps silently. Example:
    // costCenterId 2 gives 31*17 + 2 = 529 after the first step.
    int h = 31;

    h = h*17 + this.costCenterId;
    h = h*17 + this.name.hashCode();
    h = h*17 + this.action.hashCode();
    // Long.hashCode folds the high and low 32 bits of actionAt into one int.
    h = h*17 + Long.hashCode(this.actionAt);
    h = h*17 + this.authSource.hashCode();
    h = h*17 + this.id;

    return h;
  }

  /**
   * Prints the immutable value {@code CostCenterAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return "CostCenterAudit{"
        + "costCenterId=" + this.costCenterId
        + ", name=" + this.name
        + ", action=" + this.action
        + ", actionAt=" + this.actionAt
        + ", authSource=" + this.authSource
        + ", id=" + this.id
        + "}";
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters before fromJson builds the
   * immutable value. Field auto-detection is off, so only the setters are bound.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class CostCenterAuditJson
  extends AbstractCostCenterAudit
  {
    int costCenterId;
    /**
     * Primitive attributes carry a *Set flag because a default 0 cannot tell an absent property
     * from an explicit zero. Reference attributes use null for absence instead.
     */
    boolean costCenterIdSet;
    @Nullable String name;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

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

    @JsonProperty
    public void setId(int id)
    {
      this.id = id;
      this.idSet = true;
    }

    /**
     * These getters are never called, because fromJson reads the holder's fields directly.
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point. Only present values reach the builder, so a missing or null property
   * leaves its bit set and build() throws BuildException naming it.
   */
  @Deprecated
  @JsonCreator
  static CostCenterAudit fromJson(CostCenterAuditJson json)
  {
    CostCenterAuditBuilder builder = CostCenterAudit.builder();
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AbstractCostCenterAudit} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CostCenterAudit instance
   */
  public static CostCenterAudit copyOf(AbstractCostCenterAudit instance)
  {
    // A built instance cannot change, so it is returned without copying.
    if (instance instanceof CostCenterAudit) {
      return (CostCenterAudit) instance;
    }
    // Otherwise each attribute is read through the accessors. Any attribute the source type does
    // not provide stays unset, and build() throws.
    return CostCenterAudit.builder()
        .copyOfBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link CostCenterAudit CostCenterAudit}.
   * @return A new CostCenterAudit builder
   */
  public static CostCenterAudit.CostCenterAuditBuilder builder()
  {
    return new CostCenterAudit.CostCenterAuditBuilder();
  }

  /**
   * Builds instances of type {@link CostCenterAudit CostCenterAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code CostCenterAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class CostCenterAuditBuilder
  {
    /**
     * One bit per attribute in initBits. Each setter clears its own bit.
     */
    private static final long COST_CENTER_ID_BIT = 0x1L;
    private static final long NAME_BIT = 0x2L;
    private static final long ACTION_BIT = 0x4L;
    private static final long ACTION_AT_BIT = 0x8L;
    private static final long AUTH_SOURCE_BIT = 0x10L;
    private static final long ID_BIT = 0x20L;

    /**
     * 0x3f has all six bits set, meaning nothing has been set yet. Example: setting only name and
     * id leaves 0x3f & ~0x2 & ~0x20 = 0x1d, reported as [costCenterId, action, actionAt,
     * authSource]. A seventh attribute would need bit 0x40 and this mask widened to 0x7f.
     */
    private long initBits = 0x3fL;

    private int costCenterId;
    private @Nullable String name;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private CostCenterAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder copyOfAudit(AuditRecord instance)
    {
      // The copyOf* methods differ only in parameter type. All delegate to from(), which checks
      // the runtime type, so an object implementing more interfaces copies more attributes than
      // the parameter type names.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Named} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder copyOfNamed(Named instance)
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
    public final CostCenterAuditBuilder copyOfSource(CostCenterAuditSource instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder copyOfIdentified(Identifiable instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AbstractCostCenterAudit} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder copyOfBase(AbstractCostCenterAudit instance)
    {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copies each attribute group whose interface the object implements. The groups are disjoint,
     * so each attribute is set at most once per call. Values already in the builder are
     * overwritten. A null from a source getter throws NullPointerException after earlier
     * attributes were already copied.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link CostCenterAuditSource#getCostCenterId() costCenterId} attribute.
     * @param costCenterId The value for costCenterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder setCostCenterId(int costCenterId)
    {
      this.costCenterId = costCenterId;
      // 0 is a valid costCenterId, which is why presence is tracked by the bit and not by the
      // field value.
      initBits &= ~COST_CENTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Named#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder setName(String name)
    {
      // Rejects null so that a built instance never holds a null name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~NAME_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder setAction(AuditAction action)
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
    public final CostCenterAuditBuilder setActionAt(long actionAt)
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
    public final CostCenterAuditBuilder setAuthSource(String authSource)
    {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final CostCenterAuditBuilder setId(int id)
    {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link CostCenterAudit CostCenterAudit}.
     * @return An immutable instance of CostCenterAudit
     * @throws BuildException if a required attribute was not initialized
     */
    public CostCenterAudit build() throws BuildException
    {
      // build() does not reset the builder, so calling it again yields another instance with the
      // same values.
      validate();
      return new CostCenterAudit(costCenterId, name, action, actionAt, authSource, id);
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

    private boolean isIdUnset()
    {
      return (initBits & ID_BIT) != 0;
    }

    private void validate() throws BuildException
    {
      // Any remaining bit means a required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributes());
      }
    }

    /**
     * Lists the unset attributes in declaration order for the exception message.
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
      if (isIdUnset()) {
        attributes.add("id");
      }
      return "Cannot build CostCenterAudit, some of required attributes are not set " + attributes;
    }
  }
}
