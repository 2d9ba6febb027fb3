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
 * Immutable implementation of {@link TeamAuditEggBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code TeamAuditEgg.builder()}.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class TeamAuditEgg extends TeamAuditEggBase {
  private final int teamId;
  private final int leadHubspotterId;
  private final String name;
  private final int departmentId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * No checks are made here. The builder and the with methods keep name, action and authSource
   * non-null, and equals, hashCode and the with methods rely on that.
   */
  private TeamAuditEgg(
      int teamId,
      int leadHubspotterId,
      String name,
      int departmentId,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.teamId = teamId;
    this.leadHubspotterId = leadHubspotterId;
    this.name = name;
    this.departmentId = departmentId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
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
   * @return The value of the {@code leadHubspotterId} attribute
   */
  @JsonProperty
  @Override
  public int getLeadHubspotterId() {
    return leadHubspotterId;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code departmentId} attribute
   */
  @JsonProperty
  @Override
  public int getDepartmentId() {
    return departmentId;
  }

  /**
   * @return The value of the {@code action} attribute
   */
  @JsonProperty
  @Override
  public AuditAction getAction() {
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
   * @return The value of the {@code authSource} attribute
   */
  @JsonProperty
  @Override
  public String getAuthSource() {
    return authSource;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link TeamIdentified#getTeamId() teamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withTeamId(int value) {
    // Returning this for an unchanged value avoids an allocation. The result is equal to the
    // original either way.
    if (this.teamId == value) return this;
    return new TeamAuditEgg(value, this.leadHubspotterId, this.name, this.departmentId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LeadTeam#getLeadHubspotterId() leadHubspotterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leadHubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withLeadHubspotterId(int value) {
    if (this.leadHubspotterId == value) return this;
    return new TeamAuditEgg(this.teamId, value, this.name, this.departmentId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentNamed#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withName(String value) {
    // name is never null, so a null argument makes equals return false and then fails in
    // requireNonNull with a NullPointerException naming name.
    if (this.name.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "name");
    return new TeamAuditEgg(this.teamId, this.leadHubspotterId, newValue, this.departmentId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link DepartmentNamed#getDepartmentId() departmentId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for departmentId
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withDepartmentId(int value) {
    if (this.departmentId == value) return this;
    return new TeamAuditEgg(this.teamId, this.leadHubspotterId, this.name, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withAction(AuditAction value) {
    // This is a reference comparison, so an equal but distinct AuditAction still produces a new
    // copy. A null argument never matches the non-null field, so requireNonNull rejects it.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new TeamAuditEgg(this.teamId, this.leadHubspotterId, this.name, this.departmentId, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getActionAt() actionAt} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new TeamAuditEgg(this.teamId, this.leadHubspotterId, this.name, this.departmentId, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuditRecord#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final TeamAuditEgg withAuthSource(String value) {
    // This follows the same order as withName: a null argument skips the equals match and is
    // rejected on the next line.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new TeamAuditEgg(this.teamId, this.leadHubspotterId, this.name, this.departmentId, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code TeamAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof is an exact type check and only TeamAuditEgg instances can
    // be equal.
    if (this == another) return true;
    return another instanceof TeamAuditEgg
        && equalTo((TeamAuditEgg) another);
  }

  /**
   * Compares the same seven attributes that hashCode uses, so equal instances always get equal
   * hash codes.
   */
  private boolean equalTo(TeamAuditEgg another) {
    return teamId == another.teamId
        && leadHubspotterId == another.leadHubspotterId
        && name.equals(another.name)
        && departmentId == another.departmentId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code teamId}, {@code leadHubspotterId}, {@code name}, {@code departmentId}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts at 31 and folds in each attribute as h * 17 + hash, and int overflow simply wraps.
    // The order of these lines is part of the result, so reordering them changes every hash.
    int h = 31;
    h = h * 17 + teamId;
    h = h * 17 + leadHubspotterId;
    h = h * 17 + name.hashCode();
    h = h * 17 + departmentId;
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the high and low 32 bits, so timestamps that differ only in the high word
    // still produce different hashes.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code TeamAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "TeamAuditEgg{"
        + "teamId=" + teamId
        + ", leadHubspotterId=" + leadHubspotterId
        + ", name=" + name
        + ", departmentId=" + departmentId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link TeamAuditEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable TeamAuditEgg instance
   */
  public static TeamAuditEgg copyOf(TeamAuditEggBase instance) {
    // Values that are already TeamAuditEgg are shared, not copied. Any other TeamAuditEggBase goes
    // through the builder, and build throws MissingAttributesException if the instance does not
    // supply all seven attributes.
    if (instance instanceof TeamAuditEgg) {
      return (TeamAuditEgg) instance;
    }
    return TeamAuditEgg.builder()
        .fromAuditEggBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link TeamAuditEgg TeamAuditEgg}.
   * <pre>
   * TeamAuditEgg.builder()
   *    .fromTeamIdentified(com.hubspot.content.TeamIdentified) // optional {@link com.hubspot.content.TeamIdentified}
   *    .fromActionable(com.hubspot.content.AuditRecord) // optional {@link com.hubspot.content.AuditRecord}
   *    .fromLeadHubspotter(com.hubspot.content.LeadTeam) // optional {@link com.hubspot.content.LeadTeam}
   *    .fromNamedDepartment(com.hubspot.content.DepartmentNamed) // optional {@link com.hubspot.content.DepartmentNamed}
   *    .fromAuditEggBase(com.hubspot.content.TeamAuditEggBase) // optional {@link com.hubspot.content.TeamAuditEggBase}
   *    .teamId(int) // required {@link TeamIdentified#getTeamId() teamId}
   *    .leadHubspotterId(int) // required {@link LeadTeam#getLeadHubspotterId() leadHubspotterId}
   *    .name(String) // required {@link DepartmentNamed#getName() name}
   *    .departmentId(int) // required {@link DepartmentNamed#getDepartmentId() departmentId}
   *    .action(com.hubspot.content.AuditAction) // required {@link AuditRecord#getAction() action}
   *    .actionAt(long) // required {@link AuditRecord#getActionAt() actionAt}
   *    .authSource(String) // required {@link AuditRecord#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new TeamAuditEgg builder
   */
  public static TeamAuditEgg.Builder builder() {
    return new TeamAuditEgg.Builder();
  }

  /**
   * Builds instances of type {@link TeamAuditEgg TeamAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * There is one bit per required attribute. initBits starts with all seven set (0x7f), each
     * setter clears its own bit, and build succeeds only at zero. Example: after teamId and name
     * are set, 0x7f & ~0x1 & ~0x4 = 0x7a.
     */
    private static final long INIT_BIT_TEAM_ID = 0x1L;
    private static final long INIT_BIT_LEAD_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_NAME = 0x4L;
    private static final long INIT_BIT_DEPARTMENT_ID = 0x8L;
    private static final long INIT_BIT_ACTION = 0x10L;
    private static final long INIT_BIT_ACTION_AT = 0x20L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x40L;
    private long initBits = 0x7fL;

    /**
     * build never reads these fields' defaults, because initBits blocks construction until each
     * one has been assigned.
     */
    private int teamId;
    private int leadHubspotterId;
    private @Nullable String name;
    private int departmentId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamIdentified} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromTeamIdentified(TeamIdentified instance) {
      // TeamIdentified extends AuditRecord and LeadTeam, so this call also fills actionAt, action,
      // authSource and leadHubspotterId, not just teamId.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromActionable(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code LeadTeam} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromLeadHubspotter(LeadTeam instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code DepartmentNamed} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromNamedDepartment(DepartmentNamed instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamAuditEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAuditEggBase(TeamAuditEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Each instanceof check is independent, so an object implementing several interfaces fills
     * every attribute it can supply. Copied values overwrite whatever the builder already held, so
     * the last from call wins. A getter returning null for action, authSource or name fails in the
     * setter with a NullPointerException.
     */
    private void from(Object object) {
      if (object instanceof TeamIdentified) {
        TeamIdentified instance = (TeamIdentified) object;
        teamId(instance.getTeamId());
      }
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        actionAt(instance.getActionAt());
        action(instance.getAction());
        authSource(instance.getAuthSource());
      }
      if (object instanceof LeadTeam) {
        LeadTeam instance = (LeadTeam) object;
        leadHubspotterId(instance.getLeadHubspotterId());
      }
      if (object instanceof DepartmentNamed) {
        DepartmentNamed instance = (DepartmentNamed) object;
        name(instance.getName());
        departmentId(instance.getDepartmentId());
      }
    }

    /**
     * Initializes the value for the {@link TeamIdentified#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder teamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LeadTeam#getLeadHubspotterId() leadHubspotterId} attribute.
     * @param leadHubspotterId The value for leadHubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder leadHubspotterId(int leadHubspotterId) {
      this.leadHubspotterId = leadHubspotterId;
      initBits &= ~INIT_BIT_LEAD_HUBSPOTTER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentNamed#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder name(String name) {
      // Null is rejected at this point, so a built instance never holds a null name.
      this.name = Objects.requireNonNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link DepartmentNamed#getDepartmentId() departmentId} attribute.
     * @param departmentId The value for departmentId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder departmentId(int departmentId) {
      this.departmentId = departmentId;
      initBits &= ~INIT_BIT_DEPARTMENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuditRecord#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder action(AuditAction action) {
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
     * Builds a new {@link TeamAuditEgg TeamAuditEgg}.
     * @return An immutable instance of TeamAuditEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public TeamAuditEgg build() throws MissingAttributesException {
      // Validation must come before construction, because the constructor itself accepts nulls and
      // unset defaults.
      checkRequiredAttributes();
      return new TeamAuditEgg(teamId, leadHubspotterId, name, departmentId, action, actionAt, authSource);
    }

    private boolean isTeamIdUnset() {
      return (initBits & INIT_BIT_TEAM_ID) != 0;
    }

    private boolean isLeadHubspotterIdUnset() {
      return (initBits & INIT_BIT_LEAD_HUBSPOTTER_ID) != 0;
    }

    private boolean isNameUnset() {
      return (initBits & INIT_BIT_NAME) != 0;
    }

    private boolean isDepartmentIdUnset() {
      return (initBits & INIT_BIT_DEPARTMENT_ID) != 0;
    }

    private boolean isActionUnset() {
      return (initBits & INIT_BIT_ACTION) != 0;
    }

    private boolean isActionAtUnset() {
      return (initBits & INIT_BIT_ACTION_AT) != 0;
    }

    private boolean isAuthSourceUnset() {
      return (initBits & INIT_BIT_AUTH_SOURCE) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Any remaining bit means a required attribute was never set. Setting an attribute twice is
      // allowed and keeps the later value.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Missing names are listed in declaration order. For example, if only those two are missing
     * the message ends "not set [name, authSource]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isTeamIdUnset()) attributes.add("teamId");
      if (isLeadHubspotterIdUnset()) attributes.add("leadHubspotterId");
      if (isNameUnset()) attributes.add("name");
      if (isDepartmentIdUnset()) attributes.add("departmentId");
      if (isActionUnset()) attributes.add("action");
      if (isActionAtUnset()) attributes.add("actionAt");
      if (isAuthSourceUnset()) attributes.add("authSource");
      return "Cannot build TeamAuditEgg, some of required attributes are not set " + attributes;
    }
  }

  /**
   * This class is a JSON binding target only. Field auto-detection is off, so Jackson fills it
   * through the annotated setters alone, and fromJson then converts it through the builder.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class Json extends TeamAuditEggBase {
    /**
     * Primitive attributes carry a Set flag because a zero default cannot tell an absent property
     * from an explicit 0. Reference attributes use null to mean absent instead.
     */
    int teamId;
    boolean teamIdSet;
    int leadHubspotterId;
    boolean leadHubspotterIdSet;
    @Nullable String name;
    int departmentId;
    boolean departmentIdSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;

    @JsonProperty
    public void setTeamId(int teamId) {
      this.teamId = teamId;
      this.teamIdSet = true;
    }

    @JsonProperty
    public void setLeadHubspotterId(int leadHubspotterId) {
      this.leadHubspotterId = leadHubspotterId;
      this.leadHubspotterIdSet = true;
    }

    @JsonProperty
    public void setName(String name) {
      this.name = name;
    }

    @JsonProperty
    public void setDepartmentId(int departmentId) {
      this.departmentId = departmentId;
      this.departmentIdSet = true;
    }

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

    /**
     * These getters throw because fromJson reads the fields directly and never calls them.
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
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for use by JSON framework only
   */
  @Deprecated
  @JsonCreator
  static TeamAuditEgg fromJson(Json json) {
    // Only properties present in the JSON reach the builder. A missing property, or an explicit
    // JSON null for name, action or authSource, therefore ends in MissingAttributesException from
    // build.
    TeamAuditEgg.Builder builder = TeamAuditEgg.builder();
    if (json.teamIdSet) {
      builder.teamId(json.teamId);
    }
    if (json.leadHubspotterIdSet) {
      builder.leadHubspotterId(json.leadHubspotterId);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.departmentIdSet) {
      builder.departmentId(json.departmentId);
    }
    if (json.action != null) {
      builder.action(json.action);
    }
    if (json.actionAtSet) {
      builder.actionAt(json.actionAt);
    }
    if (json.authSource != null) {
      builder.authSource(json.authSource);
    }
    return builder.build();
  }
}
