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
 * Immutable value with eight required attributes. Instances come only from the builder or the
 * with-methods, so action and authSource are never null, and equals, hashCode and toString
 * dereference them without checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamScopeAudit implements TeamScopeAuditValue {
  private final int teamScopeId;
  private final int teamId;
  private final int scopeId;
  private final boolean approved;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  private TeamScopeAudit(int teamScopeId, int teamId, int scopeId, boolean approved, AuditAction action, long actionAt, String authSource, int id) {
    this.teamScopeId = teamScopeId;
    this.teamId = teamId;
    this.scopeId = scopeId;
    this.approved = approved;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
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
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getTeamScopeId() teamScopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamScopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withTeamScopeId(int value) {
    // An unchanged value returns this same instance, so callers cannot rely on a with-method
    // producing a distinct object.
    if (this.teamScopeId == value) return this;
    return new TeamScopeAudit(value, this.teamId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getTeamId() teamId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withTeamId(int value) {
    if (this.teamId == value) return this;
    return new TeamScopeAudit(this.teamScopeId, value, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getScopeId() scopeId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for scopeId
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withScopeId(int value) {
    if (this.scopeId == value) return this;
    return new TeamScopeAudit(this.teamScopeId, this.teamId, value, this.approved, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#isApproved() approved} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for approved
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withApproved(boolean value) {
    if (this.approved == value) return this;
    return new TeamScopeAudit(this.teamScopeId, this.teamId, this.scopeId, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getAction() action} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withAction(AuditAction value) {
    // The reference check runs before the null check. Since action is never null here, a null
    // argument always falls through to requireNonNull and throws NullPointerException with message
    // "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new TeamScopeAudit(this.teamScopeId, this.teamId, this.scopeId, this.approved, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new TeamScopeAudit(this.teamScopeId, this.teamId, this.scopeId, this.approved, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withAuthSource(String value) {
    // equals(null) is false, so a null argument reaches requireNonNull and throws
    // NullPointerException with message "authSource" rather than returning this.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new TeamScopeAudit(this.teamScopeId, this.teamId, this.scopeId, this.approved, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamScopeAuditValue#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final TeamScopeAudit withId(int value) {
    if (this.id == value) return this;
    return new TeamScopeAudit(this.teamScopeId, this.teamId, this.scopeId, this.approved, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code TeamScopeAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // instanceof also rejects null and every other type, including a TeamScopeAuditEgg holding
    // identical attribute values.
    return another instanceof TeamScopeAudit
        && equalTo((TeamScopeAudit) another);
  }

  private boolean equalTo(TeamScopeAudit another) {
    // Compares all eight attributes including id, so two audits that differ only in id are
    // unequal.
    return teamScopeId == another.teamScopeId
        && teamId == another.teamId
        && scopeId == another.scopeId
        && approved == another.approved
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code teamScopeId}, {@code teamId}, {@code scopeId}, {@code approved}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeds with 31, then for each attribute in declaration order multiplies by 17 and adds its
    // hash; int overflow wraps silently. Example: teamScopeId 1 gives 31*17+1 = 528, then teamId 2
    // gives 528*17+2 = 8978. Reordering these lines changes every hash value.
    int h = 31;
    h = h * 17 + teamScopeId;
    h = h * 17 + teamId;
    h = h * 17 + scopeId;
    h = h * 17 + Boolean.hashCode(approved);
    h = h * 17 + action.hashCode();
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code TeamScopeAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TeamScopeAudit{"
        + "teamScopeId=" + teamScopeId
        + ", teamId=" + teamId
        + ", scopeId=" + scopeId
        + ", approved=" + approved
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TeamScopeAuditValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamScopeAudit instance
   */
  public static TeamScopeAudit copyOf(TeamScopeAuditValue instance) {
    // An existing TeamScopeAudit is returned unchanged. Any other implementation is read through
    // all eight accessors, so an accessor that throws, or returns null for action or authSource,
    // makes the copy fail.
    if (instance instanceof TeamScopeAudit) {
      return (TeamScopeAudit) instance;
    }
    return TeamScopeAudit.builder()
        .fromValue(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamScopeAudit TeamScopeAudit}.
   * <pre>
   * TeamScopeAudit.builder()
   *    .setTeamScopeId(int) // required {@link TeamScopeAuditValue#getTeamScopeId() teamScopeId}
   *    .setTeamId(int) // required {@link TeamScopeAuditValue#getTeamId() teamId}
   *    .setScopeId(int) // required {@link TeamScopeAuditValue#getScopeId() scopeId}
   *    .setApproved(boolean) // required {@link TeamScopeAuditValue#isApproved() approved}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link TeamScopeAuditValue#getAction() action}
   *    .setActionAt(long) // required {@link TeamScopeAuditValue#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link TeamScopeAuditValue#getAuthSource() authSource}
   *    .setId(int) // required {@link TeamScopeAuditValue#getId() id}
   *    .build();
   * </pre>
   * @return A new TeamScopeAudit builder
   */
  public static TeamScopeAuditBuilder builder() {
    return new TeamScopeAuditBuilder();
  }

  /**
   * Builds instances of type {@link TeamScopeAudit TeamScopeAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code TeamScopeAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class TeamScopeAuditBuilder {
    /**
     * Each required attribute owns one bit. A setter clears its bit, and build() succeeds only
     * when all bits are clear.
     */
    private static final long INIT_BIT_TEAM_SCOPE_ID = 0x1L;
    private static final long INIT_BIT_TEAM_ID = 0x2L;
    private static final long INIT_BIT_SCOPE_ID = 0x4L;
    private static final long INIT_BIT_APPROVED = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * Starts with the eight low bits set, one per attribute. Example: after setTeamScopeId and
     * setTeamId, initBits is 0xff & ~0x1 & ~0x2 = 0xfc. A new attribute needs its own bit and a
     * wider starting mask.
     */
    private long initBits = 0xffL;

    private int teamScopeId;
    private int teamId;
    private int scopeId;
    private boolean approved;
    /**
     * Stays null until setAction succeeds. build() never sees null here, because the action bit is
     * cleared only after the null check passes.
     */
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private TeamScopeAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder fromInfo(AuditRecord instance) {
      // A null source is rejected before from(). Otherwise from() would silently copy nothing,
      // because instanceof is false for null.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder fromScoped(TeamScopeView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeAuditCore} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder fromCore(TeamScopeAuditCore instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder fromId(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamScopeAuditValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder fromValue(TeamScopeAuditValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Dispatches on the runtime type, not the parameter type. A source implementing several of
     * these interfaces fills every matching group, whichever fromX method was called. Later calls
     * overwrite earlier values, and setAction or setAuthSource throw NullPointerException if the
     * source returns null.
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
      // TeamScopeAuditCore extends AuditRecord and TeamScopeView, so a core source has already
      // filled the two blocks above; this block adds only teamScopeId.
      if (object instanceof TeamScopeAuditCore) {
        TeamScopeAuditCore instance = (TeamScopeAuditCore) object;
        setTeamScopeId(instance.getTeamScopeId());
      }
      // Only Identifiable sources supply id. fromCore on a source that is not Identifiable leaves
      // the id bit set, so id must be set separately before build().
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getTeamScopeId() teamScopeId} attribute.
     * @param teamScopeId The value for teamScopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setTeamScopeId(int teamScopeId) {
      this.teamScopeId = teamScopeId;
      // Setting an attribute twice keeps the last value and leaves the bit cleared.
      initBits &= ~INIT_BIT_TEAM_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getScopeId() scopeId} attribute.
     * @param scopeId The value for scopeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setScopeId(int scopeId) {
      this.scopeId = scopeId;
      initBits &= ~INIT_BIT_SCOPE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#isApproved() approved} attribute.
     * @param approved The value for approved 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setApproved(boolean approved) {
      this.approved = approved;
      initBits &= ~INIT_BIT_APPROVED;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setAction(AuditAction action) {
      // The null check runs before the bit is cleared, so a rejected call leaves action still
      // reported as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setAuthSource(String authSource) {
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link TeamScopeAuditValue#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final TeamScopeAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link TeamScopeAudit TeamScopeAudit}.
     * @return An immutable instance of TeamScopeAudit
     * @throws BuildException if a required attribute is not set
     */
    public TeamScopeAudit build() throws BuildException {
      // Checks first so that a partly filled builder never yields an instance whose unset ints,
      // longs or booleans silently hold 0 or false.
      checkRequiredAttributes();
      return new TeamScopeAudit(
          teamScopeId,
          teamId,
          scopeId,
          approved,
          action,
          actionAt,
          authSource,
          id);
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

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0L;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any bit still set means at least one attribute was never assigned.
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMissing());
      }
    }

    /**
     * Built only on failure. Lists missing names in declaration order; for example, with teamId
     * and id unset the message ends with "[teamId, id]".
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
      if (!idIsSet()) attributes.add("id");
      return "Cannot build TeamScopeAudit, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Holder that Jackson fills through the annotated setters; field detection is off, so the bare
   * fields are not bound. Primitive attributes carry a separate flag because 0 or false cannot
   * mark absence, while action and authSource use null instead. The getters always throw, so
   * fromJson reads the fields directly.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Deprecated
  static final class TeamScopeAuditJson implements TeamScopeAuditValue {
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
    int id;
    boolean idSet;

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
     * No flag is kept here. An explicit JSON null leaves action absent, exactly as if the property
     * were missing.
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

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @deprecated Do not use this method, for use by JSON serialization only.
   */
  @JsonCreator
  @Deprecated
  static TeamScopeAudit fromJson(TeamScopeAuditJson json) {
    // Only properties present in the JSON reach the builder. A missing one makes build() throw
    // BuildException naming it, instead of defaulting to 0, false or null.
    TeamScopeAuditBuilder builder = TeamScopeAudit.builder();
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
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }
}
