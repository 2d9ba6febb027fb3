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
 * Immutable role-to-scope link carrying its own id. Instances come from the builder, from JSON or
 * from the with* copies, and fields never change after construction.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
@SuppressWarnings({"all"})
public final class RoleScope implements RoleScopeRecord {

  private final int roleId;
  private final int scopeId;
  private final boolean approved;
  private final int id;

  private RoleScope(RoleScope.Builder builder) {
    this.roleId = builder.roleId;
    this.scopeId = builder.scopeId;
    this.id = builder.id;
    // approved is optional. When the builder never set it, the interface default is used instead
    // of the builder field's false, so a changed default reaches new instances.
    this.approved = builder.isApprovedSet()
        ? builder.approved
        : RoleScopeRecord.super.isApproved();
  }

  // Used only by the with* methods, which already hold complete values, so no required-attribute
  // check runs here.
  private RoleScope(
      int roleId,
      int scopeId,
      boolean approved,
      int id) {
    this.roleId = roleId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.id = id;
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
  public int getId() {
    return id;
  }

  public final RoleScope withRoleId(int newRoleId) {
    // Returning this on an equal value keeps identity and skips an allocation. The same holds for
    // every with* method below.
    if (this.roleId == newRoleId) return this;
    return new RoleScope(
        newRoleId,
        this.scopeId,
        this.approved,
        this.id);
  }

  public final RoleScope withScopeId(int newScopeId) {
    if (this.scopeId == newScopeId) return this;
    return new RoleScope(
        this.roleId,
        newScopeId,
        this.approved,
        this.id);
  }

  public final RoleScope withApproved(boolean newApproved) {
    if (this.approved == newApproved) return this;
    return new RoleScope(
        this.roleId,
        this.scopeId,
        newApproved,
        this.id);
  }

  public final RoleScope withId(int newId) {
    if (this.id == newId) return this;
    return new RoleScope(
        this.roleId,
        this.scopeId,
        this.approved,
        newId);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RoleScope
        && equalTo((RoleScope) another);
  }

  private boolean equalTo(RoleScope another) {
    // id takes part in equality, so two links with the same role and scope but different ids are
    // unequal.
    return roleId == another.roleId
        && scopeId == another.scopeId
        && approved == another.approved
        && id == another.id;
  }

  @Override
  public int hashCode() {
    // Seed 31, then h = h * 17 + field in field order, wrapping on int overflow. Example: roleId
    // 1, scopeId 2, approved false (Boolean.hashCode gives 1237) and id 3 give 528, 8978 and
    // 153863, then 2615674.
    int h = 31;
    h = h * 17 + roleId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + id;
    return h;
  }

  @Override
  public String toString() {
    return "RoleScope{roleId=" + roleId + ", scopeId=" + scopeId + ", approved=" + approved + ", id=" + id + "}";
  }

  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleScopeJsonDelegate implements RoleScopeRecord {

    /**
     * Each value has a companion Set flag so that an absent JSON property stays distinct from 0 or
     * false. Field visibility is NONE, so Jackson binds only through the annotated setters.
     */
    int roleId;
    boolean roleIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    int id;
    boolean idSet;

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
    public void setId(int id) {
      this.id = id; 
      this.idSet = true;
    }

    /**
     * The delegate only holds bound values for fromJson; its accessors throw and it must never be
     * read as a record.
     */
    @Override
    public int getRoleId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }
    
  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonCreator
  static RoleScope fromJson(RoleScopeJsonDelegate delegate) {
    // Only present properties reach the builder. A missing roleId, scopeId or id makes build()
    // throw BuildException, and a missing approved falls back to the default.
    RoleScope.Builder builder = builder();
    if (delegate.roleIdSet) {
      builder.roleId(delegate.roleId);
    }
    if (delegate.scopeIdSet) {
      builder.scopeId(delegate.scopeId);
    }
    if (delegate.approvedSet) {
      builder.approved(delegate.approved);
    }
    if (delegate.idSet) {
      builder.id(delegate.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleScopeRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleScope instance
   */
  public static RoleScope copyOf(RoleScopeRecord instance) {
    // Already-immutable input is returned as is. A null argument is not an instance of RoleScope
    // and reaches fromRecord, which throws NullPointerException.
    if (instance instanceof RoleScope) {
      return (RoleScope) instance;
    }
    return RoleScope.builder()
        .fromRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleScope RoleScope}.
   * @return A new RoleScope builder
   */
  public static RoleScope.Builder builder() {
    return new RoleScope.Builder();
  }

  /**
   * Builds instances of type {@link RoleScope RoleScope}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    /**
     * Each required attribute owns one bit in initBits, which starts with all three set (0x7). A
     * setter clears its bit, and build() needs zero. APPROVED_SET_BIT reuses 0x1 but lives in
     * optBits, so it never collides with INIT_BIT_ROLE_ID.
     */
    private static final long INIT_BIT_ROLE_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long INIT_BIT_ID = 0x4L;
    private static final long APPROVED_SET_BIT = 0x1L;
    private long initBits = 0x7L;
    private long optBits;

    private int roleId;
    private int scopeId;
    private boolean approved;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleScopeData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleScopeData(RoleScopeData instance) {
      Objects.requireNonNull(instance, "instance");
      // The cast routes to the private from(Object), which fills from every interface the instance
      // implements, not just the declared parameter type.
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
     * Fill a builder with attribute values from the provided {@code RoleScopeRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRecord(RoleScopeRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The checks run independently, so an object that is both RoleScopeData and Identifiable fills
     * all four attributes. Setters overwrite, so the last value copied wins.
     */
    private void from(Object object) {
      if (object instanceof RoleScopeData) {
        RoleScopeData instance = (RoleScopeData) object;
        scopeId(instance.getScopeId());
        // approved is copied as read from the source, which marks it set even when it equals the
        // default.
        approved(instance.isApproved());
        roleId(instance.getRoleId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link RoleScopeData#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder roleId(int roleId) {
      this.roleId = roleId;
      // Setting twice is allowed: the bit stays cleared and the value is replaced.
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
     * Builds a new {@link RoleScope RoleScope}.
     * @return An immutable instance of RoleScope
     * @throws BuildException if a required attribute is not set
     */
    public RoleScope build() throws BuildException {
      // Checked first so the constructor never sees an incomplete builder.
      checkRequiredAttributes();
      return new RoleScope(this);
    }

    private boolean isApprovedSet() {
      return (optBits & APPROVED_SET_BIT) != 0;
    }

    private boolean isRoleIdSet() {
      return (initBits & INIT_BIT_ROLE_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private boolean isIdSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in the fixed order roleId, scopeId, id regardless of setter order. For
      // example, it gives "[roleId, id]" when only scopeId was set.
      if (!isRoleIdSet()) attributes.add("roleId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build RoleScope, some of required attributes are not set " + attributes;
    }
  }
}
