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

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamAudit extends TeamIdValue {
  private final int teamId;
  private final int leadHubspotterId;
  private final String name;
  private final int departmentId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * This is reached only from the builder and the with* methods, both of which reject null for
   * name, action and authSource. That lets equals, hashCode and toString use those fields without
   * null checks.
   */
  private TeamAudit(
      int teamId,
      int leadHubspotterId,
      String name,
      int departmentId,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.teamId = teamId;
    this.leadHubspotterId = leadHubspotterId;
    this.name = name;
    this.departmentId = departmentId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  @JsonProperty
  @Override
  public int getTeamId() {
    return teamId;
  }

  @JsonProperty
  @Override
  public int getLeadHubspotterId() {
    return leadHubspotterId;
  }

  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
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

  /**
   * Copy the current immutable object by setting a value for the {@link TeamIdentified#getTeamId() teamId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withTeamId(int value) {
    // When the value is unchanged, the same instance is returned, so callers cannot rely on with*
    // always producing a new object.
    if (this.teamId == value) return this;
    return new TeamAudit(value, this.leadHubspotterId, this.name, this.departmentId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LeadTeam#getLeadHubspotterId() leadHubspotterId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leadHubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withLeadHubspotterId(int value) {
    if (this.leadHubspotterId == value) return this;
    return new TeamAudit(this.teamId, value, this.name, this.departmentId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentNamed#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withName(String value) {
    // When value is null, equals returns false and requireNonNull then throws. A null name is
    // therefore never stored, and an equal name returns this without allocating.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new TeamAudit(this.teamId, this.leadHubspotterId, newValue, this.departmentId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentNamed#getDepartmentId() departmentId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new TeamAudit(this.teamId, this.leadHubspotterId, this.name, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withAction(AuditAction value) {
    // This is a reference comparison, so only the identical action object short-circuits. A
    // distinct but equal object still yields a new copy.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new TeamAudit(this.teamId, this.leadHubspotterId, this.name, this.departmentId, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new TeamAudit(this.teamId, this.leadHubspotterId, this.name, this.departmentId, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withAuthSource(String value) {
    // A null value fails the equals check and then requireNonNull throws, so authSource is never
    // null.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new TeamAudit(this.teamId, this.leadHubspotterId, this.name, this.departmentId, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Identifiable#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final TeamAudit withId(int value) {
    if (this.id == value) return this;
    return new TeamAudit(this.teamId, this.leadHubspotterId, this.name, this.departmentId, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code TeamAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof TeamAudit
        && equalsFields((TeamAudit) another);
  }

  /**
   * Primitives compare with ==, and the three reference fields use equals. All fields take part,
   * including id and actionAt.
   */
  private boolean equalsFields(TeamAudit other) {
    return this.teamId == other.teamId
        && this.leadHubspotterId == other.leadHubspotterId
        && this.name.equals(other.name)
        && this.departmentId == other.departmentId
        && this.action.equals(other.action)
        && this.actionAt == other.actionAt
        && this.authSource.equals(other.authSource)
        && this.id == other.id;
  }

  /**
   * Computes a hash code from attributes: {@code teamId}, {@code leadHubspotterId}, {@code name}, {@code departmentId}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31 and each step multiplies by 17 and adds the next field. Overflow simply wraps
    // around. With teamId 1 the first step gives 31 * 17 + 1 = 528. The fields are folded in the
    // same order that equalsFields compares them.
    int h = 31;
    h = h * 17 + teamId;
    h = h * 17 + leadHubspotterId;
    h = h * 17 + name.hashCode();
    h = h * 17 + departmentId;
    h = h * 17 + action.hashCode();
    // Long.hashCode folds the high and low 32 bits together, so timestamps that differ only in
    // their upper bits still change the hash.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code TeamAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // name and authSource are printed as they are, without quoting or escaping.
    return "TeamAudit{"
        + "teamId=" + teamId
        + ", leadHubspotterId=" + leadHubspotterId
        + ", name=" + name
        + ", departmentId=" + departmentId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * This is only a write target for Jackson deserialization. With field visibility NONE, Jackson
   * binds through the annotated setters alone.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonMutable extends TeamIdValue {
    int teamId;
    boolean hasTeamId;
    int leadHubspotterId;
    boolean hasLeadHubspotterId;
    @Nullable String name;
    int departmentId;
    boolean hasDepartmentId;
    @Nullable AuditAction action;
    long actionAt;
    boolean hasActionAt;
    @Nullable String authSource;
    int id;
    boolean hasId;

    @JsonProperty
    public void setTeamId(int teamId) {
      this.teamId = teamId;
      this.hasTeamId = true;
    }

    @JsonProperty
    public void setLeadHubspotterId(int leadHubspotterId) {
      this.leadHubspotterId = leadHubspotterId;
      this.hasLeadHubspotterId = true;
    }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      this.hasDepartmentId = true;
    }

    @JsonProperty
    public void setAction(AuditAction action) {
      this.action = action;
    }

    @JsonProperty
    public void setActionAt(long actionAt) {
      this.actionAt = actionAt;
      this.hasActionAt = true;
    }

    @JsonProperty
    public void setAuthSource(String authSource) {
      this.authSource = authSource;
    }

    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.hasId = true;
    }

    /**
     * The getters exist only to satisfy TeamIdValue and always throw, so this holder must never be
     * passed to code that reads attributes.
     */
    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }

    @Override
    public int getLeadHubspotterId() { throw new UnsupportedOperationException(); }

    @Override
    public String getName() { throw new UnsupportedOperationException(); }

    @Override
    public int getDepartmentId() { throw new UnsupportedOperationException(); }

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
   * Jackson builds a JsonMutable first and this converts it through the builder. Any attribute
   * absent from the JSON leaves its init bit set, so build() throws BuildException instead of
   * producing a partly filled value.
   */
  @Deprecated
  @JsonCreator
  static TeamAudit fromJson(JsonMutable json) {
    Builder builder = builder();
    // Primitive fields default to 0, which cannot be told apart from an explicit 0 in the JSON, so
    // the has* flags record whether the setter actually ran.
    if (json.hasTeamId) {
      builder.setTeamId(json.teamId);
    }
    if (json.hasLeadHubspotterId) {
      builder.setLeadHubspotterId(json.leadHubspotterId);
    }
    // Reference fields use null for "absent", so an explicit JSON null is treated the same as a
    // missing key and ends as a missing-attribute error.
    if (json.name != null) {
      builder.setName(json.name);
    }
    if (json.hasDepartmentId) {
      builder.setDepartmentId(json.departmentId);
    }
    if (json.action != null) {
      builder.setAction(json.action);
    }
    if (json.hasActionAt) {
      builder.setActionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.setAuthSource(json.authSource);
    }
    if (json.hasId) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link TeamIdValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamAudit instance
   */
  public static TeamAudit copyOf(TeamIdValue instance) {
    // An existing TeamAudit is already immutable, so the same reference is returned rather than a
    // copy.
    if (instance instanceof TeamAudit) {
      return (TeamAudit) instance;
    }
    // This copies only through the interface checks in from(). build() throws if the source does
    // not expose all eight attributes.
    return TeamAudit.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamAudit TeamAudit}.
   * @return A new TeamAudit builder
   */
  public static TeamAudit.Builder builder() {
    return new TeamAudit.Builder();
  }

  /**
   * Builds instances of type {@link TeamAudit TeamAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_TEAM_ID = 0x1L;
    private static final long INIT_BIT_LEAD_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_NAME = 0x4L;
    private static final long INIT_BIT_DEPARTMENT_ID = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private static final long INIT_BIT_ID = 0x80L;
    /**
     * Each of the eight attributes owns one bit, and all eight start set (0xff). A setter clears
     * its bit, and build() succeeds only once every bit is zero. Setting only teamId (0x1) and
     * name (0x4) leaves 0xff & ~0x5 = 0xfa, so build() would list the six other attributes as
     * missing.
     */
    private long initBits = 0xffL;

    private int teamId;
    private int leadHubspotterId;
    private @Nullable String name;
    private int departmentId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    /**
     * Instances are created only through TeamAudit.builder().
     */
    private Builder() {
    }

    /**
     * Copy fill attributes from provided object {@code TeamIdentified} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(TeamIdentified instance) {
      // Every mergeFrom overload funnels into the same from(Object). The overload picked at
      // compile time does not limit what is copied; the runtime interfaces of the argument do.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy fill attributes from provided object {@code AuditRecord} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy fill attributes from provided object {@code LeadTeam} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(LeadTeam instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy fill attributes from provided object {@code DepartmentNamed} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(DepartmentNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy fill attributes from provided object {@code Identifiable} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Copy fill attributes from provided object {@code TeamIdValue} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder mergeFrom(TeamIdValue instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each check is a separate if, not else-if, so an object implementing several of these
     * interfaces contributes every attribute it exposes. An object implementing only some of them
     * leaves the other init bits set.
     */
    private void from(Object object) {
      if (object instanceof TeamIdentified) {
        TeamIdentified instance = (TeamIdentified) object;
        this.setTeamId(instance.getTeamId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        // actionAt is set before action and authSource. If getAction() or getAuthSource() returns
        // null, the setter throws and the builder is left partly filled.
        this.setActionAt(instance.getActionAt());
        this.setAction(instance.getAction());
        this.setAuthSource(instance.getAuthSource());
      }
      if (object instanceof LeadTeam) {
        LeadTeam instance = (LeadTeam) object;
        this.setLeadHubspotterId(instance.getLeadHubspotterId());
      }
      if (object instanceof DepartmentNamed) {
        DepartmentNamed instance = (DepartmentNamed) object;
        // If getName() returns null, setName throws before departmentId is copied.
        this.setName(instance.getName());
        this.setDepartmentId(instance.getDepartmentId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        this.setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link TeamIdentified#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LeadTeam#getLeadHubspotterId() leadHubspotterId} attribute.
     * @param leadHubspotterId The value for leadHubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setLeadHubspotterId(int leadHubspotterId) {
      this.leadHubspotterId = leadHubspotterId;
      initBits &= ~INIT_BIT_LEAD_HUBSPOTTER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentNamed#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      // Null is rejected here, before the init bit is cleared, so a failed call leaves the
      // attribute still reported as missing.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentNamed#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      initBits &= ~INIT_BIT_DEPARTMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAction(AuditAction action) {
      // Null is rejected before the bit is cleared, so build() can never see a null action.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setAuthSource(String authSource) {
      // Null is rejected before the bit is cleared, so build() can never see a null authSource.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Initializes the value for the {@link Identifiable#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setId(int id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Builds a new {@link TeamAudit TeamAudit}.
     * @return An immutable instance of TeamAudit
     * @throws BuildException if some required attributes are not set
     */
    public TeamAudit build() throws BuildException {
      checkRequiredAttributes();
      return new TeamAudit(
          teamId, 
          leadHubspotterId, 
          name, 
          departmentId, 
          action, 
          actionAt, 
          authSource, 
          id);
    }

    private boolean isTeamIdSet() {
      return (initBits & INIT_BIT_TEAM_ID) == 0;
    }

    private boolean isLeadHubspotterIdSet() {
      return (initBits & INIT_BIT_LEAD_HUBSPOTTER_ID) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isDepartmentIdSet() {
      return (initBits & INIT_BIT_DEPARTMENT_ID) == 0;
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
      // Any bit still set means at least one setter was never called. Calling a setter twice still
      // clears the same bit, so repeated setting is allowed and the last value wins.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    /**
     * Missing attribute names are listed in field declaration order, for example "[name, action]"
     * when only those two setters were never called.
     */
    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTeamIdSet()) attributes.add("teamId");
      if (!isLeadHubspotterIdSet()) attributes.add("leadHubspotterId");
      if (!isNameSet()) attributes.add("name");
      if (!isDepartmentIdSet()) attributes.add("departmentId");
      if (!isActionSet()) attributes.add("action");
      if (!isActionAtSet()) attributes.add("actionAt");
      if (!isAuthSourceSet()) attributes.add("authSource");
      if (!isIdSet()) attributes.add("id");
      return "Cannot build TeamAudit, some of required attributes are not set " + attributes;
    }
  }
}
