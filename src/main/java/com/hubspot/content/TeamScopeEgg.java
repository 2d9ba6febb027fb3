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
 * Immutable implementation of {@link ScopeEgg}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code TeamScopeEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamScopeEgg extends ScopeEgg {
  private final boolean approved;
  private final int teamId;
  private final int scopeId;

  /**
   * super.isApproved() reaches the ScopeEgg default. The override would only read this.approved,
   * which is still unassigned at this point.
   */
  private TeamScopeEgg(TeamScopeEgg.Builder builder) {
    this.teamId = builder.teamId;
    this.scopeId = builder.scopeId;
    // falls back to the default from ScopeEgg when the builder did not set it
    this.approved = builder.isApprovedSet() ? builder.approved : super.isApproved();
  }

  /**
   * The with methods use this constructor, and their approved value is already resolved, so no
   * default applies.
   */
  private TeamScopeEgg(
      boolean isApproved,
      int teamId,
      int scopeId) {
    this.approved = isApproved;
    this.teamId = teamId;
    this.scopeId = scopeId;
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
   * Copy the current immutable object by setting a value for the {@link ScopeEgg#isApproved() isApproved} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isApproved
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeEgg withApproved(boolean value) {
    if (this.approved == value) return this;
    return new TeamScopeEgg(value, this.teamId, this.scopeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeView#getTeamId() teamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeEgg withTeamId(int value) {
    if (this.teamId == value) return this;
    return new TeamScopeEgg(this.approved, value, this.scopeId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeView#getScopeId() scopeId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new TeamScopeEgg(this.approved, this.teamId, value);
  }

  /**
   * This instance is equal to all instances of {@code TeamScopeEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof is an exact type check and only TeamScopeEgg instances can
    // be equal.
    if (this == another) return true;
    return another instanceof TeamScopeEgg
        && equalTo((TeamScopeEgg) another);
  }

  private boolean equalTo(TeamScopeEgg another) {
    return approved == another.approved
        && teamId == another.teamId
        && scopeId == another.scopeId;
  }

  /**
   * Computes a hash code from attributes: {@code approved}, {@code teamId}, {@code scopeId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Example: approved true (Boolean.hashCode gives 1231), teamId 1 and scopeId 2 give 31, 1758,
    // 29887, 508081. The order of the fields is part of the result.
    int h = 31;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + teamId;
    h = h * 17 + scopeId;
    return h;
  }

  /**
   * Prints the immutable value {@code TeamScopeEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TeamScopeEgg{"
        + "approved=" + approved
        + ", teamId=" + teamId
        + ", scopeId=" + scopeId
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ScopeEgg} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamScopeEgg instance
   */
  public static TeamScopeEgg copyOf(ScopeEgg instance) {
    // Any other ScopeEgg goes through the builder. ScopeEgg implements TeamScopeView, so all three
    // attributes are copied, build cannot fail for a missing one, and the source's approved value
    // is kept.
    if (instance instanceof TeamScopeEgg) {
      return (TeamScopeEgg) instance;
    }
    return TeamScopeEgg.builder()
        .fromScopeEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamScopeEgg TeamScopeEgg}.
   * <pre>
   * TeamScopeEgg.builder()
   *    .fromScopeEgg(com.hubspot.content.ScopeEgg) // optional {@link ScopeEgg}
   *    .fromTeamScopeView(com.hubspot.content.TeamScopeView) // optional {@link TeamScopeView}
   *    .isApproved(boolean) // optional {@link TeamScopeEgg#isApproved() approved}
   *    .teamId(int) // required {@link TeamScopeView#getTeamId() teamId}
   *    .scopeId(int) // required {@link TeamScopeView#getScopeId() scopeId}
   *    .build();
   * </pre>
   * @return A new TeamScopeEgg builder
   */
  public static TeamScopeEgg.Builder builder() {
    return new TeamScopeEgg.Builder();
  }

  /**
   * Builds instances of type {@link TeamScopeEgg TeamScopeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Required bits live in initBits, which starts at 0x3 for teamId and scopeId. approved is
     * optional and tracked separately in optBits, so OPT_BIT_APPROVED sharing the value 0x1 with
     * INIT_BIT_TEAM_ID does not clash.
     */
    private static final long INIT_BIT_TEAM_ID = 0x1L;
    private static final long INIT_BIT_SCOPE_ID = 0x2L;
    private static final long OPT_BIT_APPROVED = 0x1L;
    private long initBits = 0x3L;
    private long optBits;

    private boolean approved;
    private int teamId;
    private int scopeId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ScopeEgg} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromScopeEgg(ScopeEgg instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromTeamScopeView(TeamScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * bits is local to one call and makes sure approved is copied only once, even though every
     * ScopeEgg is also a TeamScopeView. Copying always marks approved as set, so the source's
     * value is kept rather than the default.
     */
    private void from(Object object) {
      long bits = 0;
      if (object instanceof ScopeEgg) {
        ScopeEgg instance = (ScopeEgg) object;
        if ((bits & 0x1L) == 0) {
          isApproved(instance.isApproved());
          bits |= 0x1L;
        }
      }
      if (object instanceof TeamScopeView) {
        TeamScopeView instance = (TeamScopeView) object;
        if ((bits & 0x1L) == 0) {
          isApproved(instance.isApproved());
          bits |= 0x1L;
        }
        scopeId(instance.getScopeId());
        teamId(instance.getTeamId());
      }
    }

    /**
     * Initializes the optional value {@link ScopeEgg#isApproved() isApproved}.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link ScopeEgg#isApproved() isApproved}.</em>
     * @param approved The value for approved
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder isApproved(boolean approved) {
      // Passing false still marks the attribute as set. The result equals the default, but
      // isApprovedSet now reports true.
      this.approved = approved;
      optBits |= OPT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeView#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder teamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeView#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder scopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Builds a new {@link TeamScopeEgg TeamScopeEgg}.
     * @return An immutable instance of TeamScopeEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public TeamScopeEgg build() throws MissingAttributesException {
      // Only teamId and scopeId are checked here. An unset approved is resolved in the
      // constructor.
      checkRequiredAttributes();
      return new TeamScopeEgg(this);
    }

    private boolean isApprovedSet() {
      return (optBits & OPT_BIT_APPROVED) != 0;
    }

    private boolean isTeamIdUnset() {
      return (initBits & INIT_BIT_TEAM_ID) != 0;
    }

    private boolean isScopeIdUnset() {
      return (initBits & INIT_BIT_SCOPE_ID) != 0;
    }

    /**
     * A leftover bit means teamId or scopeId was never set.
     */
    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * For example, if nothing was set the message ends "not set [teamId, scopeId]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isTeamIdUnset()) attributes.add("teamId");
      if (isScopeIdUnset()) attributes.add("scopeId");
      return "Cannot build TeamScopeEgg, some of required attributes are not set " + attributes;
    }
  }

  /**
   * This class is the Jackson binding target. fromJson reads only its fields, so the getters
   * throw.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends ScopeEgg {
    /**
     * The Set flags tell an absent property from an explicit false or 0.
     */
    boolean approved;
    boolean approvedSet;
    int teamId;
    boolean teamIdSet;
    int scopeId;
    boolean scopeIdSet;

    @JsonProperty
    public void setApproved(boolean isApproved) {
      this.approved = isApproved;
      this.approvedSet = true;
    }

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

    @Override
    public boolean isApproved() { throw new UnsupportedOperationException(); }

    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }

    @Override
    public int getScopeId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static TeamScopeEgg fromJson(Json json) {
    // A missing approved property leaves approved unset, so the ScopeEgg default applies. A
    // missing teamId or scopeId makes build throw.
    TeamScopeEgg.Builder builder = TeamScopeEgg.builder();
    if (json.approvedSet) {
      builder.isApproved(json.approved);
    }
    if (json.teamIdSet) {
      builder.teamId(json.teamId);
    }
    if (json.scopeIdSet) {
      builder.scopeId(json.scopeId);
    }
    return builder.build();
  }
}
