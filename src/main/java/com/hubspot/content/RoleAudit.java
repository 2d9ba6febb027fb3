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
 * Immutable value for a role audit entry together with its id. Every reference field is non-null.
 * The builder rejects null values and refuses to build until all eight attributes are set, and the
 * with-methods reject null. That is why equals, hashCode and toString dereference fields without
 * checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RoleAudit implements RoleAuditWithId {
  private final int roleId;
  private final String name;
  private final String owner;
  private final String description;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Private, so instances come only from the builder or the with-methods, which are where the
   * non-null and all-set rules are enforced.
   */
  private RoleAudit(int roleId, String name, String owner, String description, AuditAction action, long actionAt, String authSource, int id) {
    this.roleId = roleId;
    this.name = name;
    this.owner = owner;
    this.description = description;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object with a value for the {@code roleId} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for roleId
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withRoleId(int value) {
    // Returning this when the value is equal avoids an allocation, so callers may get the very
    // same instance back.
    if (this.roleId == value) {
      return this;
    }
    return new RoleAudit(value, this.name, this.owner, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code name} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withName(String value) {
    // The equality test runs before the null check. A null value makes equals return false, so it
    // still reaches requireNonNull and throws NullPointerException naming "name" instead of being
    // ignored.
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "name");
    return new RoleAudit(this.roleId, newValue, this.owner, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code owner} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for owner
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withOwner(String value) {
    // Same order as withName: an equal value returns this, and null falls through to
    // requireNonNull and throws.
    if (this.owner.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "owner");
    return new RoleAudit(this.roleId, this.name, newValue, this.description, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code description} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withDescription(String value) {
    // Same order as withName: an equal value returns this, and null falls through to
    // requireNonNull and throws.
    if (this.description.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "description");
    return new RoleAudit(this.roleId, this.name, this.owner, newValue, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withAction(AuditAction value) {
    // This is a reference comparison, unlike the equals-based test in equalTo. A distinct but
    // equal AuditAction instance still produces a new copy, and that copy is equal to this. Null
    // never matches the non-null field, so it reaches requireNonNull and throws.
    if (this.action == value) {
      return this;
    }
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new RoleAudit(this.roleId, this.name, this.owner, this.description, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withActionAt(long value) {
    if (this.actionAt == value) {
      return this;
    }
    return new RoleAudit(this.roleId, this.name, this.owner, this.description, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withAuthSource(String value) {
    // Same order as withName: an equal value returns this, and null falls through to
    // requireNonNull and throws.
    if (this.authSource.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authSource");
    return new RoleAudit(this.roleId, this.name, this.owner, this.description, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object with a value for the {@code id} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final RoleAudit withId(int value) {
    if (this.id == value) {
      return this;
    }
    return new RoleAudit(this.roleId, this.name, this.owner, this.description, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code RoleAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Identity short-circuit. Otherwise only another RoleAudit can be equal, so a different
    // RoleAuditWithId implementation with the same values is never equal.
    if (this == another) {
      return true;
    }
    return another instanceof RoleAudit
        && equalTo((RoleAudit) another);
  }

  /**
   * Compares all eight attributes, including id, so two audits differing only in id are not equal.
   * This must cover the same attributes as hashCode.
   */
  private boolean equalTo(RoleAudit another) {
    return roleId == another.roleId
        && name.equals(another.name)
        && owner.equals(another.owner)
        && description.equals(another.description)
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code roleId}, {@code name}, {@code owner}, {@code description}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds each attribute in as h = h * 17 + value, starting from 31, and lets int overflow wrap.
    // For example, roleId 5 gives 31 * 17 + 5 = 532 after the first step. Any attribute added to
    // equalTo must be added here too, or equal objects could hash differently.
    int h = 31;
    h = h * 17 + roleId;
    h = h * 17 + name.hashCode();
    h = h * 17 + owner.hashCode();
    h = h * 17 + description.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the 64-bit value to an int by XOR of its upper and lower halves.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code RoleAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Values are concatenated as is, with no quoting or escaping, so a comma inside a name or
    // description is not distinguishable from a separator.
    return "RoleAudit{"
        + "roleId=" + roleId
        + ", name=" + name
        + ", owner=" + owner
        + ", description=" + description
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleAuditJson implements RoleAuditWithId {
    /**
     * An int cannot be null, so a separate flag records whether the property appeared. Without it,
     * a missing roleId would look like 0 and build instead of failing.
     */
    int roleId;
    boolean roleIdSet;

    /**
     * Reference attributes use null to mean "not present", so an explicit JSON null is treated the
     * same as an absent property.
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
    /**
     * Same flag scheme as roleId, so a missing id is not taken as 0.
     */
    int id;
    boolean idSet;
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
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson entry point. Only properties the JSON supplied reach the builder. Any missing or null
   * property leaves its bit set, and build throws BuildException listing the missing names instead
   * of producing a RoleAudit with null or default fields.
   */
  @Deprecated
  @JsonCreator
  static RoleAudit fromJson(RoleAuditJson json) {
    RoleAudit.Builder builder = RoleAudit.builder();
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleAuditWithId} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleAudit instance
   */
  public static RoleAudit copyOf(RoleAuditWithId instance) {
    // A RoleAudit is already immutable and is returned without copying. Any other implementation
    // is read through its getters, and a getter returning null makes the matching builder setter
    // throw NullPointerException.
    if (instance instanceof RoleAudit) {
      return (RoleAudit) instance;
    }
    return RoleAudit.builder()
        .fromRoleAuditWithId(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleAudit RoleAudit}.
   * <pre>
   * RoleAudit.builder()
   *    .setRoleId(int) // required {@link RoleAuditEggBase#getRoleId() roleId}
   *    .setName(String) // required {@link RoleAuditEggBase#getName() name}
   *    .setOwner(String) // required {@link RoleAuditEggBase#getOwner() owner}
   *    .setDescription(String) // required {@link RoleAuditEggBase#getDescription() description}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link RoleAuditEggBase#getAction() action}
   *    .setActionAt(long) // required {@link RoleAuditEggBase#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link RoleAuditEggBase#getAuthSource() authSource}
   *    .setId(int) // required {@link RoleAuditWithId#getId() id}
   *    .build();
   * </pre>
   * @return A new RoleAudit builder
   */
  public static RoleAudit.Builder builder() {
    return new RoleAudit.Builder();
  }

  /**
   * Builds instances of type {@link RoleAudit RoleAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. initBits starts with all eight bits set, and each setter
     * clears its own bit; build succeeds only at 0. A new attribute needs a new bit here and in
     * the initial mask.
     */
    private static final long INIT_BIT_ROLE_ID = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_OWNER = 0x4L;
    private static final long INIT_BIT_DESCRIPTION = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * For example, after setRoleId and setName: 0xff & ~0x1 & ~0x2 = 0xfc, so six attributes are
     * still reported missing.
     */
    private long initBits = 0xffL;

    private int roleId;
    private @Nullable String name;
    private @Nullable String owner;
    private @Nullable String description;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code RoleView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder fromOwnedNamed(RoleView instance) {
      // The null check comes first because from(Object) would otherwise do nothing: instanceof is
      // false for null, and the builder would be left unchanged.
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
    public final RoleAudit.Builder fromActionAudit(AuditRecord instance) {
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
    public final RoleAudit.Builder fromRoleAuditBase(RoleAuditBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleAuditWithId} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder fromRoleAuditWithId(RoleAuditWithId instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Each interface is tested independently rather than with else-if, so one object can fill
     * several groups. A RoleAuditWithId is a RoleView, AuditRecord, RoleAuditBase and Identifiable
     * at once and fills all eight attributes, while a RoleAuditBase fills all but id. Values
     * already set are overwritten.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setRoleId(int roleId) {
      // Setting a value again is allowed; the last value wins and the bit simply stays cleared.
      this.roleId = roleId;
      initBits &= ~INIT_BIT_ROLE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setName(String name) {
      // Null is rejected before the bit is cleared, so a reference attribute only counts as set
      // when it holds a non-null value.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getOwner() owner} attribute.
     * @param owner The value for owner 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setOwner(String owner) {
      this.owner = Objects.requireNonNull(owner, "owner");
      initBits &= ~INIT_BIT_OWNER;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getDescription() description} attribute.
     * @param description The value for description 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setDescription(String description) {
      this.description = Objects.requireNonNull(description, "description");
      initBits &= ~INIT_BIT_DESCRIPTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setAction(AuditAction action) {
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditEggBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleAuditWithId#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RoleAudit.Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link RoleAudit RoleAudit}.
     * @return An immutable instance of RoleAudit
     * @throws BuildException if any required attributes are missing
     */
    public RoleAudit build() throws BuildException {
      // Checked before construction so the private constructor never gets a null reference field
      // or a default 0 for an unset primitive.
      checkRequiredAttributes();
      return new RoleAudit(roleId, name, owner, description, action, actionAt, authSource, id);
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

    private boolean idUnset() {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      // Names follow declaration order. For example, missing name and id gives "... not set [name,
      // id]".
      List<String> attributes = new ArrayList<>();
      if (roleIdUnset()) attributes.add("roleId");
      if (nameUnset()) attributes.add("name");
      if (ownerUnset()) attributes.add("owner");
      if (descriptionUnset()) attributes.add("description");
      if (actionUnset()) attributes.add("action");
      if (actionAtUnset()) attributes.add("actionAt");
      if (authSourceUnset()) attributes.add("authSource");
      if (idUnset()) attributes.add("id");
      return "Cannot build RoleAudit, some of required attributes are not set " + attributes;
    }
  }
}
