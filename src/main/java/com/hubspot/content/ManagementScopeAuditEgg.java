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
 * Immutable implementation of {@link ManagementScopeAuditEggBase}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ManagementScopeAuditEgg extends ManagementScopeAuditEggBase {
  /**
   * Every instance comes from the builder or a with method, and both reject a null action or
   * authSource. equals, hashCode and the with methods therefore dereference these fields without
   * checking.
   */
  private final int managementScopeId;
  private final int managementId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  private ManagementScopeAuditEgg(
      int managementScopeId,
      int managementId,
      int scopeId,
      boolean approved,
      AuditAction action,
      long actionAt,
      String authSource) {
    // No validation happens here. Callers must pass a non-null action and authSource, as build and
    // the with methods do.
    this.managementScopeId = managementScopeId;
    this.managementId = managementId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getManagementScopeId() {
    return managementScopeId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getManagementId() {
    return managementId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return {@inheritDoc}
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getManagementScopeId() managementScopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementScopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withManagementScopeId(int value) {
    // An equal value returns this rather than a new object, so identity comparisons after a with
    // call are not a reliable change test.
    if (this.managementScopeId == value) return this;
    return new ManagementScopeAuditEgg(
        value,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getManagementId() managementId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for managementId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withManagementId(int value) {
    if (this.managementId == value) return this;
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        value,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getScopeId() scopeId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        this.managementId,
        value,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withApproved(boolean value) {
    if (this.approved == value) return this;
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        value,
        this.action,
        this.actionAt,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withAction(AuditAction value) {
    // The reference check comes first, so passing the current action returns this. A null value
    // can never match a stored action and fails in requireNonNull with the message "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        newValue,
        this.actionAt,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        value,
        this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ManagementScopeAuditEggBase#getAuthSource() authSource} attribute.
   * An equality check is used so in case the new value is equal
   * it won't create new value object and will just return the current one.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final ManagementScopeAuditEgg withAuthSource(String value) {
    // equals on null is false, so a null value reaches requireNonNull and throws instead of
    // returning this.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new ManagementScopeAuditEgg(
        this.managementScopeId,
        this.managementId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ManagementScopeAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only ManagementScopeAuditEgg instances can be equal. A ManagementScopeAudit with the same
    // seven values is a different class and never equal to this one.
    if (this == another) return true;
    return another instanceof ManagementScopeAuditEgg
        && isEqualTo((ManagementScopeAuditEgg) another);
  }

  /**
   * All seven attributes are compared. There is no id here.
   */
  private boolean isEqualTo(ManagementScopeAuditEgg another) {
    return managementScopeId == another.managementScopeId
        && managementId == another.managementId
        && scopeId == another.scopeId
        && approved == another.approved
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code managementScopeId}, {@code managementId}, {@code scopeId}, {@code approved}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, then h * 17 + value for each attribute, with silent int overflow. Example:
    // managementScopeId 5 gives 31 * 17 + 5 = 532, and managementId 1 then gives 532 * 17 + 1 =
    // 9045. The attributes folded in are exactly those compared in isEqualTo, so equal instances
    // hash alike.
    int h = 31;
    h = h * 17 + managementScopeId;
    h = h * 17 + managementId;
    h = h * 17 + scopeId;
    // Boolean.hashCode yields 1231 for true and 1237 for false.
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the high and low halves, so all 64 bits of actionAt count.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ManagementScopeAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // authSource is printed verbatim, so whatever it holds reaches any log that prints this
    // object.
    return "ManagementScopeAuditEgg{"
        + "managementScopeId=" + managementScopeId
        + ", managementId=" + managementId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Used as the argument for {@link #fromJson(ManagementScopeAuditEggJsonDelegate)} creator method.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ManagementScopeAuditEggJsonDelegate extends ManagementScopeAuditEggBase {
    /**
     * The Set flags are needed because a primitive left at 0 or false looks the same as one sent
     * with that value. action and authSource use null to mean absent instead.
     */
    int managementScopeId;
    boolean managementScopeIdSet;
    int managementId;
    boolean managementIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setManagementScopeId(int managementScopeId) {
      this.managementScopeId = managementScopeId;
      this.managementScopeIdSet = true;
    }

    @JsonProperty
    public void setManagementId(int managementId) {
      this.managementId = managementId;
      this.managementIdSet = true;
    }

    @JsonProperty
    public void setScopeId(int scopeId) {
      this.scopeId = scopeId;
      this.scopeIdSet = true;
    }

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedSet = true;
    }

    /**
     * This setter has no flag. A JSON null for action is stored as null and then treated by
     * fromJson as a missing property.
     */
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
     * These getters only satisfy the abstract parent. fromJson reads the fields directly, and
     * calling any getter throws.
     */
    @Override
    public int getManagementScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public int getManagementId() { throw new UnsupportedOperationException(); }
    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }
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
   */
  @Deprecated
  @JsonCreator
  static ManagementScopeAuditEgg fromJson(ManagementScopeAuditEggJsonDelegate json) {
    // Each attribute reaches the builder only if it was present in the JSON. Any missing one keeps
    // its init bit, so build throws MissingAttributesException listing it rather than defaulting.
    ManagementScopeAuditEggBuilder builder = ManagementScopeAuditEgg.builder();
    if (json.managementScopeIdSet) {
      builder.setManagementScopeId(json.managementScopeId);
    }
    if (json.managementIdSet) {
      builder.setManagementId(json.managementId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.setApproved(json.approved);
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
   * Creates an immutable copy of a {@link ManagementScopeAuditEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ManagementScopeAuditEgg instance
   */
  public static ManagementScopeAuditEgg copyOf(ManagementScopeAuditEggBase instance) {
    // An existing ManagementScopeAuditEgg is returned unchanged, since it cannot change.
    if (instance instanceof ManagementScopeAuditEgg) {
      return (ManagementScopeAuditEgg) instance;
    }
    // fromRecord fills only the groups for interfaces the instance implements. build throws if any
    // of the seven attributes is still unset.
    return ManagementScopeAuditEgg.builder()
        .fromRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ManagementScopeAuditEgg ManagementScopeAuditEgg}.
   * <pre>
   * ManagementScopeAuditEgg.builder()
   *    .setManagementScopeId(int) // required {@link ManagementScopeAuditEggBase#getManagementScopeId() managementScopeId}
   *    .setManagementId(int) // required {@link ManagementScopeAuditEggBase#getManagementId() managementId}
   *    .setScopeId(int) // required {@link ManagementScopeAuditEggBase#getScopeId() scopeId}
   *    .setApproved(boolean) // required {@link ManagementScopeAuditEggBase#isApproved() approved}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link ManagementScopeAuditEggBase#getAction() action}
   *    .setActionAt(long) // required {@link ManagementScopeAuditEggBase#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link ManagementScopeAuditEggBase#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new ManagementScopeAuditEgg builder
   */
  public static ManagementScopeAuditEggBuilder builder() {
    return new ManagementScopeAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link ManagementScopeAuditEgg ManagementScopeAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ManagementScopeAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ManagementScopeAuditEggBuilder {
    /**
     * There is one bit per required attribute, and the seven bits together make 0x7f.
     */
    private static final long INIT_BIT_MANAGEMENT_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_MANAGEMENT_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_APPROVED = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    /**
     * The builder starts with all seven bits set. Each setter clears its bit and none sets it
     * again, so build passes only after every setter has run. Example: after every setter except
     * setScopeId and setAuthSource, initBits is 0x4 | 0x40 = 0x44.
     */
    private long initBits = 0x7fL;

    private int managementScopeId;
    private int managementId;
    private int scopeId;
    private boolean approved;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private ManagementScopeAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder fromEntry(AuditRecord instance) {
      // Null is rejected up front because from would otherwise match no instanceof check and leave
      // the builder unchanged.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder fromApproval(ManagementScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeIdentity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder fromIdentity(ManagementScopeIdentity instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.ManagementScopeAuditEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder fromRecord(ManagementScopeAuditEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The checks are independent ifs, so an object implementing several interfaces fills every
     * matching group. A ManagementScopeIdentity is also an AuditRecord and a ManagementScopeView,
     * so it sets all seven attributes. There is no id branch here, so an Identifiable contributes
     * nothing.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof ManagementScopeView) {
        ManagementScopeView instance = (ManagementScopeView) object;
        setScopeId(instance.getScopeId());
        setApproved(instance.isApproved());
        setManagementId(instance.getManagementId());
      }
      if (object instanceof ManagementScopeIdentity) {
        ManagementScopeIdentity instance = (ManagementScopeIdentity) object;
        setManagementScopeId(instance.getManagementScopeId());
      }
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getManagementScopeId() managementScopeId} attribute.
     * @param managementScopeId The value for managementScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setManagementScopeId(int managementScopeId) {
      this.managementScopeId = managementScopeId;
      initBits &= ~INIT_BIT_MANAGEMENT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getManagementId() managementId} attribute.
     * @param managementId The value for managementId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setManagementId(int managementId) {
      this.managementId = managementId;
      initBits &= ~INIT_BIT_MANAGEMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setAction(AuditAction action) {
      // A null action throws before its bit is cleared, so it still counts as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link ManagementScopeAuditEggBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ManagementScopeAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link ManagementScopeAuditEgg ManagementScopeAuditEgg}.
     * @return An immutable instance of ManagementScopeAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public ManagementScopeAuditEgg build() throws MissingAttributesException {
      // The check precedes the constructor, so no instance is built with a null action or
      // authSource. The builder is not reset, and a second build returns an equal instance.
      checkRequiredAttributes();
      return new ManagementScopeAuditEgg(
          managementScopeId,
          managementId,
          scopeId,
          approved,
          action,
          actionAt,
          authSource);
    }

    private boolean isManagementScopeIdUnset() {
      return (initBits & INIT_BIT_MANAGEMENT_SCOPE_ID) != 0;
    }

    private boolean isManagementIdUnset() {
      return (initBits & INIT_BIT_MANAGEMENT_ID) != 0;
    }

    private boolean isScopeIdUnset() {
      return (initBits & INIT_BIT_SCOPE_ID) != 0;
    }

    private boolean isApprovedUnset() {
      return (initBits & INIT_BIT_APPROVED) != 0;
    }

    private boolean isActionUnset() {
      return (initBits & INIT_BIT_ACTION) != 0;
    }

    private boolean isActionAtUnset() {
      return (initBits & INIT_BIT_ACTION_AT) != 0;
    }

    private boolean isAuthSourceUnset() {
      return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // A non-zero value means at least one setter was never called.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      // Names follow bit order, so initBits 0x44 produces [scopeId, authSource].
      List<String> attributes = new ArrayList<>();
      if (isManagementScopeIdUnset()) attributes.add("managementScopeId");
      if (isManagementIdUnset()) attributes.add("managementId");
      if (isScopeIdUnset()) attributes.add("scopeId");
      if (isApprovedUnset()) attributes.add("approved");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      return "Cannot build ManagementScopeAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
