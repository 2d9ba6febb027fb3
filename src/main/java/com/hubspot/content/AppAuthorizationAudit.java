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
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AppAuthorizationAuditView}.
 * <p>Use the builder to create immutable instances:
 * {@code AppAuthorizationAudit.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@javax.annotation.concurrent.Immutable
public final class AppAuthorizationAudit implements AppAuthorizationAuditView {
  /**
   * All six attributes are required: a built instance never has unset ids or timestamp, and source
   * and action are never null.
   */
  private final int portalId;
  private final int appId;
  private final int userId;
  private final AuditSource source;
  private final AuditAction2 action;
  private final long actionAt;

  /**
   * Reached only through the builder, the with* methods and fromJson. Those run the
   * required-attribute and null checks first, so values are stored as given.
   */
  private AppAuthorizationAudit(
      int portalId,
      int appId,
      int userId,
      AuditSource source,
      AuditAction2 action,
      long actionAt) {
    this.portalId = portalId;
    this.appId = appId;
    this.userId = userId;
    this.source = source;
    this.action = action;
    this.actionAt = actionAt;
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public int getPortalId() {
    return portalId;
  }

  /**
   * @return The value of the {@code appId} attribute
   */
  @JsonProperty
  @Override
  public int getAppId() {
    return appId;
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
   * @return The value of the {@code source} attribute
   */
  @JsonProperty
  @Override
  public AuditSource getSource() {
    return source;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction2 getAction() {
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
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withPortalId(int value) {
    // Compares primitives, so an unchanged value returns this same instance instead of an equal
    // copy.
    if (this.portalId == value) return this;
    return new AppAuthorizationAudit(value, this.appId, this.userId, this.source, this.action, this.actionAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getAppId() appId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for appId
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withAppId(int value) {
    if (this.appId == value) return this;
    return new AppAuthorizationAudit(this.portalId, value, this.userId, this.source, this.action, this.actionAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withUserId(int value) {
    if (this.userId == value) return this;
    return new AppAuthorizationAudit(this.portalId, this.appId, value, this.source, this.action, this.actionAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getSource() source} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withSource(AuditSource value) {
    // Identity comparison is enough because the values are enum constants. A null argument never
    // matches the non-null source, so it reaches requireNonNull and throws NullPointerException
    // with message "source".
    if (this.source == value) return this;
    AuditSource newValue = Objects.requireNonNull(value, "source");
    return new AppAuthorizationAudit(this.portalId, this.appId, this.userId, newValue, this.action, this.actionAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getAction() action} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withAction(AuditAction2 value) {
    // Same rule as withSource: enum identity check first, then null is rejected with message
    // "action".
    if (this.action == value) return this;
    AuditAction2 newValue = Objects.requireNonNull(value, "action");
    return new AppAuthorizationAudit(this.portalId, this.appId, this.userId, this.source, newValue, this.actionAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AppAuthorizationAuditView#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final AppAuthorizationAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new AppAuthorizationAudit(this.portalId, this.appId, this.userId, this.source, this.action, value);
  }

  /**
   * This instance is equal to all instances of {@code AppAuthorizationAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity shortcut skips the field comparison; instanceof also rejects null and
    // subclasses, which cannot exist because the class is final.
    if (this == another) return true;
    return another instanceof AppAuthorizationAudit
        && equalTo((AppAuthorizationAudit) another);
  }

  private boolean equalTo(AppAuthorizationAudit another) {
    // source and action are non-null in every built instance, so calling equals on them cannot
    // throw.
    return portalId == another.portalId
        && appId == another.appId
        && userId == another.userId
        && source.equals(another.source)
        && action.equals(another.action)
        && actionAt == another.actionAt;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code appId}, {@code userId}, {@code source}, {@code action}, {@code actionAt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, and each attribute is folded in with multiplier 17; int overflow wraps silently.
    // For example, portalId 1 then appId 2 gives 31*17+1 = 528, then 528*17+2 = 8978.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + appId;
    h = h * 17 + userId;
    // Enum hashCode is identity-based, so this hash can differ between JVM runs and must not be
    // persisted or compared across processes.
    h = h * 17 + source.hashCode();
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the upper and lower 32 bits, so timestamps differing only in high bits
    // still change the hash.
    h = h * 17 + Long.hashCode(actionAt);
    return h;
  }

  /**
   * Prints the immutable value {@code AppAuthorizationAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AppAuthorizationAudit{"
        + "portalId=" + portalId
        + ", appId=" + appId
        + ", userId=" + userId
        + ", source=" + source
        + ", action=" + action
        + ", actionAt=" + actionAt
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AppAuthorizationAuditJson implements AppAuthorizationAuditView {
    int portalId;
    /**
     * The *Set flags separate an absent property from the primitive default 0. Without them, a
     * missing portalId would be built as 0 instead of failing.
     */
    boolean portalIdSet;
    int appId;
    boolean appIdSet;
    int userId;
    boolean userIdSet;
    /**
     * Reference attributes need no flag: null means absent, and an explicit JSON null counts as
     * absent too.
     */
    @Nullable AuditSource source;
    @Nullable AuditAction2 action;
    long actionAt;
    boolean actionAtSet;
    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }
    @JsonProperty
    public void setAppId(int appId) {
      this.appId = appId;
      this.appIdSet = true;
    }
    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }
    @JsonProperty
    public void setSource(AuditSource source) {
      this.source = source;
    }
    @JsonProperty
    public void setAction(AuditAction2 action) {
      this.action = action;
    }
    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.actionAtSet = true;
    }
    /**
     * The getters exist only to satisfy the interface. The holder is never read as a view, and any
     * such read throws UnsupportedOperationException.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }
    @Override
    public int getAppId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public AuditSource getSource() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction2 getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copies only the properties that were present. build() then throws BuildException naming every
   * missing attribute instead of filling in defaults.
   */
  @Deprecated
  @JsonCreator
  static AppAuthorizationAudit fromJson(AppAuthorizationAuditJson json) {
    AppAuthorizationAuditBuilder builder = AppAuthorizationAudit.builder();
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    if (json.appIdSet) {
      builder.setAppId(json.appId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    // An explicit null source is skipped here, so it surfaces as a BuildException listing "source"
    // rather than a NullPointerException.
    if (json.source != null) {
      builder.setSource(json.source);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.actionAtSet) {
      builder.setActionAt(json.actionAt);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AppAuthorizationAuditView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AppAuthorizationAudit instance
   */
  public static AppAuthorizationAudit from(AppAuthorizationAuditView instance) {
    // An instance that is already immutable is returned without copying. Any other view is read
    // through all six getters, so passing the JSON holder throws UnsupportedOperationException.
    if (instance instanceof AppAuthorizationAudit) {
      return (AppAuthorizationAudit) instance;
    }
    return AppAuthorizationAudit.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AppAuthorizationAudit AppAuthorizationAudit}.
   * @return A new AppAuthorizationAudit builder
   */
  public static AppAuthorizationAuditBuilder builder() {
    return new AppAuthorizationAuditBuilder();
  }

  /**
   * Builds instances of type {@link AppAuthorizationAudit AppAuthorizationAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AppAuthorizationAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AppAuthorizationAuditBuilder {
    /**
     * Each attribute owns one bit of initBits. Setting an attribute clears its bit, and build
     * succeeds only once initBits reaches 0.
     */
    private static final long PORTAL_ID_BIT = 0x1L;
    private static final long APP_ID_BIT = 0x2L;
    private static final long USER_ID_BIT = 0x4L;
    private static final long SOURCE_BIT = 0x8L;
    private static final long ACTION_BIT = 0x10L;
    private static final long ACTION_AT_BIT = 0x20L;
    /**
     * 0x3f has the six low bits set, meaning nothing is set yet. For example, after setPortalId
     * and setSource, initBits is 0x3f & ~0x1 & ~0x8 = 0x36.
     */
    private long initBits = 0x3fL;

    private int portalId;
    private int appId;
    private int userId;
    /**
     * Null only while unset; the setters reject null.
     */
    private @Nullable AuditSource source;
    private @Nullable AuditAction2 action;
    private long actionAt;

    private AppAuthorizationAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AppAuthorizationAuditView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder copyFrom(AppAuthorizationAuditView instance) {
      // A null instance throws NullPointerException with message "instance". A null source or
      // action from the view throws in the matching setter.
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setAppId(instance.getAppId());
      setUserId(instance.getUserId());
      setSource(instance.getSource());
      setAction(instance.getAction());
      setActionAt(instance.getActionAt());
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getPortalId() portalId} attribute.
     * @param portalId The value for portalId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setPortalId(int portalId) {
      // Setting again is allowed: the last value wins and the bit stays cleared.
      this.portalId = portalId;
      initBits &= ~PORTAL_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getAppId() appId} attribute.
     * @param appId The value for appId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setAppId(int appId) {
      this.appId = appId;
      initBits &= ~APP_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~USER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getSource() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setSource(AuditSource source) {
      // Null is rejected before the bit is cleared, so a failed call leaves source counted as
      // missing.
      this.source = Objects.requireNonNull(source, "source");
      initBits &= ~SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setAction(AuditAction2 action) {
      // Same ordering as setSource: a null action leaves ACTION_BIT set.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AppAuthorizationAuditView#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AppAuthorizationAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Builds a new {@link AppAuthorizationAudit AppAuthorizationAudit}.
     * @return An immutable instance of AppAuthorizationAudit
     * @throws BuildException if any required attributes are missing
     */
    public AppAuthorizationAudit build() throws BuildException {
      // The check runs before construction, so no instance ever exists with a null enum or an
      // unset id. Builder state is not reset, so a second build returns an equal new instance.
      checkRequiredAttributes();
      return new AppAuthorizationAudit(
          portalId, 
          appId, 
          userId, 
          source, 
          action, 
          actionAt);
    }

    private boolean isPortalIdSet() {
      return (initBits & PORTAL_ID_BIT) == 0;
    }

    private boolean isAppIdSet() {
      return (initBits & APP_ID_BIT) == 0;
    }

    private boolean isUserIdSet() {
      return (initBits & USER_ID_BIT) == 0;
    }

    private boolean isSourceSet() {
      return (initBits & SOURCE_BIT) == 0;
    }

    private boolean isActionSet() {
      return (initBits & ACTION_BIT) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & ACTION_AT_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Names are listed in declaration order. For example, initBits 0x36 gives "[appId, userId,
     * action, actionAt]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAppIdSet()) attributes.add("appId");
      if (!isUserIdSet()) attributes.add("userId");
      if (!isSourceSet()) attributes.add("source");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      return "Cannot build AppAuthorizationAudit, some of required attributes are not set " + attributes;
    }
  }
}
