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
 * Immutable record holding role-scope values plus action, actionAt and authSource. Every attribute
 * except approved is required.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
@SuppressWarnings({"all"})
public final class RoleScopeAudit implements RoleScopeAuditData {

  private final int roleScopeId;
  private final int roleId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  private RoleScopeAudit(RoleScopeAudit.Builder builder) {
    this.roleScopeId = builder.roleScopeId;
    this.roleId = builder.roleId;
    this.scopeId = builder.scopeId;
    this.action = builder.action;
    this.actionAt = builder.actionAt;
    this.authSource = builder.authSource;
    this.id = builder.id;
    // approved falls back to the interface default when the builder never set it.
    this.approved = builder.isApprovedSet()
        ? builder.approved
        : RoleScopeAuditData.super.isApproved();
  }

  // Used only by the with* methods. Callers must pass a non-null action and authSource, because
  // equals and hashCode dereference both.
  private RoleScopeAudit(
      int roleScopeId,
      int roleId,
      int scopeId,
      boolean approved,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.roleScopeId = roleScopeId;
    this.roleId = roleId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  @JsonProperty
  @Override
  public int getRoleScopeId() {
    return roleScopeId;
  }

  @JsonProperty
  @Override
  public int getRoleId() {
    return roleId;
  }

  @JsonProperty
  @Override
  public int getScopeId() {
    return scopeId;
  }

  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
  }

  @JsonProperty
  @Override
  public AuditAction getAction() {
    return action;
  }

  @JsonProperty
  @Override
  public long getActionAt() {
    return actionAt;
  }

  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  public final RoleScopeAudit withRoleScopeId(int newRoleScopeId) {
    // Returning this on an equal value keeps identity; the same holds for the other with* methods.
    if (this.roleScopeId == newRoleScopeId) return this;
    return new RoleScopeAudit(
        newRoleScopeId,
        this.roleId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withRoleId(int newRoleId) {
    if (this.roleId == newRoleId) return this;
    return new RoleScopeAudit(
        this.roleScopeId,
        newRoleId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withScopeId(int newScopeId) {
    if (this.scopeId == newScopeId) return this;
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        newScopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withApproved(boolean newApproved) {
    if (this.approved == newApproved) return this;
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        this.scopeId,
        newApproved,
        this.action,
        this.actionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withAction(AuditAction newAction) {
    // The value is compared by reference before the null check. Passing the current action returns
    // this, and passing null throws NullPointerException.
    if (this.action == newAction) return this;
    AuditAction newValue = Objects.requireNonNull(newAction, "action");
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        this.scopeId,
        this.approved,
        newValue,
        this.actionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withActionAt(long newActionAt) {
    if (this.actionAt == newActionAt) return this;
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        this.scopeId,
        this.approved,
        this.action,
        newActionAt,
        this.authSource,
        this.id);
  }

  public final RoleScopeAudit withAuthSource(String newAuthSource) {
    // authSource is never null in a built instance, so equals(null) is false and the next line
    // throws NullPointerException.
    if (this.authSource.equals(newAuthSource)) return this;
    String newValue = Objects.requireNonNull(newAuthSource, "authSource");
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        newValue,
        this.id);
  }

  public final RoleScopeAudit withId(int newId) {
    if (this.id == newId) return this;
    return new RoleScopeAudit(
        this.roleScopeId,
        this.roleId,
        this.scopeId,
        this.approved,
        this.action,
        this.actionAt,
        this.authSource,
        newId);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RoleScopeAudit
        && equalTo((RoleScopeAudit) another);
  }

  private boolean equalTo(RoleScopeAudit another) {
    // action and authSource are dereferenced without null checks; the builder and the with*
    // methods guarantee both are non-null.
    return roleScopeId == another.roleScopeId
        && roleId == another.roleId
        && scopeId == another.scopeId
        && approved == another.approved
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Same h = h * 17 + field scheme as RoleScope, wrapping on overflow. Long.hashCode folds the
    // two halves of actionAt, so 1L << 32 hashes to 1, the same as 1L.
    int h = 31;
    h = h * 17 + roleScopeId;
    h = h * 17 + roleId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "RoleScopeAudit{roleScopeId=" + roleScopeId + ", roleId=" + roleId + ", scopeId=" + scopeId + ", approved=" + approved + ", action=" + action + ", actionAt=" + actionAt + ", authSource=" + authSource + ", id=" + id + "}";
  }

  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleScopeAuditJsonDelegate implements RoleScopeAuditData {

    /**
     * Primitives carry Set flags, while action and authSource use null to mean absent. A JSON null
     * for either is therefore treated as missing.
     */
    int roleScopeId;
    boolean roleScopeIdSet;
    int roleId;
    boolean roleIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;

    @Nullable
    AuditAction action;
    long actionAt;
    boolean actionAtSet;

    @Nullable
    String authSource;
    int id;
    boolean idSet;

    @JsonProperty
    public void setRoleScopeId(int roleScopeId) {
      this.roleScopeId = roleScopeId; 
      this.roleScopeIdSet = true;
    }

    @JsonProperty
    public void setRoleId(int roleId) {
      this.roleId = roleId; 
      this.roleIdSet = true;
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

    @JsonProperty
    public void setAction(AuditAction action) {
      // No flag here: null stays the absent marker that fromJson checks.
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

    /**
     * The delegate only holds bound values; every accessor throws.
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }
    
  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonCreator
  static RoleScopeAudit fromJson(RoleScopeAuditJsonDelegate delegate) {
    // A missing required property, including action or authSource given as null, makes build()
    // throw BuildException naming it. approved falls back to the default when absent.
    RoleScopeAudit.Builder builder = builder();
    if (delegate.roleScopeIdSet) {
      builder.roleScopeId(delegate.roleScopeId);
    }
    if (delegate.roleIdSet) {
      builder.roleId(delegate.roleId);
    }
    if (delegate.scopeIdSet) {
      builder.scopeId(delegate.scopeId);
    }
    if (delegate.approvedSet) {
      builder.approved(delegate.approved);
    }
    if (delegate.action != null) {
      builder.action(delegate.action);
    }
    if (delegate.actionAtSet) {
      builder.actionAt(delegate.actionAt);
    }
    if (delegate.authSource != null) {
      builder.authSource(delegate.authSource);
    }
    if (delegate.idSet) {
      builder.id(delegate.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleScopeAuditData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleScopeAudit instance
   */
  public static RoleScopeAudit copyOf(RoleScopeAuditData instance) {
    // A null argument is not an instance of RoleScopeAudit and fails in fromAuditData with
    // NullPointerException.
    if (instance instanceof RoleScopeAudit) {
      return (RoleScopeAudit) instance;
    }
    return RoleScopeAudit.builder()
        .fromAuditData(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleScopeAudit RoleScopeAudit}.
   * @return A new RoleScopeAudit builder
   */
  public static RoleScopeAudit.Builder builder() {
    return new RoleScopeAudit.Builder();
  }

  /**
   * Builds instances of type {@link RoleScopeAudit RoleScopeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    /**
     * Seven required bits, with initBits starting at 0x7f. APPROVED_SET_BIT shares 0x1 with
     * INIT_BIT_ROLE_SCOPE_ID but lives in optBits, so the two never collide.
     */
    private static final long INIT_BIT_ROLE_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_ROLE_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_ACTION = 0x8L;
    private static final long INIT_BIT_ACTION_AT = 0x10L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x20L;
    private static final long INIT_BIT_ID = 0x40L;
    private static final long APPROVED_SET_BIT = 0x1L;
    private long initBits = 0x7fL;
    private long optBits;

    private int roleScopeId;
    private int roleId;
    private int scopeId;
    private boolean approved;
    @Nullable
    private AuditAction action;
    private long actionAt;
    @Nullable
    private String authSource;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditView(AuditRecord instance) {
      // The cast reaches the private from(Object), which copies from every interface the instance
      // implements.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleScopeRef} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleScopeRef(RoleScopeRef instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleScopeData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleScopeData(RoleScopeData instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentified(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleScopeAuditData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditData(RoleScopeAuditData instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Each branch runs independently, so one object may fill attributes from several interfaces.
     * The attribute groups do not overlap, so no branch overwrites another.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // actionAt is set before action and authSource. A null from the source for either of those
        // throws NullPointerException and leaves the builder partly filled.
        actionAt(instance.getActionAt());
        action(instance.getAction());
        authSource(instance.getAuthSource());
      }
      if (object instanceof RoleScopeRef) {
        RoleScopeRef instance = (RoleScopeRef) object;
        roleScopeId(instance.getRoleScopeId());
      }
      if (object instanceof RoleScopeData) {
        RoleScopeData instance = (RoleScopeData) object;
        scopeId(instance.getScopeId());
        approved(instance.isApproved());
        roleId(instance.getRoleId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link RoleScopeRef#getRoleScopeId() roleScopeId} attribute.
     * @param roleScopeId The value for roleScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder roleScopeId(int roleScopeId) {
      this.roleScopeId = roleScopeId;
      initBits &= ~INIT_BIT_ROLE_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeData#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder roleId(int roleId) {
      this.roleId = roleId;
      initBits &= ~INIT_BIT_ROLE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeData#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder scopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeData#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder approved(boolean approved) {
      this.approved = approved;
      optBits |= APPROVED_SET_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder action(AuditAction action) {
      // Checked at set time so a built instance never holds a null action.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder actionAt(long actionAt) {
      // Any long is accepted, including negative values.
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder authSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link RoleScopeAudit RoleScopeAudit}.
     * @return An immutable instance of RoleScopeAudit
     * @throws BuildException if a required attribute is not set
     */
    public RoleScopeAudit build() throws BuildException {
      // Runs before the constructor so the constructor never sees an incomplete builder.
      checkRequiredAttributes();
      return new RoleScopeAudit(this);
    }

    private boolean isApprovedSet() {
      return (optBits & APPROVED_SET_BIT) != 0;
    }

    private boolean isRoleScopeIdSet() {
      return (initBits & INIT_BIT_ROLE_SCOPE_ID) == 0;
    }

    private boolean isRoleIdSet() {
      return (initBits & INIT_BIT_ROLE_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean isActionSet() {
      return (initBits & INIT_BIT_ACTION) == 0;
    }

    private boolean isActionAtSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0;
    }

    private boolean isAuthSourceSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0;
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // A nonzero value means at least one required attribute is missing.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names follow a fixed order. For example, a builder with only id and action set
      // reports "[roleScopeId, roleId, scopeId, actionAt, authSource]".
      if (!isRoleScopeIdSet()) attributes.add("roleScopeId");
      if (!isRoleIdSet()) attributes.add("roleId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build RoleScopeAudit, some of required attributes are not set " + attributes;
    }
  }
}
