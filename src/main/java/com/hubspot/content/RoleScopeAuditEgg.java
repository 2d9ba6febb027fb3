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
 * Immutable value with six required attributes and an optional approved flag. Both constructors
 * are private, so instances come only from the builder, the with methods, fromJson or copyOf.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RoleScopeAuditEgg implements RoleScopeAuditEggValue {

  private final int roleScopeId;
  private final int roleId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  private RoleScopeAuditEgg(RoleScopeAuditEggBuilder builder) {
    this.roleScopeId = builder.roleScopeId;
    this.roleId = builder.roleId;
    this.scopeId = builder.scopeId;
    this.action = builder.action;
    this.actionAt = builder.actionAt;
    this.authSource = builder.authSource;
    // When withApproved was never called, the builder's approved field is just false. The flag in
    // optBits decides between that value and the default isApproved() inherited through
    // RoleScopeAuditEggValue.
    this.approved = builder.isApprovedSet()
        ? builder.approved
        : RoleScopeAuditEggValue.super.isApproved();
  }

  /**
   * Takes values as given, without checks. Only the with methods call it, after they have ensured
   * action and authSource are non-null.
   */
  private RoleScopeAuditEgg(
      int roleScopeId,
      int roleId,
      int scopeId,
      boolean approved,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.roleScopeId = roleScopeId;
    this.roleId = roleId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code roleScopeId} attribute
   */
  @JsonProperty
  @Override
  public int getRoleScopeId() {
    return roleScopeId;
  }

  /**
   * @return The value of the {@code roleId} attribute
   */
  @JsonProperty
  @Override
  public int getRoleId() {
    return roleId;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return The value of the {@code approved} attribute
   */
  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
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
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getRoleScopeId() roleScopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roleScopeId
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withRoleScopeId(int value) {
    // Returning this when the value is unchanged keeps identity and avoids an allocation. Every
    // with method below follows the same pattern.
    if (this.roleScopeId == value) return this;
    return new RoleScopeAuditEgg(value, this.roleId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getRoleId() roleId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roleId
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withRoleId(int value) {
    if (this.roleId == value) return this;
    return new RoleScopeAuditEgg(this.roleScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getScopeId() scopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new RoleScopeAuditEgg(this.roleScopeId, this.roleId, value, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#isApproved() approved} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withApproved(boolean value) {
    if (this.approved == value) return this;
    return new RoleScopeAuditEgg(this.roleScopeId, this.roleId, this.scopeId, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withAction(AuditAction value) {
    // Built instances never hold a null action, so a null argument fails the reference check and
    // reaches requireNonNull, which throws.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new RoleScopeAuditEgg(this.roleScopeId, this.roleId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getActionAt() actionAt} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new RoleScopeAuditEgg(this.roleScopeId, this.roleId, this.scopeId, this.approved, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleScopeAuditEggValue#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final RoleScopeAuditEgg withAuthSource(String value) {
    // equals(null) is false, so a null argument falls through to requireNonNull and throws
    // NullPointerException naming authSource.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new RoleScopeAuditEgg(this.roleScopeId, this.roleId, this.scopeId, this.approved, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code RoleScopeAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RoleScopeAuditEgg
        && equalsFields((RoleScopeAuditEgg) another);
  }

  /**
   * Action and authSource are dereferenced directly because every construction path rejects null
   * for them.
   */
  private boolean equalsFields(RoleScopeAuditEgg other) {
    return this.roleScopeId == other.roleScopeId
        && this.roleId == other.roleId
        && this.scopeId == other.scopeId
        && this.approved == other.approved
        && this.action.equals(other.action)
        && this.actionAt == other.actionAt
        && this.authSource.equals(other.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code roleScopeId}, {@code roleId}, {@code scopeId}, {@code approved}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Fields are folded in the same order equalsFields compares them, and int overflow wraps
    // silently. Example: roleScopeId 1 gives 31 * 17 + 1 = 528, then roleId 2 gives 528 * 17 + 2 =
    // 8978. Any field added to equalsFields must be added here too.
    int h = 31;
    h = h * 17 + roleScopeId;
    h = h * 17 + roleId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RoleScopeAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // The label is RoleScopeAuditEgg, not the class name, and authSource is printed as is.
    return "RoleScopeAuditEgg{"
        + "roleScopeId=" + roleScopeId
        + ", roleId=" + roleId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  // Special adapter for creating instances of {@link RoleScopeAuditEgg} from JSON object
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleScopeAuditEggJson implements RoleScopeAuditEggValue {
    /**
     * Primitive fields carry a companion Set flag because an absent JSON property and an explicit
     * 0 or false would otherwise look the same. Action and authSource use null to mean absent
     * instead.
     */
    int roleScopeId;
    boolean roleScopeIdSet;
    int roleId;
    boolean roleIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setRoleScopeId(int value) {
      this.roleScopeId = value;
      this.roleScopeIdSet = true;
    }
    @JsonProperty
    public void setRoleId(int value) {
      this.roleId = value;
      this.roleIdSet = true;
    }
    @JsonProperty
    public void setScopeId(int value) {
      this.scopeId = value;
      this.scopeIdSet = true;
    }
    @JsonProperty
    public void setApproved(boolean value) {
      this.approved = value;
      this.approvedSet = true;
    }
    @JsonProperty
    public void setAction(AuditAction value) {
      this.action = value;
    }
    @JsonProperty
    public void setActionAt(long value) {
      this.actionAt = value;
      this.actionAtSet = true;
    }
    @JsonProperty
    public void setAuthSource(String value) {
      this.authSource = value;
    }

    /**
     * These getters always throw. fromJson reads the adapter's fields directly instead.
     */
    @Override
    public int getRoleScopeId() { throw new UnsupportedOperationException(); }
    @Override
    public int getRoleId() { throw new UnsupportedOperationException(); }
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
   * @deprecated This creator is only for Jackson instantiation, use {@link #builder()}
   */
  @Deprecated
  @JsonCreator
  static RoleScopeAuditEgg fromJson(RoleScopeAuditEggJson json) {
    // Only properties seen in the JSON reach the builder. A missing required property therefore
    // surfaces as a BuildException from build(), and a missing approved takes the interface
    // default. An explicit JSON null for action or authSource is treated as missing.
    RoleScopeAuditEggBuilder builder = RoleScopeAuditEgg.builder();
    if (json.roleScopeIdSet) {
      builder.withRoleScopeId(json.roleScopeId);
    }
    if (json.roleIdSet) {
      builder.withRoleId(json.roleId);
    }
    if (json.scopeIdSet) {
      builder.withScopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.withApproved(json.approved);
    }
    if (json.action != null) {
      builder.withAction(json.action);
    }
    if (json.actionAtSet) {
      builder.withActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.withAuthSource(json.authSource);
    }
    return builder.build();
  }

  /**
   * @return A new immutable RoleScopeAuditEgg instance
   */
  public static RoleScopeAuditEgg copyOf(RoleScopeAuditEggValue instance) {
    // An existing RoleScopeAuditEgg is returned as is, since it is already immutable. Any other
    // implementation is copied through the builder and must supply every required attribute.
    if (instance instanceof RoleScopeAuditEgg) {
      return (RoleScopeAuditEgg) instance;
    }
    return RoleScopeAuditEgg.builder()
        .fromRoleScopeAuditEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleScopeAuditEgg RoleScopeAuditEgg}.
   * <pre>
   * RoleScopeAuditEgg.builder()
   *    .withRoleScopeId(int) // required {@link RoleScopeAuditEggValue#getRoleScopeId() roleScopeId}
   *    .withRoleId(int) // required {@link RoleScopeAuditEggValue#getRoleId() roleId}
   *    .withScopeId(int) // required {@link RoleScopeAuditEggValue#getScopeId() scopeId}
   *    .withApproved(boolean) // optional {@link RoleScopeAuditEggValue#isApproved() approved}
   *    .withAction(com.hubspot.content.AuditAction) // required {@link RoleScopeAuditEggValue#getAction() action}
   *    .withActionAt(long) // required {@link RoleScopeAuditEggValue#getActionAt() actionAt}
   *    .withAuthSource(String) // required {@link RoleScopeAuditEggValue#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new RoleScopeAuditEgg builder
   */
  public static RoleScopeAuditEggBuilder builder() {
    return new RoleScopeAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link RoleScopeAuditEgg RoleScopeAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RoleScopeAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RoleScopeAuditEggBuilder {

    private static final long ROLE_SCOPE_ID_BIT = 0x1L;
    private static final long ROLE_ID_BIT = 0x2L;
    private static final long SCOPE_ID_BIT = 0x4L;
    private static final long ACTION_BIT = 0x8L;
    private static final long ACTION_AT_BIT = 0x10L;
    private static final long AUTH_SOURCE_BIT = 0x20L;
    /**
     * APPROVED_BIT reuses 0x1 but is tested only against optBits, so it never collides with
     * ROLE_SCOPE_ID_BIT in initBits.
     */
    private static final long APPROVED_BIT = 0x1L;

    /**
     * One bit per required attribute, 0x1 through 0x20, so six bits give 0x3f. Each required
     * setter clears its bit and build accepts only zero. Approved has no bit here because it is
     * optional.
     */
    private long initBits = 0x3fL;
    private long optBits;

    private int roleScopeId;
    private int roleId;
    private int scopeId;
    private boolean approved;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private RoleScopeAuditEggBuilder() {
    }

    /**
     * Copy abstract value type AuditRecord attributes into builder.
     * @see #fromRoleScopeAuditEgg(RoleScopeAuditEggValue)
     */
    public final RoleScopeAuditEggBuilder fromAuditable(AuditRecord instance) {
      // Copies only actionAt, action and authSource unless the object also implements RoleScopeRef
      // or RoleScopeData. The remaining attributes must be set separately before build.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copy abstract value type RoleScopeRef attributes into builder.
     * @see #fromRoleScopeAuditEgg(RoleScopeAuditEggValue)
     */
    public final RoleScopeAuditEggBuilder fromRoleScopeAudit(RoleScopeRef instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Copy abstract value type RoleScopeData attributes into builder.
     * @see #fromRoleScopeAuditEgg(RoleScopeAuditEggValue)
     */
    public final RoleScopeAuditEggBuilder fromScoped(RoleScopeData instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleScopeAuditEgg} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder fromRoleScopeAuditEgg(RoleScopeAuditEggValue instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Each instanceof block copies the attributes of one interface. An object matching several
     * fills them all, and later calls overwrite earlier values. RoleScopeRef extends both
     * AuditRecord and RoleScopeData, so a RoleScopeRef sets every required attribute plus
     * approved. A null action or authSource from the source throws NullPointerException partway,
     * leaving earlier attributes set.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        withActionAt(instance.getActionAt());
        withAction(instance.getAction());
        withAuthSource(instance.getAuthSource());
      }
      if (object instanceof RoleScopeRef) {
        RoleScopeRef instance = (RoleScopeRef) object;
        withRoleScopeId(instance.getRoleScopeId());
      }
      if (object instanceof RoleScopeData) {
        RoleScopeData instance = (RoleScopeData) object;
        withScopeId(instance.getScopeId());
        withApproved(instance.isApproved());
        withRoleId(instance.getRoleId());
      }
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getRoleScopeId() roleScopeId} attribute.
     * @param roleScopeId The value for roleScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withRoleScopeId(int roleScopeId) {
      this.roleScopeId = roleScopeId;
      // Clearing the bit records that roleScopeId was set. Repeated calls are harmless and the
      // last value wins.
      initBits &= ~ROLE_SCOPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withRoleId(int roleId) {
      this.roleId = roleId;
      initBits &= ~ROLE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~SCOPE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#isApproved() approved} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link RoleScopeAuditEggValue#isApproved() approved}.</em>
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withApproved(boolean approved) {
      this.approved = approved;
      // Sets a bit in optBits rather than clearing one in initBits, so build never requires
      // approved, yet an explicit false still overrides the default.
      optBits |= APPROVED_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withAction(AuditAction action) {
      // The null check runs before the bit is cleared, so a rejected null leaves action still
      // counted as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeAuditEggValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleScopeAuditEggBuilder withAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Builds a new {@link RoleScopeAuditEgg RoleScopeAuditEgg}.
     * @return An immutable instance of RoleScopeAuditEgg
     * @throws BuildException if any required attributes are missing
     */
    public RoleScopeAuditEgg build() throws BuildException {
      // The check runs before construction, so no instance is ever made with a required attribute
      // missing. A failed build leaves the builder unchanged, and it can be reused.
      checkRequiredAttributes();
      return new RoleScopeAuditEgg(this);
    }

    private boolean isApprovedSet() {
      return (optBits & APPROVED_BIT) != 0;
    }

    private boolean isRoleScopeIdUnset() {
      return (initBits & ROLE_SCOPE_ID_BIT) != 0;
    }

    private boolean isRoleIdUnset() {
      return (initBits & ROLE_ID_BIT) != 0;
    }

    private boolean isScopeIdUnset() {
      return (initBits & SCOPE_ID_BIT) != 0;
    }

    private boolean isActionUnset() {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean isActionAtUnset() {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean isAuthSourceUnset() {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    /**
     * Any remaining bit means some required attribute was never set.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order. Example: with only roleId and action set,
     * initBits is 0x3f & ~0x2 & ~0x8 = 0x35, so the message lists roleScopeId, scopeId, actionAt
     * and authSource.
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isRoleScopeIdUnset()) attributes.add("roleScopeId");
      if (isRoleIdUnset()) attributes.add("roleId");
      if (isScopeIdUnset()) attributes.add("scopeId");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      return "Cannot build RoleScopeAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
