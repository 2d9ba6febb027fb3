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
 * Immutable audit record with seven required attributes. Action and authSource are never null,
 * because the builder rejects null and build requires both.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterTeamAudit extends HubspotterTeamAuditView {
  private final int hubspotterTeamId;
  private final int hubspotterId;
  private final int teamId;
  private final AuditAction action;
  private final long actionAt;
  private final String authSource;
  private final int id;

  /**
   * Private so that every instance passes either the builder's required-attribute check or a
   * with-method's null check.
   */
  private HubspotterTeamAudit(
      int hubspotterTeamId,
      int hubspotterId,
      int teamId,
      AuditAction action,
      long actionAt,
      String authSource,
      int id) {
    this.hubspotterTeamId = hubspotterTeamId;
    this.hubspotterId = hubspotterId;
    this.teamId = teamId;
    this.action = action;
    this.actionAt = actionAt;
    this.authSource = authSource;
    this.id = id;
  }

  @JsonProperty
  @Override
  public int hubspotterTeamId() {
    return hubspotterTeamId;
  }

  @JsonProperty
  @Override
  public int getHubspotterId() {
    return hubspotterId;
  }

  @JsonProperty
  @Override
  public int getTeamId() {
    return teamId;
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
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#hubspotterTeamId() hubspotterTeamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterTeamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withHubspotterTeamId(int value) {
    // Primitive attributes compare by value, so an unchanged value returns this instance.
    if (this.hubspotterTeamId == value) return this;
    return new HubspotterTeamAudit(value, this.hubspotterId, this.teamId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getHubspotterId() hubspotterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withHubspotterId(int value) {
    if (this.hubspotterId == value) return this;
    return new HubspotterTeamAudit(this.hubspotterTeamId, value, this.teamId, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getTeamId() teamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withTeamId(int value) {
    if (this.teamId == value) return this;
    return new HubspotterTeamAudit(this.hubspotterTeamId, this.hubspotterId, value, this.action, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getAction() action} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for action
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withAction(AuditAction value) {
    // Reference check first. A null value never matches the non-null field, so it reaches
    // requireNonNull and throws NullPointerException.
    if (this.action == value) return this;
    AuditAction newValue = Objects.requireNonNull(value, "action");
    return new HubspotterTeamAudit(this.hubspotterTeamId, this.hubspotterId, this.teamId, newValue, this.actionAt, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getActionAt() actionAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for actionAt
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withActionAt(long value) {
    // Primitive long comparison, so an unchanged value returns this instance.
    if (this.actionAt == value) return this;
    return new HubspotterTeamAudit(this.hubspotterTeamId, this.hubspotterId, this.teamId, this.action, value, this.authSource, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getAuthSource() authSource} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authSource
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withAuthSource(String value) {
    // Calls equals on the non-null field. Since equals(null) is false, a null value falls through
    // to requireNonNull and throws. An equal but distinct string returns this instance and keeps
    // the existing reference.
    if (this.authSource.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "authSource");
    return new HubspotterTeamAudit(this.hubspotterTeamId, this.hubspotterId, this.teamId, this.action, this.actionAt, newValue, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamAuditView#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamAudit withId(int value) {
    if (this.id == value) return this;
    return new HubspotterTeamAudit(this.hubspotterTeamId, this.hubspotterId, this.teamId, this.action, this.actionAt, this.authSource, value);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterTeamAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof HubspotterTeamAudit
        && equalTo((HubspotterTeamAudit) another);
  }

  private boolean equalTo(HubspotterTeamAudit another) {
    // Calling equals on action and authSource cannot throw, since neither field is ever null.
    return hubspotterTeamId == another.hubspotterTeamId
        && hubspotterId == another.hubspotterId
        && teamId == another.teamId
        && action.equals(another.action)
        && actionAt == another.actionAt
        && authSource.equals(another.authSource)
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterTeamId}, {@code hubspotterId}, {@code teamId}, {@code action}, {@code actionAt}, {@code authSource}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Field order feeds the result, so reordering these lines changes every hash value, though
    // equal instances still hash equally.
    int h = 31;
    h = h * 17 + hubspotterTeamId;
    h = h * 17 + hubspotterId;
    h = h * 17 + teamId;
    h = h * 17 + action.hashCode();
    // Long.hashCode XORs the upper and lower 32 bits, so an actionAt of 1L << 32 contributes 1.
    h = h * 17 + Long.hashCode(actionAt);
    h = h * 17 + authSource.hashCode();
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterTeamAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubspotterTeamAudit{"
        + "hubspotterTeamId=" + hubspotterTeamId
        + ", hubspotterId=" + hubspotterId
        + ", teamId=" + teamId
        + ", action=" + action
        + ", actionAt=" + actionAt
        + ", authSource=" + authSource
        + ", id=" + id
        + "}";
  }

  /**
   * Deserialization holder. The ints and actionAt carry presence flags, while action and
   * authSource use null for absent. Its getters throw because it is never read as a view.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubspotterTeamAuditJson extends HubspotterTeamAuditView {
    int hubspotterTeamId;
    boolean hubspotterTeamIdSet;
    int hubspotterId;
    boolean hubspotterIdSet;
    int teamId;
    boolean teamIdSet;
    /**
     * No flag is needed here. Null means the property was absent or given as JSON null, and either
     * way action is left missing on the builder.
     */
    @Nullable AuditAction action;
    long actionAt;
    boolean actionAtSet;
    @Nullable String authSource;
    int id;
    boolean idSet;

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
      // A null stored here is later treated as absent by fromJson.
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

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only present properties reach the builder. Absent ones leave their bits set, so build throws
   * MissingAttributesException naming each.
   */
  @Deprecated
  @JsonCreator
  static HubspotterTeamAudit fromJson(HubspotterTeamAuditJson json) {
    HubspotterTeamAuditBuilder builder = HubspotterTeamAudit.builder();
    if (json.hubspotterTeamIdSet) {
      builder.setHubspotterTeamId(json.hubspotterTeamId);
    }
    if (json.hubspotterIdSet) {
      builder.setHubspotterId(json.hubspotterId);
    }
    if (json.teamIdSet) {
      builder.setTeamId(json.teamId);
    }
    // Skipping null avoids setAction's NullPointerException and reports the attribute as missing
    // instead.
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

  /**
   * Creates an immutable copy of a {@link HubspotterTeamAuditView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterTeamAuditView instance
   */
  public static HubspotterTeamAudit copyOf(HubspotterTeamAuditView instance) {
    // Already immutable, so it is shared rather than copied.
    if (instance instanceof HubspotterTeamAudit) {
      return (HubspotterTeamAudit) instance;
    }
    // Each interface of the view that from recognizes contributes its attributes. Anything left
    // unset makes build throw.
    return HubspotterTeamAudit.builder()
        .mergeFromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterTeamAudit HubspotterTeamAudit}.
   * <pre>
   * HubspotterTeamAudit.builder()
   *    .setHubspotterTeamId(int) // required {@link HubspotterTeamAuditView#hubspotterTeamId() hubspotterTeamId}
   *    .setHubspotterId(int) // required {@link HubspotterTeamAuditView#getHubspotterId() hubspotterId}
   *    .setTeamId(int) // required {@link HubspotterTeamAuditView#getTeamId() teamId}
   *    .setAction(com.hubspot.content.AuditAction) // required {@link HubspotterTeamAuditView#getAction() action}
   *    .setActionAt(long) // required {@link HubspotterTeamAuditView#getActionAt() actionAt}
   *    .setAuthSource(String) // required {@link HubspotterTeamAuditView#getAuthSource() authSource}
   *    .setId(int) // required {@link HubspotterTeamAuditView#getId() id}
   *    .build();
   * </pre>
   * @return A new HubspotterTeamAudit builder
   */
  public static HubspotterTeamAuditBuilder builder() {
    return new HubspotterTeamAuditBuilder();
  }

  /**
   * Builds instances of type {@link HubspotterTeamAudit HubspotterTeamAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubspotterTeamAuditBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubspotterTeamAuditBuilder {
    /**
     * Seven bits, one per attribute. A set bit means the attribute is not yet initialized.
     */
    private static final long HUBSPOTTER_TEAM_ID_BIT = 0x1L;
    private static final long HUBSPOTTER_ID_BIT = 0x2L;
    private static final long TEAM_ID_BIT = 0x4L;
    private static final long ACTION_BIT = 0x8L;
    private static final long ACTION_AT_BIT = 0x10L;
    private static final long AUTH_SOURCE_BIT = 0x20L;
    private static final long ID_BIT = 0x40L;
    /**
     * 0x7f has all seven bits set, so a new builder reports every attribute missing.
     */
    private long initBits = 0x7fL;

    private int hubspotterTeamId;
    private int hubspotterId;
    private int teamId;
    /**
     * Null only until setAction is called. Build refuses to run while ACTION_BIT is still set.
     */
    private @Nullable AuditAction action;
    private long actionAt;
    private @Nullable String authSource;
    private int id;

    private HubspotterTeamAuditBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuditRecord} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder mergeFromAuditRecord(AuditRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HasHubspotterAndTeam} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder mergeFrom(HasHubspotterAndTeam instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code TeamAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder mergeFromHubspotterTeamId(TeamAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Identifiable} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder mergeFromId(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterTeamAuditView} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder mergeFromBase(HubspotterTeamAuditView instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Interfaces are checked independently and in this order, so a source implementing several
     * fills all their attributes. Values set earlier on the builder are overwritten.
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
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#hubspotterTeamId() hubspotterTeamId} attribute.
     * @param hubspotterTeamId The value for hubspotterTeamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setHubspotterTeamId(int hubspotterTeamId) {
      this.hubspotterTeamId = hubspotterTeamId;
      initBits &= ~HUBSPOTTER_TEAM_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getHubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      initBits &= ~HUBSPOTTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~TEAM_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getAction() action} attribute.
     * @param action The value for action 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setAction(AuditAction action) {
      // The null check runs before both the assignment and the bit clearing, so a failed call
      // leaves action still marked missing.
      this.action = Objects.requireNonNull(action, "action");
      initBits &= ~ACTION_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getActionAt() actionAt} attribute.
     * @param actionAt The value for actionAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setActionAt(long actionAt) {
      this.actionAt = actionAt;
      initBits &= ~ACTION_AT_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getAuthSource() authSource} attribute.
     * @param authSource The value for authSource 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setAuthSource(String authSource) {
      // As with action, a rejected null leaves authSource unassigned and its bit still set.
      this.authSource = Objects.requireNonNull(authSource, "authSource");
      initBits &= ~AUTH_SOURCE_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamAuditView#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamAuditBuilder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link HubspotterTeamAudit HubspotterTeamAudit}.
     * @return An immutable instance of HubspotterTeamAudit
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubspotterTeamAudit build() throws MissingAttributesException {
      checkRequiredAttributes();
      // Action and authSource are non-null here, because their bits can only be cleared by setters
      // that reject null.
      return new HubspotterTeamAudit(hubspotterTeamId, hubspotterId, teamId, action, actionAt, authSource, id);
    }

    private boolean missingHubspotterTeamId() {
      return (initBits & HUBSPOTTER_TEAM_ID_BIT) != 0;
    }

    private boolean missingHubspotterId() {
      return (initBits & HUBSPOTTER_ID_BIT) != 0;
    }

    private boolean missingTeamId() {
      return (initBits & TEAM_ID_BIT) != 0;
    }

    private boolean missingAction() {
      return (initBits & ACTION_BIT) != 0;
    }

    private boolean missingActionAt() {
      return (initBits & ACTION_AT_BIT) != 0;
    }

    private boolean missingAuthSource() {
      return (initBits & AUTH_SOURCE_BIT) != 0;
    }

    private boolean missingId() {
      return (initBits & ID_BIT) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Example: with everything but action and id set, initBits is 0x48 and the message lists
      // [action, id].
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (missingHubspotterTeamId()) attributes.add("hubspotterTeamId");
      if (missingHubspotterId()) attributes.add("hubspotterId");
      if (missingTeamId()) attributes.add("teamId");
      if (missingAction()) attributes.add("action");
      if (missingActionAt()) attributes.add("actionAt");
      if (missingAuthSource()) attributes.add("authSource");
      if (missingId()) attributes.add("id");
      return "Cannot build HubspotterTeamAudit, some of required attributes are not set " + attributes;
    }
  }
}
