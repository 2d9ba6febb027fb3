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
 * Immutable value with the seven core attributes and no id. It inherits withId and getEgg from
 * TeamScopeAuditBase, which turn it into a TeamScopeAudit carrying the given id. action and
 * authSource are never null once built.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamScopeAuditEgg extends TeamScopeAuditBase {
  private final int teamScopeId;
  private final int teamId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  private TeamScopeAuditEgg(int teamScopeId, int teamId, int scopeId, boolean approved, AuditAction action, long actionAt, String authSource) {
    this.teamScopeId = teamScopeId;
    this.teamId = teamId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code teamScopeId} attribute
   */
  @Override
  @JsonProperty
  public int getTeamScopeId() {
    return teamScopeId;
  }

  /**
   * @return The value of the {@code teamId} attribute
   */
  @Override
  @JsonProperty
  public int getTeamId() {
    return teamId;
  }

  /**
   * @return The value of the {@code scopeId} attribute
   */
  @Override
  @JsonProperty
  public int getScopeId() {
    return scopeId;
  }

  /**
   * @return The value of the {@code approved} attribute
   */
  @Override
  @JsonProperty
  public boolean isApproved() {
    return approved;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @Override
  @JsonProperty
  public AuditAction getAction() {
    return action;
  }

  /**
   * @return The value of the {@code actionAt} attribute
   */
  @Override
  @JsonProperty
  public long getActionAt() {
    return actionAt;
  }

  /**
   * @return The value of the {@code authSource} attribute
   */
  @Override
  @JsonProperty
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getTeamScopeId() teamScopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamScopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withTeamScopeId(int value) {
    // An unchanged value returns this same instance rather than a copy.
    if (this.teamScopeId == value) return this;
    return new TeamScopeAuditEgg(value, this.teamId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getTeamId() teamId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withTeamId(int value) {
    if (this.teamId == value) return this;
    return new TeamScopeAuditEgg(this.teamScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getScopeId() scopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new TeamScopeAuditEgg(this.teamScopeId, this.teamId, value, this.approved, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withApproved(boolean value) {
    if (this.approved == value) return this;
    return new TeamScopeAuditEgg(this.teamScopeId, this.teamId, this.scopeId, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getAction() action} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withAction(AuditAction value) {
    // action is never null here, so a null argument fails the reference check and throws
    // NullPointerException with message "action" from requireNonNull.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new TeamScopeAuditEgg(this.teamScopeId, this.teamId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new TeamScopeAuditEgg(this.teamScopeId, this.teamId, this.scopeId, this.approved, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditBase#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAuditEgg withAuthSource(String value) {
    // equals(null) is false, so a null argument reaches requireNonNull and throws
    // NullPointerException with message "authSource".
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new TeamScopeAuditEgg(this.teamScopeId, this.teamId, this.scopeId, this.approved, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code TeamScopeAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only TeamScopeAuditEgg passes instanceof. A TeamScopeAudit with the same seven values plus
    // an id is therefore never equal to this.
    return another instanceof TeamScopeAuditEgg
        && equalTo((TeamScopeAuditEgg) another);
  }

  /**
   * Compares all seven attributes by value. action and authSource are never null, so their equals
   * calls need no guard.
   */
  private boolean equalTo(TeamScopeAuditEgg another) {
    return teamScopeId == another.teamScopeId
        && teamId == another.teamId
        && scopeId == another.scopeId
        && approved == another.approved
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code teamScopeId}, {@code teamId}, {@code scopeId}, {@code approved}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same scheme as TeamScopeAudit without the id step: seed 31, then times 17 plus each
    // attribute's hash in declaration order, wrapping on overflow. Example: teamScopeId 3 gives
    // 31*17+3 = 528+2 = 530, then teamId 0 gives 530*17+0 = 9010.
    int h = 31;
    h = h * 17 + teamScopeId;
    h = h * 17 + teamId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TeamScopeAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TeamScopeAuditEgg{"
        + "teamScopeId=" + teamScopeId
        + ", teamId=" + teamId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TeamScopeAuditBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamScopeAuditEgg instance
   */
  public static TeamScopeAuditEgg copyOf(TeamScopeAuditBase instance) {
    // An existing TeamScopeAuditEgg is returned unchanged. Any other TeamScopeAuditBase is read
    // through its seven accessors, so one whose accessors throw cannot be copied.
    if (instance instanceof TeamScopeAuditEgg) {
      return (TeamScopeAuditEgg) instance;
    }
    return TeamScopeAuditEgg.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamScopeAuditEgg TeamScopeAuditEgg}.
   * <pre>
   * TeamScopeAuditEgg.builder()
   *    .setTeamScopeId(int) // required {@link TeamScopeAuditBase#getTeamScopeId() teamScopeId}
   *    .setTeamId(int) // required {@link TeamScopeAuditBase#getTeamId() teamId}
   *    .setScopeId(int) // required {@link TeamScopeAuditBase#getScopeId() scopeId}
   *    .setApproved(boolean) // required {@link TeamScopeAuditBase#isApproved() approved}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link TeamScopeAuditBase#getAction() action}
   *    .setActionAt(long) // required {@link TeamScopeAuditBase#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link TeamScopeAuditBase#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new TeamScopeAuditEgg builder
   */
  public static TeamScopeAuditEggBuilder builder() {
    return new TeamScopeAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link TeamScopeAuditEgg TeamScopeAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code TeamScopeAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class TeamScopeAuditEggBuilder {
    /**
     * One bit per required attribute. Setters clear their bit, and build() requires all seven to
     * be clear.
     */
    private static final long INIT_BIT_TEAM_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_TEAM_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_APPROVED = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    /**
     * Seven low bits set, one per attribute. Example: after setAction and setAuthSource, initBits
     * is 0x7f & ~0x10 & ~0x40 = 0x2f. A new attribute needs its own bit and a wider starting mask.
     */
    private long initBits = 0x7fL;

    private int teamScopeId;
    private int teamId;
    private int scopeId;
    private boolean approved;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private TeamScopeAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder fromInfo(AuditRecord instance) {
      // A null source is rejected here. Otherwise from() would copy nothing, because instanceof is
      // false for null.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder fromScoped(TeamScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeAuditCore} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder fromCore(TeamScopeAuditCore instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeAuditBase} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder fromBase(TeamScopeAuditBase instance) {
      // TeamScopeAuditBase implements TeamScopeAuditCore, so this fills all seven attributes in
      // one call.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Dispatches on the runtime type: a source implementing several interfaces fills every
     * matching group, regardless of which fromX method was used. Later calls overwrite earlier
     * values, and a source returning null for action or authSource makes the setter throw
     * NullPointerException. There is no id branch because this type has no id.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof TeamScopeView) {
        TeamScopeView instance = (TeamScopeView) object;
        setScopeId(instance.getScopeId());
        setApproved(instance.isApproved());
        setTeamId(instance.getTeamId());
      }
      // A core source has already passed both checks above, since TeamScopeAuditCore extends
      // AuditRecord and TeamScopeView; this block adds only teamScopeId.
      if (object instanceof TeamScopeAuditCore) {
        TeamScopeAuditCore instance = (TeamScopeAuditCore) object;
        setTeamScopeId(instance.getTeamScopeId());
      }
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getTeamScopeId() teamScopeId} attribute.
     * @param teamScopeId The value for teamScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setTeamScopeId(int teamScopeId) {
      this.teamScopeId = teamScopeId;
      initBits &= ~INIT_BIT_TEAM_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setAction(AuditAction action) {
      // The null check comes before the bit is cleared, so a rejected call leaves action still
      // reported as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditBase#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditEggBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link TeamScopeAuditEgg TeamScopeAuditEgg}.
     * @return An immutable instance of TeamScopeAuditEgg
     * @throws BuildException if a required attribute is not set
     */
    public TeamScopeAuditEgg build() throws BuildException {
      // Checks first so that unset primitive attributes cannot silently build as 0 or false.
      checkRequiredAttributes();
      return new TeamScopeAuditEgg(
          teamScopeId,
          teamId,
          scopeId,
          approved,
          action,
          actionAt,
          authSource);
    }

    private boolean teamScopeIdIsSet() {
      return (initBits & INIT_BIT_TEAM_SCOPE_ID) == 0L;
    }

    private boolean teamIdIsSet() {
      return (initBits & INIT_BIT_TEAM_ID) == 0L;
    }

    private boolean scopeIdIsSet() {
      return (initBits & INIT_BIT_SCOPE_ID) == 0L;
    }

    private boolean approvedIsSet() {
      return (initBits & INIT_BIT_APPROVED) == 0L;
    }

    private boolean actionIsSet() {
      return (initBits & INIT_BIT_ACTION) == 0L;
    }

    private boolean actionAtIsSet() {
      return (initBits & INIT_BIT_ACTION_AT) == 0L;
    }

    private boolean authSourceIsSet() {
      return (initBits & INIT_BIT_AUTH_SOURCE) == 0L;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means an attribute was never assigned.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMissing());
      }
    }

    /**
     * Runs only on failure and lists missing names in declaration order, e.g. "[scopeId,
     * approved]" when those two were never set.
     */
    private String requiredAttributesMissing() {
      List<String> attributes = new ArrayList<>();
      if (!teamScopeIdIsSet()) attributes.add("teamScopeId");
      if (!teamIdIsSet()) attributes.add("teamId");
      if (!scopeIdIsSet()) attributes.add("scopeId");
      if (!approvedIsSet()) attributes.add("approved");
      if (!actionIsSet()) attributes.add("action");
      if (!actionAtIsSet()) attributes.add("actionAt");
      if (!authSourceIsSet()) attributes.add("authSource");
      return "Cannot build TeamScopeAuditEgg, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder that Jackson fills through the annotated setters, with field detection off. Primitives
   * carry a set flag because 0 or false cannot mark absence, while action and authSource use null.
   * The getters always throw, so fromJson reads the fields directly, and the inherited withId and
   * getEgg throw as well.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class TeamScopeAuditEggJson extends TeamScopeAuditBase {
    int teamScopeId;
    boolean teamScopeIdSet;
    int teamId;
    boolean teamIdSet;
    int scopeId;
    boolean scopeIdSet;
    boolean approved;
    boolean approvedSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setTeamScopeId(int teamScopeId) {
      this.teamScopeId = teamScopeId;
      this.teamScopeIdSet = true;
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

    @JsonProperty
    public void setApproved(boolean approved) {
      this.approved = approved;
      this.approvedSet = true;
    }

    /**
     * No flag is kept here. An explicit JSON null leaves action absent, the same as a missing
     * property.
     */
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
    public int getTeamScopeId() { throw new UnsupportedOperationException(); }

    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }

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
   * @deprecated Do not use this method, for use by JSON serialization only.
   */
  @JsonCreator
  @Deprecated
  static TeamScopeAuditEgg fromJson(TeamScopeAuditEggJson json) {
    // Only properties seen in the JSON reach the builder, so any missing one makes build() throw
    // BuildException naming it rather than defaulting.
    TeamScopeAuditEggBuilder builder = TeamScopeAuditEgg.builder();
    if (json.teamScopeIdSet) {
      builder.setTeamScopeId(json.teamScopeId);
    }
    if (json.teamIdSet) {
      builder.setTeamId(json.teamId);
    }
    if (json.scopeIdSet) {
      builder.setScopeId(json.scopeId);
    }
    if (json.approvedSet) {
      builder.setApproved(json.approved);
    }
    // A null action or authSource counts as absent and is skipped, leaving its bit set for build()
    // to report.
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
}
