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
 * Immutable implementation of {@link ScopedEntity}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code TeamScope.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamScope extends ScopedEntity {
  private final int teamId;
  private final int scopeId;
  private final boolean approved;
  private final int id;

  private TeamScope(int teamId, int scopeId, boolean approved, int id) {
    this.teamId = teamId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.id = id;
  }

  /**
   * @return The value of the {@code teamId} attribute
   */
  @JsonProperty
  @Override
  public int getTeamId() {
    return teamId;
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
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@code teamId} attribute.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScope withTeamId(int value) {
    if (this.teamId == value) return this;
    return new TeamScope(value, this.scopeId, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code scopeId} attribute.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScope withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new TeamScope(this.teamId, value, this.approved, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code approved} attribute.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final TeamScope withApproved(boolean value) {
    if (this.approved == value) return this;
    return new TeamScope(this.teamId, this.scopeId, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@code id} attribute.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final TeamScope withId(int value) {
    // Returning this for an unchanged id avoids an allocation. The result is equal to the original
    // either way.
    if (this.id == value) return this;
    return new TeamScope(this.teamId, this.scopeId, this.approved, value);
  }

  /**
   * This instance is equal to all instances of {@code TeamScope} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof is an exact type check and only TeamScope instances can be
    // equal.
    if (this == another) return true;
    return another instanceof TeamScope
        && equalTo((TeamScope) another);
  }

  private boolean equalTo(TeamScope another) {
    return teamId == another.teamId
        && scopeId == another.scopeId
        && approved == another.approved
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code teamId}, {@code scopeId}, {@code approved}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same h * 17 + hash fold. Example: teamId 1, scopeId 2, approved false
    // (Boolean.hashCode gives 1237) and id 3 give 31, 528, 8978, 153863, 2615674.
    int h = 31;
    h = h * 17 + teamId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code TeamScope} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TeamScope{"
        + "teamId=" + teamId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", id=" + id
        + "}";
  }

  /**
   * This class is the Jackson binding target. Every attribute is primitive, so each has a Set flag
   * to tell an absent property from zero or false.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends ScopedEntity {
    int teamId;
    boolean teamIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    int id;
    boolean idSet;

    @JsonProperty
    public void setTeamId(int teamId) {
      this.teamId = teamId;
      this.teamIdSet = true;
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
     * These getters throw because fromJson reads the fields directly and never calls them.
     */
    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static TeamScope fromJson(Json json) {
    // Unlike in TeamScopeEgg, approved is required here, so JSON without it fails in build instead
    // of defaulting to false.
    TeamScope.Builder builder = TeamScope.builder();
    if (json.teamIdSet) {
      builder.teamId(json.teamId);
    }
    if (json.scopeIdSet) {
      builder.scopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.approved(json.approved);
    }
    if (json.idSet) {
      builder.id(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ScopedEntity} value.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamScope instance
   */
  public static TeamScope copyOf(ScopedEntity instance) {
    // Any other ScopedEntity goes through the builder. id is copied only if the instance is also
    // Identifiable; otherwise build throws for the missing id.
    if (instance instanceof TeamScope) {
      return (TeamScope) instance;
    }
    return TeamScope.builder()
        .fromScopedEntity(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamScope TeamScope}.
   * @return A new TeamScope builder
   */
  public static TeamScope.Builder builder() {
    return new TeamScope.Builder();
  }

  /**
   * Builds instances of type {@link TeamScope TeamScope}.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * All four attributes are required, approved included. initBits starts at 0xf, and after
     * teamId and id are set it is 0xf & ~0x1 & ~0x8 = 0x6, which reports scopeId and approved as
     * missing.
     */
    private static final long INIT_BIT_TEAM_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long INIT_BIT_APPROVED = 0x4L;
    private static final long INIT_BIT_ID = 0x8L;
    private long initBits = 0xfL;

    private int teamId;
    private int scopeId;
    private boolean approved;
    private int id;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromTeamScopeView(TeamScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentifiable(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopedEntity} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromScopedEntity(ScopedEntity instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * ScopedEntity implements TeamScopeView, so fromScopedEntity always fills teamId, scopeId and
     * approved, and the Identifiable block adds id. Later calls overwrite earlier values.
     */
    private void from(Object object) {
      if (object instanceof TeamScopeView) {
        TeamScopeView instance = (TeamScopeView) object;
        scopeId(instance.getScopeId());
        approved(instance.isApproved());
        teamId(instance.getTeamId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        id(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@code teamId} attribute.
     * @param teamId The value for teamId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder teamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@code scopeId} attribute.
     * @param scopeId The value for scopeId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder scopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@code approved} attribute.
     * @param approved The value for approved
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder approved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@code id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder id(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link TeamScope TeamScope}.
     * @return An immutable instance of TeamScope
     * @throws MissingAttributesException if any required attributes are missing
     */
    public TeamScope build() throws MissingAttributesException {
      // Throws MissingAttributesException listing the unset attributes before any instance is
      // created.
      checkRequiredAttributes();
      return new TeamScope(teamId, scopeId, approved, id);
    }

    private boolean isTeamIdUnset() {
      return (initBits & INIT_BIT_TEAM_ID) != 0;
    }

    private boolean isScopeIdUnset() {
      return (initBits & INIT_BIT_SCOPE_ID) != 0;
    }

    private boolean isApprovedUnset() {
      return (initBits & INIT_BIT_APPROVED) != 0;
    }

    private boolean isIdUnset() {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // A leftover bit means that attribute was never set. Setting an attribute more than once is
      // fine and keeps the last value.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Names are listed in declaration order, for example [scopeId, approved] for the 0x6 case
     * above.
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isTeamIdUnset()) attributes.add("teamId");
      if (isScopeIdUnset()) attributes.add("scopeId");
      if (isApprovedUnset()) attributes.add("approved");
      if (isIdUnset()) attributes.add("id");
      return "Cannot build TeamScope, some of required attributes are not set " + attributes;
    }
  }
}
