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
 * Immutable implementation of {@link HubspotterTeamAuditSource}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code HubspotterTeamAuditEgg.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code HubspotterTeamAuditEgg.copyOf(HubspotterTeamAuditSource)}.
 */
@ParametersAreNonnullByDefault
@Immutable
@SuppressFBWarnings
public final class HubspotterTeamAuditEgg extends HubspotterTeamAuditSource {
  /**
   * All six fields are final and set only by the private constructor. action and authSource are
   * never null, because the builder and the with* methods reject null before constructing. That is
   * why equals, hashCode and with* call methods on them without guards.
   */
  private final int hubspotterTeamId;
  private final int hubspotterId;
  private final int teamId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;

  /**
   * No checks happen here. Every caller (build and the with* methods) must already have ensured
   * that action and authSource are non-null.
   */
  private HubspotterTeamAuditEgg(
      int hubspotterTeamId,
      int hubspotterId,
      int teamId,
      AuditAction action,
      long actionAt,
      String authSource) {
    this.hubspotterTeamId = hubspotterTeamId;
    this.hubspotterId = hubspotterId;
    this.teamId = teamId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
  }

  /**
   * @return The value of the {@code hubspotterTeamId} attribute
   */
  @JsonProperty
  @Override
  public int hubspotterTeamId() {
    return hubspotterTeamId;
  }

  /**
   * @return The value of the {@code hubspotterId} attribute
   */
  @JsonProperty
  @Override
  public int getHubspotterId() {
    return hubspotterId;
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
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#hubspotterTeamId() hubspotterTeamId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterTeamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withHubspotterTeamId(int value) {
    // Returning this when the value is unchanged keeps identity and avoids an allocation. The
    // other with* methods follow the same pattern.
    if (this.hubspotterTeamId == value) return this;
    return new HubspotterTeamAuditEgg(value, this.hubspotterId, this.teamId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#getHubspotterId() hubspotterId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withHubspotterId(int value) {
    if (this.hubspotterId == value) return this;
    return new HubspotterTeamAuditEgg(this.hubspotterTeamId, value, this.teamId, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#getTeamId() teamId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withTeamId(int value) {
    if (this.teamId == value) return this;
    return new HubspotterTeamAuditEgg(this.hubspotterTeamId, this.hubspotterId, value, this.action, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withAction(AuditAction value) {
    // The identity test runs before the null check. this.action is never null, so a null argument
    // fails the test, reaches requireNonNull and throws NullPointerException with message
    // "action".
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterTeamAuditEgg(this.hubspotterTeamId, this.hubspotterId, this.teamId, newValue, this.actionAt, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withActionAt(long value) {
    if (this.actionAt == value) return this;
    return new HubspotterTeamAuditEgg(this.hubspotterTeamId, this.hubspotterId, this.teamId, this.action, value, this.authSource);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditSource#getAuthSource() authSource} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAuditEgg withAuthSource(String value) {
    // equals is called on the stored value, which is never null. A null argument therefore
    // compares false and then throws in requireNonNull instead of being stored.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterTeamAuditEgg(this.hubspotterTeamId, this.hubspotterId, this.teamId, this.action, this.actionAt, newValue);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterTeamAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubspotterTeamAuditEgg
        && equalTo((HubspotterTeamAuditEgg) another);
  }

  /**
   * action and authSource are non-null by construction, so equals is called on them directly.
   * Swapping the receiver to the argument side would still be safe, because the argument is also a
   * built instance.
   */
  private boolean equalTo(HubspotterTeamAuditEgg another) {
    return hubspotterTeamId == another.hubspotterTeamId
        && hubspotterId == another.hubspotterId
        && teamId == another.teamId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource);
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterTeamId}, {@code hubspotterId}, {@code teamId}, {@code action}, {@code actionAt}, {@code authSource}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // The seed is 31 and each field is folded in with multiplier 17. Overflow wraps silently,
    // which is harmless for a hash. For example, with hubspotterTeamId 2 and hubspotterId 3 the
    // first two steps give 31*17+2 = 529, then 529*17+3 = 8996.
    int h = 31;
    h = h * 17 + hubspotterTeamId;
    h = h * 17 + hubspotterId;
    h = h * 17 + teamId;
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the high and low 32 bits, so two timestamps that differ only in high bits
    // still hash differently.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterTeamAuditEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubspotterTeamAuditEgg{"
        + "hubspotterTeamId=" + hubspotterTeamId
        + ", hubspotterId=" + hubspotterId
        + ", teamId=" + teamId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + "}";
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class HubspotterTeamAuditEggJson extends HubspotterTeamAuditSource {
    int hubspotterTeamId;
    boolean hubspotterTeamIdSet;
    int hubspotterId;
    boolean hubspotterIdSet;
    int teamId;
    boolean teamIdSet;
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    @JsonProperty
    public void setHubspotterTeamId(int hubspotterTeamId) {
      this.hubspotterTeamId = hubspotterTeamId;
      this.hubspotterTeamIdSet = true;
    }
    @JsonProperty
    public void setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      this.hubspotterIdSet = true;
    }
    @JsonProperty
    public void setTeamId(int teamId) {
      this.teamId = teamId;
      this.teamIdSet = true;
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
     * These accessors throw because the holder exists only to carry parsed values into fromJson
     * and is never handed out as a value.
     */
    @Override
    public int hubspotterTeamId() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubspotterId() { throw new UnsupportedOperationException(); }
    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }
    @Override
    public AuditAction getAction() { throw new UnsupportedOperationException(); }
    @Override
    public long getActionAt() { throw new UnsupportedOperationException(); }
    @Override
    public String getAuthSource() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only present properties are copied, so any absent one leaves its builder bit set and build
   * throws BuildException naming it. A JSON null for action or authSource is treated as absent, so
   * it surfaces as a missing attribute rather than as a NullPointerException.
   */
  @Deprecated
  @JsonCreator
  static HubspotterTeamAuditEgg fromJson(HubspotterTeamAuditEggJson json) {
    HubspotterTeamAuditEggBuilder builder = HubspotterTeamAuditEgg.builder();
    if (json.hubspotterTeamIdSet) {
      builder.setHubspotterTeamId(json.hubspotterTeamId);
    }
    if (json.hubspotterIdSet) {
      builder.setHubspotterId(json.hubspotterId);
    }
    if (json.teamIdSet) {
      builder.setTeamId(json.teamId);
    }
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

  /**
   * Creates an immutable copy of a {@link HubspotterTeamAuditSource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterTeamAuditEgg instance
   */
  public static HubspotterTeamAuditEgg copyOf(HubspotterTeamAuditSource instance) {
    // Returning the same object is sound because instances never change. Other implementations are
    // copied only for the interfaces they implement. Any attribute that none of them supplies
    // stays unset and build throws.
    if (instance instanceof HubspotterTeamAuditEgg) {
      return (HubspotterTeamAuditEgg) instance;
    }
    return HubspotterTeamAuditEgg.builder()
        .fromTeamAudit(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterTeamAuditEgg HubspotterTeamAuditEgg}.
   * <pre>
   * HubspotterTeamAuditEgg.builder()
   *    .setHubspotterTeamId(int) // required {@link HubspotterTeamAuditSource#hubspotterTeamId() hubspotterTeamId}
   *    .setHubspotterId(int) // required {@link HubspotterTeamAuditSource#getHubspotterId() hubspotterId}
   *    .setTeamId(int) // required {@link HubspotterTeamAuditSource#getTeamId() teamId}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link HubspotterTeamAuditSource#getAction() action}
   *    .setActionAt(long) // required {@link HubspotterTeamAuditSource#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link HubspotterTeamAuditSource#getAuthSource() authSource}
   *    .build();
   * </pre>
   * @return A new HubspotterTeamAuditEgg builder
   */
  public static HubspotterTeamAuditEggBuilder builder() {
    return new HubspotterTeamAuditEggBuilder();
  }

  /**
   * Builds instances of type {@link HubspotterTeamAuditEgg HubspotterTeamAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubspotterTeamAuditEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubspotterTeamAuditEggBuilder {
    /**
     * Each bit stands for one required attribute. initBits starts at 0x3f (all six bits set), each
     * setter clears its own bit, and build succeeds only once initBits is 0. A seventh attribute
     * would need bit 0x40 and a starting mask of 0x7f.
     */
    private static final long INIT_BIT_HUBSPOTTER_TEAM_ID = 0x1L;
    private static final long INIT_BIT_HUBSPOTTER_ID = 0x2L;
    private static final long INIT_BIT_TEAM_ID = 0x4L;
    private static final long INIT_BIT_ACTION = 0x8L;
    private static final long INIT_BIT_ACTION_AT = 0x10L;
    private static final long INIT_BIT_AUTH_SOURCE = 0x20L;
    private long initBits = 0x3fL;

    private int hubspotterTeamId;
    private int hubspotterId;
    private int teamId;
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;

    private HubspotterTeamAuditEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent value attributes will be ignored
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder fromAuditEntry(AuditRecord instance) {
      // Every from* entry point funnels into from(Object), which tests all three interfaces. An
      // argument that implements more than its declared parameter type therefore also fills the
      // extra attributes.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HasHubspotterAndTeam} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent value attributes will be ignored
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder fromHubspotterRef(HasHubspotterAndTeam instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent value attributes will be ignored
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder fromTeamAuditView(TeamAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterTeamAuditSource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder fromTeamAudit(HubspotterTeamAuditSource instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * These are independent ifs, not else-ifs, and each block sets disjoint attributes, so their
     * order does not change the result. A TeamAuditView extends both other interfaces, so one
     * instance fills all six attributes. A null action or authSource from the source throws
     * NullPointerException partway through, after earlier setters have already run.
     */
    private void from(Object object) {
      if (object instanceof AuditRecord) {
        AuditRecord instance = (AuditRecord) object;
        setActionAt(instance.getActionAt());
        setAction(instance.getAction());
        setAuthSource(instance.getAuthSource());
      }
      if (object instanceof HasHubspotterAndTeam) {
        HasHubspotterAndTeam instance = (HasHubspotterAndTeam) object;
        setHubspotterId(instance.getHubspotterId());
        setTeamId(instance.getTeamId());
      }
      if (object instanceof TeamAuditView) {
        TeamAuditView instance = (TeamAuditView) object;
        setHubspotterTeamId(instance.hubspotterTeamId());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#hubspotterTeamId() hubspotterTeamId} attribute.
     * @param hubspotterTeamId The value for hubspotterTeamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setHubspotterTeamId(int hubspotterTeamId) {
      this.hubspotterTeamId = hubspotterTeamId;
      // Clearing the bit records the attribute as set. Calling the setter again only replaces the
      // value.
      initBits &= ~INIT_BIT_HUBSPOTTER_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#getHubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      initBits &= ~INIT_BIT_HUBSPOTTER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~INIT_BIT_TEAM_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setAction(AuditAction action) {
      // requireNonNull throws before the assignment and before the bit is cleared, so a rejected
      // null leaves the attribute reported as missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~INIT_BIT_ACTION;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~INIT_BIT_ACTION_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditSource#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditEggBuilder setAuthSource(String authSource) {
      // As with action, a null here throws and leaves the bit set.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~INIT_BIT_AUTH_SOURCE;
      return this;
    }

    /**
     * Builds a new {@link HubspotterTeamAuditEgg HubspotterTeamAuditEgg}.
     * @return An immutable instance of HubspotterTeamAuditEgg
     * @throws BuildException if any required attribute is not set
     */
    public HubspotterTeamAuditEgg build() throws BuildException {
      // Validation must come first. It is what guarantees that action and authSource are non-null
      // before they reach the unchecking constructor.
      validate();
      return new HubspotterTeamAuditEgg(
          hubspotterTeamId,
          hubspotterId,
          teamId,
          action,
          actionAt,
          authSource);
    }

    private boolean isHubspotterTeamIdSet() {
      return (initBits & INIT_BIT_HUBSPOTTER_TEAM_ID) == 0;
    }

    private boolean isHubspotterIdSet() {
      return (initBits & INIT_BIT_HUBSPOTTER_ID) == 0;
    }

    private boolean isTeamIdSet() {
      return (initBits & INIT_BIT_TEAM_ID) == 0;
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

    /**
     * A nonzero mask means at least one setter never succeeded.
     */
    private void validate() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * This method generates a human-readable message indicating which required attributes have not been initialized.
     */
    private String missingAttributesMessage() {
      // Missing names are listed in declaration order. For example, when only teamId and
      // authSource are unset, the message ends with "[teamId, authSource]".
      List<String> missing = new ArrayList<>();
      if (!isHubspotterTeamIdSet())
        missing.add("hubspotterTeamId");
      if (!isHubspotterIdSet())
        missing.add("hubspotterId");
      if (!isTeamIdSet())
        missing.add("teamId");
      if (!isActionSet())
        missing.add("action");
      if (!isActionAtSet())
        missing.add("actionAt");
      if (!isAuthSourceSet())
        missing.add("authSource");
      return "Cannot build HubspotterTeamAuditEgg, some of required attributes are not set " + missing;
    }
  }
}
