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
 * Immutable value for a role audit entry that has no id yet. All reference fields are non-null:
 * the builder rejects null and requires all seven attributes before building, and the with-methods
 * reject null. That is why equals, hashCode and toString use fields without null checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RoleAuditEgg implements RoleAuditEggBase {
  private final int roleId;
  private final String name;
  private final String owner;
  private final String description;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * Private, so instances come only from the builder or the with-methods, which enforce the
   * non-null and all-set rules.
   */
  private RoleAuditEgg(int roleId, String name, String owner, String description, AuditAction action, long actionAt, String authSource) {
    this.roleId = roleId;
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code owner} attribute
   */
  @JsonProperty
  @Override
  public String getOwner() {
    return owner;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty
  @Override
  public String getDescription() {
    return description;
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
   * Copy the current immutable object with a value for the {@code roleId} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for roleId
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withRoleId(int value) {
    // Returning this on an equal value skips the allocation, so callers may get the same instance
    // back.
    if (this.roleId == value) {
      return this;
    }
    return new RoleAuditEgg(value, this.name, this.owner, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code name} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withName(String value) {
    // The equality test runs before the null check. A null value makes equals return false and
    // then reaches requireNonNull, which throws NullPointerException naming "name".
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new RoleAuditEgg(this.roleId, newValue, this.owner, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code owner} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withOwner(String value) {
    // Same order as withName: an equal value returns this, and null falls through and throws.
    if (this.owner.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "owner");
    return new RoleAuditEgg(this.roleId, this.name, newValue, this.description, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code description} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withDescription(String value) {
    // Same order as withName: an equal value returns this, and null falls through and throws.
    if (this.description.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "description");
    return new RoleAuditEgg(this.roleId, this.name, this.owner, newValue, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withAction(AuditAction value) {
    // This is a reference comparison, while equalTo uses equals. An equal but distinct AuditAction
    // still yields a new, equal copy. Null never matches the non-null field, so it reaches
    // requireNonNull and throws.
    if (this.action == value) {
      return this;
    }
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new RoleAuditEgg(this.roleId, this.name, this.owner, this.description, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withActionAt(long value) {
    if (this.actionAt == value) {
      return this;
    }
    return new RoleAuditEgg(this.roleId, this.name, this.owner, this.description, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object with a value for the {@code authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final RoleAuditEgg withAuthSource(String value) {
    // Same order as withName: an equal value returns this, and null falls through and throws.
    if (this.authSource.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authSource");
    return new RoleAuditEgg(this.roleId, this.name, this.owner, this.description, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code RoleAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Identity short-circuit. Only another RoleAuditEgg can be equal, so a different
    // RoleAuditEggBase implementation with the same values is not.
    if (this == another) {
      return true;
    }
    return another instanceof RoleAuditEgg
        && equalTo((RoleAuditEgg) another);
  }

  /**
   * Compares all seven attributes and must stay in step with hashCode.
   */
  private boolean equalTo(RoleAuditEgg another) {
    return roleId == another.roleId
        && name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code roleId}, {@code name}, {@code owner}, {@code description}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // h = h * 17 + value for each attribute, seeded with 31, with int overflow wrapping. For
    // example, roleId 5 gives 31 * 17 + 5 = 532 after the first step. An attribute added to
    // equalTo must be added here too.
    int h = 31;
    h = h * 17 + roleId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code RoleAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Values are concatenated unquoted, so commas inside strings cannot be told apart from
    // separators.
    return "RoleAuditEgg{"
        + "roleId=" + roleId
        + ", name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleAuditEggJson implements RoleAuditEggBase {
    /**
     * A flag marks whether roleId appeared, since an int cannot signal absence and a missing value
     * would otherwise look like 0.
     */
    int roleId;
    boolean roleIdSet;

    /**
     * Null means "not present" for reference attributes, so an explicit JSON null counts as
     * missing.
     */
    @Nullable String name;
    @Nullable String owner;
    @Nullable String description;
    @Nullable AuditAction action;
    /**
     * Same flag scheme as roleId, so a missing actionAt is not taken as 0.
     */
    long actionAt;
    boolean actionAtSet;

    @Nullable String authSource;
    @JsonProperty
    public void setRoleId(int roleId) {
      this.roleId = roleId;
      this.roleIdSet = true;
    }
    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty
    public void setOwner(String owner) {
      this.owner = owner;
    }
    @JsonProperty
    public void setDescription(String description) {
      this.description = description;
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
    @Override
    public int getRoleId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getOwner() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point. Only supplied properties reach the builder, so a missing or null property
   * makes build throw BuildException naming it.
   */
  @Deprecated
  @JsonCreator
  static RoleAuditEgg fromJson(RoleAuditEggJson json) {
    RoleAuditEgg.Builder builder = RoleAuditEgg.builder();
    if (json.roleIdSet) {
      builder.setRoleId(json.roleId);
    }
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.owner != null) {
      builder.setOwner(json.owner);
    }
    if (json.description != null) {
      builder.setDescription(json.description);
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
   * Creates an immutable copy of a {@link RoleAuditEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleAuditEgg instance
   */
  public static RoleAuditEgg copyOf(RoleAuditEggBase instance) {
    // An existing RoleAuditEgg is returned without copying. Other implementations are read through
    // their getters, and a null from any getter makes the builder setter throw
    // NullPointerException.
    if (instance instanceof RoleAuditEgg) {
      return (RoleAuditEgg) instance;
    }
    return RoleAuditEgg.builder()
        .fromRoleAuditEggBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleAuditEgg RoleAuditEgg}.
   * <pre>
   * RoleAuditEgg.builder()
   *    .setRoleId(int) // required {@link RoleAuditEggBase#getRoleId() roleId}
   *    .setName(String) // required {@link RoleAuditEggBase#getName() name}
   *    .setOwner(String) // required {@link RoleAuditEggBase#getOwner() owner}
   *    .setDescription(String) // required {@link RoleAuditEggBase#getDescription() description}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link RoleAuditEggBase#getAction() action}
   *    .setActionAt(long) // required {@link RoleAuditEggBase#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link RoleAuditEggBase#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new RoleAuditEgg builder
   */
  public static RoleAuditEgg.Builder builder() {
    return new RoleAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link RoleAuditEgg RoleAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all seven bits set, each setter clears
     * its bit, and build needs 0. A new attribute needs a new bit here and in the initial mask.
     */
    private static final long INIT_BIT_ROLE_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_OWNER = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    /**
     * For example, after setRoleId and setName: 0x7f & ~0x1 & ~0x2 = 0x7c, so five attributes
     * remain missing.
     */
    private long initBits = 0x7fL;

    private int roleId;
    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code RoleView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder fromOwnedNamed(RoleView instance) {
      // Checked first because from(Object) silently does nothing for null: instanceof is false.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder fromActionAudit(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleAuditBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder fromRoleAuditBase(RoleAuditBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleAuditEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder fromRoleAuditEggBase(RoleAuditEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Interfaces are tested independently, so one object can fill several groups. A
     * RoleAuditEggBase is a RoleView, AuditRecord and RoleAuditBase and fills all seven
     * attributes. Values already set are overwritten.
     */
    private void from(Object object) {
      if (object instanceof RoleView) {
        RoleView instance = (RoleView) object;
        setOwner(instance.getOwner());
        setName(instance.getName());
        setDescription(instance.getDescription());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof RoleAuditBase) {
        RoleAuditBase instance = (RoleAuditBase) object;
        setRoleId(instance.getRoleId());
      }
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setRoleId(int roleId) {
      // Repeated calls are allowed; the last value wins.
      this.roleId = roleId;
      initBits &= ~INIT_BIT_ROLE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setName(String name) {
      // Null is rejected before the bit is cleared, so a set bit is cleared only by a non-null
      // value.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAuditEgg.Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link RoleAuditEgg RoleAuditEgg}.
     * @return An immutable instance of RoleAuditEgg
     * @throws BuildException if any required attributes are missing
     */
    public RoleAuditEgg build() throws BuildException {
      // Checked first so the constructor never receives null references or default primitives for
      // unset attributes.
      checkRequiredAttributes();
      return new RoleAuditEgg(roleId, name, owner, description, action, actionAt, authSource);
    }

    private boolean roleIdUnset() {
      return (initBits & INIT_BIT_ROLE_ID) != 0;
    }

    private boolean nameUnset() {
      return (initBits & INIT_BIT_NAME) != 0;
    }

    private boolean ownerUnset() {
      return (initBits & INIT_BIT_OWNER) != 0;
    }

    private boolean descriptionUnset() {
      return (initBits & INIT_BIT_DESCRIPTION) != 0;
    }

    private boolean actionUnset() {
      return (initBits & INIT_BIT_ACTION) != 0;
    }

    private boolean actionAtUnset() {
      return (initBits & INIT_BIT_ACTION_AT) != 0;
    }

    private boolean authSourceUnset() {
      return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means an attribute was never set.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      // Names follow declaration order, e.g. "... not set [owner, authSource]".
      List<String> attributes = new ArrayList<>();
      if (roleIdUnset()) attributes.add("roleId");
      if (nameUnset()) attributes.add("name");
      if (ownerUnset()) attributes.add("owner");
      if (descriptionUnset()) attributes.add("description");
      if (actionUnset()) attributes.add("action");
      if (actionAtUnset()) attributes.add("actionAt");
      if (authSourceUnset()) attributes.add("authSource");
      return "Cannot build RoleAuditEgg, some of required attributes are not set " + attributes;
    }
  }
}
