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
 * Immutable role-to-scope link before it has an id. approved is not an input and is always taken
 * from the interface.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
@SuppressWarnings({"all"})
public final class RoleScopeEgg implements RoleScopeEggData {

  private final boolean approved;
  private final int roleId;
  private final int scopeId;

  private RoleScopeEgg(int roleId, int scopeId) {
    this.roleId = roleId;
    this.scopeId = scopeId;
    // approved is always the derived value from RoleScopeEggData, which returns false, whatever
    // the builder or JSON supplied.
    this.approved = RoleScopeEggData.super.isApproved();
  }

  @JsonProperty
  @Override
  public boolean isApproved() {
    return approved;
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

  public final RoleScopeEgg withRoleId(int newRoleId) {
    // Returns this on an equal value. There is no withApproved because approved cannot be set.
    if (this.roleId == newRoleId) return this;
    return new RoleScopeEgg(newRoleId, this.scopeId);
  }

  public final RoleScopeEgg withScopeId(int newScopeId) {
    if (this.scopeId == newScopeId) return this;
    return new RoleScopeEgg(this.roleId, newScopeId);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof RoleScopeEgg
        && equalTo((RoleScopeEgg) another);
  }

  private boolean equalTo(RoleScopeEgg another) {
    // approved takes part here, though it is the same for every instance built by this class.
    return approved == another.approved
        && roleId == another.roleId
        && scopeId == another.scopeId;
  }

  @Override
  public int hashCode() {
    // Same scheme as RoleScope, but approved comes first. Example: approved false (1237), roleId 1
    // and scopeId 2 give 1764 and 29989, then 509815.
    int h = 31;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + roleId;
    h = h * 17 + scopeId;
    return h;
  }

  @Override
  public String toString() {
    return "RoleScopeEgg{approved=" + approved + ", roleId=" + roleId + ", scopeId=" + scopeId + "}";
  }

  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RoleScopeEggJsonDelegate implements RoleScopeEggData {

    /**
     * Only roleId and scopeId have setters and Set flags. Field visibility is NONE, so no JSON
     * property can set approved.
     */
    int roleId;
    boolean roleIdSet;
    int scopeId;
    boolean scopeIdSet;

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

    /**
     * The delegate only holds bound values; these accessors throw.
     */
    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getRoleId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
  }
    
  /** @deprecated Do not use, for use by the JSON framework only */
  @Deprecated
  @JsonCreator
  static RoleScopeEgg fromJson(RoleScopeEggJsonDelegate delegate) {
    // A missing roleId or scopeId leaves its bit set, and build() throws BuildException.
    RoleScopeEgg.Builder builder = builder();
    if (delegate.roleIdSet) {
      builder.roleId(delegate.roleId);
    }
    if (delegate.scopeIdSet) {
      builder.scopeId(delegate.scopeId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleScopeEggData} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RoleScopeEgg instance
   */
  public static RoleScopeEgg copyOf(RoleScopeEggData instance) {
    // A null argument is not an instance of RoleScopeEgg and fails in fromRoleScopeEgg with
    // NullPointerException.
    if (instance instanceof RoleScopeEgg) {
      return (RoleScopeEgg) instance;
    }
    return RoleScopeEgg.builder()
        .fromRoleScopeEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RoleScopeEgg RoleScopeEgg}.
   * @return A new RoleScopeEgg builder
   */
  public static RoleScopeEgg.Builder builder() {
    return new RoleScopeEgg.Builder();
  }

  /**
   * Builds instances of type {@link RoleScopeEgg RoleScopeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    /**
     * Both attributes are required: initBits starts at 0x3, and build() needs it cleared. No
     * optional bits exist because approved is derived.
     */
    private static final long INIT_BIT_ROLE_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private long initBits = 0x3L;

    private int roleId;
    private int scopeId;

    private Builder() {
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
     * Fill a builder with attribute values from the provided {@code RoleScopeEggData} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromRoleScopeEgg(RoleScopeEggData instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Only roleId and scopeId are copied, and the source's isApproved() is ignored.
      // RoleScopeEggData extends RoleScopeData, so fromRoleScopeEgg also reaches this branch.
      if (object instanceof RoleScopeData) {
        RoleScopeData instance = (RoleScopeData) object;
        scopeId(instance.getScopeId());
        roleId(instance.getRoleId());
      }
    }

    /**
     * Initializes the value for the {@link RoleScopeEggData#getRoleId() roleId} attribute.
     * @param roleId The value for roleId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder roleId(int roleId) {
      this.roleId = roleId;
      initBits &= ~INIT_BIT_ROLE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleScopeEggData#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder scopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Builds a new {@link RoleScopeEgg RoleScopeEgg}.
     * @return An immutable instance of RoleScopeEgg
     * @throws BuildException if a required attribute is not set
     */
    public RoleScopeEgg build() throws BuildException {
      checkRequiredAttributes();
      // Passes the two values directly; approved is derived inside the constructor.
      return new RoleScopeEgg(roleId, scopeId);
    }

    private boolean isRoleIdSet() {
      return (initBits & INIT_BIT_ROLE_ID) == 0;
    }

    private boolean isScopeIdSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Missing names are listed in fixed order, roleId before scopeId.
      if (!isRoleIdSet()) attributes.add("roleId");
      if (!isScopeIdSet()) attributes.add("scopeId");
      return "Cannot build RoleScopeEgg, some of required attributes are not set " + attributes;
    }
  }
}
