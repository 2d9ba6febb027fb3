package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value for one audit record. Every field is final, and action, source and reason are
 * never null once built because the builder and the with-methods reject null for them. authSource
 * is the only attribute that may be absent. Two instances are equal when all fourteen attribute
 * values match.
 */
@Immutable
@SuppressFBWarnings
@ParametersAreNonnullByDefault
public final class PermissionsAudit implements PermissionsAuditView {
  private final int id;
  private final long actionAt;
  private final String action;
  private final String source;
  private final String reason;
  /**
   * Held as a nullable String rather than an Optional. Null means absent: the getter wraps it,
   * equality and hashing treat null as a value, and toString leaves it out.
   */
  private final @Nullable String authSource;
  private final int permissionId;
  private final int userId;
  private final int roleId;
  private final int realmId;
  private final int hubId;
  private final boolean active;
  private final long createdAt;
  private final long expiresAt;

  /**
   * Performs no checks of its own. It is reached only from build(), which has already enforced
   * required attributes and non-null strings, and from the with-methods, which keep existing
   * values or check new ones. Arguments are positional and several share a type (seven ints, three
   * longs), so swapping two of them still compiles; keep the order identical at every call site.
   */
  private PermissionsAudit(
      int id,
      long actionAt,
      String action,
      String source,
      String reason,
      @Nullable String authSource,
      int permissionId,
      int userId,
      int roleId,
      int realmId,
      int hubId,
      boolean active,
      long createdAt,
      long expiresAt) {
    this.id = id;
    this.actionAt = actionAt;
    this.action = action;
    this.source = source;
    this.reason = reason;
    this.authSource = authSource;
    this.permissionId = permissionId;
    this.userId = userId;
    this.roleId = roleId;
    this.realmId = realmId;
    this.hubId = hubId;
    this.active = active;
    this.createdAt = createdAt;
    this.expiresAt = expiresAt;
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
   * @return The value of the {@code actionAt} attribute
   */
  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public String getAction() {
    return action;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @JsonProperty
  @Override
  public String getSource() {
    return source;
  }

  /**
   * @return The value of the {@code reason} attribute
   */
  @JsonProperty
  @Override
  public String getReason() {
    return reason;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getAuthSource() {
    // A null field gives Optional.empty(). A new Optional is produced on every call.
    return Optional.ofNullable(authSource);
  }

  /**
   * @return The value of the {@code permissionId} attribute
   */
  @JsonProperty
  @Override
  public int getPermissionId() {
    return permissionId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    return userId;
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
   * @return The value of the {@code realmId} attribute
   */
  @JsonProperty
  @Override
  public int getRealmId() {
    return realmId;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code active} attribute
   */
  @JsonProperty
  @Override
  public boolean isActive() {
    return active;
  }

  /**
   * @return The value of the {@code createdAt} attribute
   */
  @JsonProperty
  @Override
  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * @return The value of the {@code expiresAt} attribute
   */
  @JsonProperty
  @Override
  public long getExpiresAt() {
    return expiresAt;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withId(int value) {
    // An unchanged value returns this same instance instead of a copy, so callers may compare
    // references to detect a no-op.
    if (this.id == value) return this;
    return new PermissionsAudit(
        value,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getActionAt() actionAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new PermissionsAudit(
        this.id,
        value,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getAction() action} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withAction(String value) {
    // The equality test runs before the null check. Because this.action is never null,
    // equals(null) is false and requireNonNull then throws with the message "action". A null
    // argument is therefore always rejected.
    if (this.action.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "action");
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        newValue,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getSource() source} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withSource(String value) {
    if (this.source.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "source");
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        newValue,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getReason() reason} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for reason
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withReason(String value) {
    // Same order as withAction: a null reason fails in requireNonNull, never in the equality test.
    if (this.reason.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "reason");
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        newValue,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withAuthSource(@Nullable String value) {
    // Null is accepted here and clears authSource. Objects.equals treats two nulls as equal, so
    // clearing an already absent value returns this.
    @Nullable String newValue = value;
    if (Objects.equals(this.authSource, newValue)) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        newValue,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link PermissionsAuditView#getAuthSource() authSource} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for authSource
   * @return A modified copy of {@code this} object
   */
  public final PermissionsAudit withAuthSource(Optional<String> value) {
    // An empty Optional clears authSource, like passing null to the other overload. A null
    // Optional reference throws NullPointerException from orElse.
    @Nullable String newValue = value.orElse(null);
    if (Objects.equals(this.authSource, newValue)) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        newValue,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getPermissionId() permissionId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for permissionId
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withPermissionId(int value) {
    if (this.permissionId == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        value,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getUserId() userId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withUserId(int value) {
    if (this.userId == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        value,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getRoleId() roleId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for roleId
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withRoleId(int value) {
    if (this.roleId == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        value,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getRealmId() realmId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for realmId
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withRealmId(int value) {
    if (this.realmId == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        value,
        this.hubId,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getHubId() hubId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withHubId(int value) {
    if (this.hubId == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        value,
        this.active,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#isActive() active} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for active
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withActive(boolean value) {
    if (this.active == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        value,
        this.createdAt,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getCreatedAt() createdAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for createdAt
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withCreatedAt(long value) {
    if (this.createdAt == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        value,
        this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PermissionsAuditView#getExpiresAt() expiresAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expiresAt
   * @return A modified copy of the {@code this} object
   */
  public final PermissionsAudit withExpiresAt(long value) {
    if (this.expiresAt == value) return this;
    return new PermissionsAudit(
        this.id,
        this.actionAt,
        this.action,
        this.source,
        this.reason,
        this.authSource,
        this.permissionId,
        this.userId,
        this.roleId,
        this.realmId,
        this.hubId,
        this.active,
        this.createdAt,
        value);
  }

  /**
   * This instance is equal to all instances of {@code PermissionsAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // An identity match short-circuits the field-by-field comparison.
    if (this == another) return true;
    // instanceof is false for null and for any other PermissionsAuditView implementation. A view
    // is never equal to its copyOf result unless it already is a PermissionsAudit.
    return another instanceof PermissionsAudit
        && equalTo((PermissionsAudit) another);
  }

  private boolean equalTo(PermissionsAudit another) {
    // Covers all fourteen attributes: primitives with ==, the required strings with equals, and
    // authSource with Objects.equals because it may be null. It must cover the same attributes as
    // hashCode, or equal values could hash differently.
    return id == another.id
        && actionAt == another.actionAt
        && action.equals(another.action)
        && source.equals(another.source)
        && reason.equals(another.reason)
        && Objects.equals(authSource, another.authSource)
        && permissionId == another.permissionId
        && userId == another.userId
        && roleId == another.roleId
        && realmId == another.realmId
        && hubId == another.hubId
        && active == another.active
        && createdAt == another.createdAt
        && expiresAt == another.expiresAt;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code actionAt}, {@code action}, {@code source}, {@code reason}, {@code authSource}, {@code permissionId}, {@code userId}, {@code roleId}, {@code realmId}, {@code hubId}, {@code active}, {@code createdAt}, {@code expiresAt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and, for each attribute in declaration order, multiplies by 17 and adds that
    // attribute's hash. Int overflow wraps silently and is harmless here. Example: with id 5 the
    // first step gives 31 * 17 + 5 = 532, and that result is multiplied by 17 before actionAt's
    // hash is added.
    int h = 31;
    h = h * 17 + id;
    // Long.hashCode folds the high 32 bits into the low 32 bits, so timestamps that differ only in
    // the high bits still change the hash.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + action.hashCode();
    h = h * 17 + source.hashCode();
    h = h * 17 + reason.hashCode();
    // An absent authSource contributes 0.
    h = h * 17 + Objects.hashCode(authSource);
    h = h * 17 + permissionId;
    h = h * 17 + userId;
    h = h * 17 + roleId;
    h = h * 17 + realmId;
    h = h * 17 + hubId;
    // Boolean.hashCode gives 1231 for true and 1237 for false.
    h = h * 17 + Boolean.hashCode(active);
    h = h * 17 + Long.hashCode(createdAt);
    h = h * 17 + Long.hashCode(expiresAt);
    return h;
  }

  /**
   * Prints the immutable value {@code PermissionsAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Produces "PermissionsAudit{id=..., actionAt=..., ...}" with attributes in declaration order,
    // joined by ", ".
    StringBuilder builder = new StringBuilder("PermissionsAudit").append("{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("actionAt=").append(actionAt);
    builder.append(", ");
    builder.append("action=").append(action);
    builder.append(", ");
    builder.append("source=").append(source);
    builder.append(", ");
    builder.append("reason=").append(reason);
    // An absent authSource is omitted entirely rather than printed as null, so the separator goes
    // inside this branch.
    if (authSource != null) {
      builder.append(", ");
      builder.append("authSource=").append(authSource);
    }
    builder.append(", ");
    builder.append("permissionId=").append(permissionId);
    builder.append(", ");
    builder.append("userId=").append(userId);
    builder.append(", ");
    builder.append("roleId=").append(roleId);
    builder.append(", ");
    builder.append("realmId=").append(realmId);
    builder.append(", ");
    builder.append("hubId=").append(hubId);
    builder.append(", ");
    builder.append("active=").append(active);
    builder.append(", ");
    builder.append("createdAt=").append(createdAt);
    builder.append(", ");
    builder.append("expiresAt=").append(expiresAt);
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link PermissionsAuditView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PermissionsAudit instance
   */
  public static PermissionsAudit copyOf(PermissionsAuditView instance) {
    // An existing PermissionsAudit is returned as is, with no copy. Any other implementation is
    // read through all its accessors, so one whose getters throw, such as PermissionsAuditJson,
    // cannot be copied.
    if (instance instanceof PermissionsAudit) {
      return (PermissionsAudit) instance;
    }
    // from() sets every required attribute, so build() can fail here only if the source returns
    // null for action, source or reason. That fails in the setter with NullPointerException.
    return PermissionsAudit.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link PermissionsAudit PermissionsAudit}.
   * @return A new PermissionsAudit builder
   */
  public static PermissionsAuditBuilder builder() {
    return new PermissionsAuditBuilder();
  }

  /**
   * Builds instances of type {@link PermissionsAudit PermissionsAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PermissionsAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class PermissionsAuditBuilder {
    /**
     * One bit per required attribute, thirteen in all. authSource has no bit because it is
     * optional.
     */
    private static final long ID_BIT = 0x1L;
    private static final long ACTION_AT_BIT = 0x2L;
    private static final long ACTION_BIT = 0x4L;
    private static final long SOURCE_BIT = 0x8L;
    private static final long REASON_BIT = 0x10L;
    private static final long PERMISSION_ID_BIT = 0x20L;
    private static final long USER_ID_BIT = 0x40L;
    private static final long ROLE_ID_BIT = 0x80L;
    private static final long REALM_ID_BIT = 0x100L;
    private static final long HUB_ID_BIT = 0x200L;
    private static final long ACTIVE_BIT = 0x400L;
    private static final long CREATED_AT_BIT = 0x800L;
    private static final long EXPIRES_AT_BIT = 0x1000L;

    /**
     * 0x1fff has the thirteen low bits set, so every required attribute starts out missing. Each
     * setter clears its own bit, and build() demands zero. A new required attribute needs a new
     * bit and a wider mask, or it would never be reported as missing.
     */
    private long initBits = 0x1fffL;

    /**
     * The primitive defaults of 0 and false are placeholders. Only initBits records whether a
     * setter ran, so an explicit 0 counts as set and an untouched 0 does not.
     */
    private int id;
    private long actionAt;
    private @Nullable String action;
    private @Nullable String source;
    private @Nullable String reason;
    private @Nullable String authSource;
    private int permissionId;
    private int userId;
    private int roleId;
    private int realmId;
    private int hubId;
    private boolean active;
    private long createdAt;
    private long expiresAt;

    private PermissionsAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PermissionsAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder from(PermissionsAuditView instance) {
      // Every required attribute is overwritten from the instance. authSource is copied only when
      // present, so a value already set on this builder survives copying from an instance without
      // one.
      Objects.requireNonNull(instance, "instance");
      setId(instance.getId());
      setActionAt(instance.getActionAt());
      setAction(instance.getAction());
      setSource(instance.getSource());
      setReason(instance.getReason());
      Optional<String> authSourceOptional = instance.getAuthSource();
      if (authSourceOptional.isPresent()) {
        setAuthSource(authSourceOptional);
      }
      setPermissionId(instance.getPermissionId());
      setUserId(instance.getUserId());
      setRoleId(instance.getRoleId());
      setRealmId(instance.getRealmId());
      setHubId(instance.getHubId());
      setActive(instance.isActive());
      setCreatedAt(instance.getCreatedAt());
      setExpiresAt(instance.getExpiresAt());
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setId(int id) {
      this.id = id;
      // The bit is cleared after the assignment. A second call keeps the newer value, and the bit
      // stays clear.
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setAction(String action) {
      // requireNonNull throws before the bit is cleared, so a failed call leaves action counted as
      // missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getSource() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setSource(String source) {
      this.source = Objects.requireNonNull(source, "source");
      initBits &= ~SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getReason() reason} attribute.
     * @param reason The value for reason 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setReason(String reason) {
      this.reason = Objects.requireNonNull(reason, "reason");
      initBits &= ~REASON_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setAuthSource(@Nullable String authSource) {
      // No bit is cleared: build() succeeds whether or not authSource is ever set. Passing null
      // clears an earlier value.
      this.authSource = authSource;
      return this;
    }

    /**
     * Initializes the optional value {@link PermissionsAuditView#getAuthSource() authSource} to authSource.
     * @param authSource The value for authSource
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setAuthSource(Optional<String> authSource) {
      // An empty Optional clears any earlier value rather than leaving it in place.
      this.authSource = authSource.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getPermissionId() permissionId} attribute.
     * @param permissionId The value for permissionId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setPermissionId(int permissionId) {
      this.permissionId = permissionId;
      initBits &= ~PERMISSION_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~USER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setRoleId(int roleId) {
      this.roleId = roleId;
      initBits &= ~ROLE_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getRealmId() realmId} attribute.
     * @param realmId The value for realmId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setRealmId(int realmId) {
      this.realmId = realmId;
      initBits &= ~REALM_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~HUB_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#isActive() active} attribute.
     * @param active The value for active 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setActive(boolean active) {
      this.active = active;
      initBits &= ~ACTIVE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getCreatedAt() createdAt} attribute.
     * @param createdAt The value for createdAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      initBits &= ~CREATED_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link PermissionsAuditView#getExpiresAt() expiresAt} attribute.
     * @param expiresAt The value for expiresAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PermissionsAuditBuilder setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
      initBits &= ~EXPIRES_AT_BIT;
      return this;
    }

    /**
     * Builds a new {@link PermissionsAudit PermissionsAudit}.
     * @return An immutable instance of PermissionsAudit
     * @throws BuildException If a required attribute is not set
     */
    public PermissionsAudit build() throws BuildException {
      // Runs before the constructor, so an instance with a missing required attribute is never
      // created.
      checkRequiredAttributes();
      return new PermissionsAudit(id, actionAt, action, source, reason, authSource, permissionId, userId, roleId, realmId, hubId, active, createdAt, expiresAt);
    }

    private boolean isIdSet() {
      return (initBits & ID_BIT) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & ACTION_AT_BIT) == 0;
    }

    private boolean isActionSet() {
      return (initBits & ACTION_BIT) == 0;
    }

    private boolean isSourceSet() {
      return (initBits & SOURCE_BIT) == 0;
    }

    private boolean isReasonSet() {
      return (initBits & REASON_BIT) == 0;
    }

    private boolean isPermissionIdSet() {
      return (initBits & PERMISSION_ID_BIT) == 0;
    }

    private boolean isUserIdSet() {
      return (initBits & USER_ID_BIT) == 0;
    }

    private boolean isRoleIdSet() {
      return (initBits & ROLE_ID_BIT) == 0;
    }

    private boolean isRealmIdSet() {
      return (initBits & REALM_ID_BIT) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & HUB_ID_BIT) == 0;
    }

    private boolean isActiveSet() {
      return (initBits & ACTIVE_BIT) == 0;
    }

    private boolean isCreatedAtSet() {
      return (initBits & CREATED_AT_BIT) == 0;
    }

    private boolean isExpiresAtSet() {
      return (initBits & EXPIRES_AT_BIT) == 0;
    }

    /**
     * One comparison covers all thirteen bits. The message listing the names is built only on
     * failure.
     */
    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names follow bit order. Example: if only action and hubId were never set, the message ends
     * with "[action, hubId]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isIdSet()) attributes.add("id");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isActionSet()) attributes.add("action");
      if (!isSourceSet()) attributes.add("source");
      if (!isReasonSet()) attributes.add("reason");
      if (!isPermissionIdSet()) attributes.add("permissionId");
      if (!isUserIdSet()) attributes.add("userId");
      if (!isRoleIdSet()) attributes.add("roleId");
      if (!isRealmIdSet()) attributes.add("realmId");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isActiveSet()) attributes.add("active");
      if (!isCreatedAtSet()) attributes.add("createdAt");
      if (!isExpiresAtSet()) attributes.add("expiresAt");
      return "Cannot build PermissionsAudit, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Mutable holder that Jackson fills through the annotated setters. Field visibility is NONE, so
   * only the setters bind properties. It exists only to feed fromJson; its getters all throw, so
   * it must not be passed where a PermissionsAuditView is read.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class PermissionsAuditJson implements PermissionsAuditView {
    int id;
    /**
     * Primitive properties get a separate flag because a default 0 or false cannot be told apart
     * from a value present in the JSON. String properties use null for "not seen" instead.
     */
    boolean idSet;
    long actionAt;
    boolean actionAtSet;
    @Nullable String action;
    @Nullable String source;
    @Nullable String reason;
    /**
     * Starts empty, so JSON without an authSource property yields an absent value.
     */
    Optional<String> authSource = Optional.empty();
    int permissionId;
    boolean permissionIdSet;
    int userId;
    boolean userIdSet;
    int roleId;
    boolean roleIdSet;
    int realmId;
    boolean realmIdSet;
    int hubId;
    boolean hubIdSet;
    boolean active;
    boolean activeSet;
    long createdAt;
    boolean createdAtSet;
    long expiresAt;
    boolean expiresAtSet;

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }

    @JsonProperty
    public void setAction(String action) {
      this.action = action;
    }

    @JsonProperty
    public void setSource(String source) {
      this.source = source;
    }

    @JsonProperty
    public void setReason(String reason) {
      this.reason = reason;
    }

    @JsonProperty
    public void setAuthSource(Optional<String> authSource) {
      this.authSource = authSource;
    }

    @JsonProperty
    public void setPermissionId(int permissionId) {
      this.permissionId = permissionId;
      this.permissionIdSet = true;
    }

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    @JsonProperty
    public void setRoleId(int roleId) {
      this.roleId = roleId;
      this.roleIdSet = true;
    }

    @JsonProperty
    public void setRealmId(int realmId) {
      this.realmId = realmId;
      this.realmIdSet = true;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setActive(boolean active) {
      this.active = active;
      this.activeSet = true;
    }

    @JsonProperty
    public void setCreatedAt(long createdAt) {
      this.createdAt = createdAt;
      this.createdAtSet = true;
    }

    @JsonProperty
    public void setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
      this.expiresAtSet = true;
    }

    /**
     * Every accessor throws UnsupportedOperationException. Values leave this class only through
     * its fields in fromJson.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAction() { throw new UnsupportedOperationException(); }
    @Override
    public String getSource() { throw new UnsupportedOperationException(); }
    @Override
    public String getReason() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getAuthSource() { throw new UnsupportedOperationException(); }
    @Override
    public int getPermissionId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public int getRoleId() { throw new UnsupportedOperationException(); }
    @Override
    public int getRealmId() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isActive() { throw new UnsupportedOperationException(); }
    @Override
    public long getCreatedAt() { throw new UnsupportedOperationException(); }
    @Override
    public long getExpiresAt() { throw new UnsupportedOperationException(); }
  }

  /**
   * Jackson's entry point for deserializing PermissionsAudit. Only the properties actually seen
   * are passed to the builder, so a missing required property makes build() throw BuildException
   * naming it, rather than defaulting to 0, false or null.
   */
  @Deprecated
  @JsonCreator
  static PermissionsAudit fromJson(PermissionsAuditJson json) {
    PermissionsAuditBuilder builder = PermissionsAudit.builder();
    if (json.idSet) {
      builder.setId(json.id);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    // A missing or null JSON string leaves the attribute unset. The failure then comes from
    // build() listing the name, not from the setter's null check.
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.source != null) {
      builder.setSource(json.source);
    }
    if (json.reason != null) {
      builder.setReason(json.reason);
    }
    // Guards against the setter having stored a null Optional. In that case authSource stays
    // absent.
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    if (json.permissionIdSet) {
      builder.setPermissionId(json.permissionId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    if (json.roleIdSet) {
      builder.setRoleId(json.roleId);
    }
    if (json.realmIdSet) {
      builder.setRealmId(json.realmId);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.activeSet) {
      builder.setActive(json.active);
    }
    if (json.createdAtSet) {
      builder.setCreatedAt(json.createdAt);
    }
    if (json.expiresAtSet) {
      builder.setExpiresAt(json.expiresAt);
    }
    return builder.build();
  }
}
