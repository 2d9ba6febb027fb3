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
 * Immutable value holding a hubspotter id, a team id and its own id. Every instance comes from the
 * builder, the JSON creator or a with-method, so all three ints are always set.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterTeam extends HubspotterTeamBase {
  private final int hubspotterId;
  private final int teamId;
  private final int id;

  /**
   * Private so that construction goes through the builder, which refuses to build until every
   * attribute has been set.
   */
  private HubspotterTeam(int hubspotterId, int teamId, int id) {
    this.hubspotterId = hubspotterId;
    this.teamId = teamId;
    this.id = id;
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
  public int getId() {
    return id;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamBase#getHubspotterId() hubspotterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeam withHubspotterId(int value) {
    // Ints compare by value, so an unchanged id returns this instance instead of an equal copy.
    if (this.hubspotterId == value) return this;
    return new HubspotterTeam(value, this.teamId, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamBase#getTeamId() teamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeam withTeamId(int value) {
    if (this.teamId == value) return this;
    return new HubspotterTeam(this.hubspotterId, value, this.id);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamBase#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeam withId(int value) {
    if (this.id == value) return this;
    return new HubspotterTeam(this.hubspotterId, this.teamId, value);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterTeam} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof matches only this exact type. A null argument fails
    // instanceof and yields false.
    if (this == another) return true;
    return another instanceof HubspotterTeam
        && equalTo((HubspotterTeam) another);
  }

  private boolean equalTo(HubspotterTeam another) {
    return hubspotterId == another.hubspotterId
        && teamId == another.teamId
        && id == another.id;
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterId}, {@code teamId}, {@code id}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Fixed seed and multiplier: for ids 1, 2 and 3 the steps give 528, 8978 and 152629. Large ids
    // overflow and wrap silently, but equal values still hash equally.
    int h = 31;
    h = h * 17 + hubspotterId;
    h = h * 17 + teamId;
    h = h * 17 + id;
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterTeam} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubspotterTeam{"
        + "hubspotterId=" + hubspotterId
        + ", teamId=" + teamId
        + ", id=" + id
        + "}";
  }

  /**
   * Deserialization holder only. It records which properties were present, and its getters throw
   * because it is never meant to be read as a HubspotterTeamBase.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubspotterTeamJson extends HubspotterTeamBase {
    int hubspotterId;
    /**
     * The flag separates a missing property from an explicit 0, which the int alone cannot do.
     */
    boolean hubspotterIdSet;
    int teamId;
    boolean teamIdSet;
    int id;
    boolean idSet;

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
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @Override
    public int getHubspotterId() { throw new UnsupportedOperationException(); }

    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }

    @Override
    public int getId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Copies only properties present in the JSON. Any absent one leaves its bit set, so build throws
   * MissingAttributesException naming it.
   */
  @Deprecated
  @JsonCreator
  static HubspotterTeam fromJson(HubspotterTeamJson json) {
    HubspotterTeamBuilder builder = HubspotterTeam.builder();
    if (json.hubspotterIdSet) {
      builder.setHubspotterId(json.hubspotterId);
    }
    if (json.teamIdSet) {
      builder.setTeamId(json.teamId);
    }
    if (json.idSet) {
      builder.setId(json.id);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubspotterTeamBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterTeamBase instance
   */
  public static HubspotterTeam copyOf(HubspotterTeamBase instance) {
    // An existing instance is already immutable, so it is shared rather than copied.
    if (instance instanceof HubspotterTeam) {
      return (HubspotterTeam) instance;
    }
    // Values are read through accessors. If the source implements neither interface that from
    // checks, nothing is set and build throws.
    return HubspotterTeam.builder()
        .mergeFromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterTeam HubspotterTeam}.
   * <pre>
   * HubspotterTeam.builder()
   *    .setHubspotterId(int) // required {@link HubspotterTeamBase#getHubspotterId() hubspotterId}
   *    .setTeamId(int) // required {@link HubspotterTeamBase#getTeamId() teamId}
   *    .setId(int) // required {@link HubspotterTeamBase#getId() id}
   *    .build();
   * </pre>
   * @return A new HubspotterTeam builder
   */
  public static HubspotterTeamBuilder builder() {
    return new HubspotterTeamBuilder();
  }

  /**
   * Builds instances of type {@link HubspotterTeam HubspotterTeam}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubspotterTeamBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubspotterTeamBuilder {
    /**
     * A set bit marks an attribute not yet initialized. Setters clear it, and build requires all
     * bits to be clear.
     */
    private static final long HUBSPOTTER_ID_BIT = 0x1L;
    private static final long TEAM_ID_BIT = 0x2L;
    private static final long ID_BIT = 0x4L;
    /**
     * 0x7 is all three bits, so a fresh builder reports every attribute missing.
     */
    private long initBits = 0x7L;

    private int hubspotterId;
    private int teamId;
    private int id;

    private HubspotterTeamBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HasHubspotterAndTeam} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamBuilder mergeFrom(HasHubspotterAndTeam instance) {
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
    public final HubspotterTeamBuilder mergeFromId(Identifiable instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterTeamBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamBuilder mergeFromBase(HubspotterTeamBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Each interface is checked independently, so a source implementing both fills all three
     * attributes. Values set earlier on the builder are overwritten.
     */
    private void from(Object object) {
      if (object instanceof HasHubspotterAndTeam) {
        HasHubspotterAndTeam instance = (HasHubspotterAndTeam) object;
        setHubspotterId(instance.getHubspotterId());
        setTeamId(instance.getTeamId());
      }
      if (object instanceof Identifiable) {
        Identifiable instance = (Identifiable) object;
        setId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterTeamBase#getHubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamBuilder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      // Clearing the bit is idempotent, so calling the setter twice keeps the last value.
      initBits &= ~HUBSPOTTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamBase#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~TEAM_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamBase#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamBuilder setId(int id) {
      this.id = id;
      initBits &= ~ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link HubspotterTeam HubspotterTeam}.
     * @return An immutable instance of HubspotterTeam
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubspotterTeam build() throws MissingAttributesException {
      checkRequiredAttributes();
      return new HubspotterTeam(hubspotterId, teamId, id);
    }

    private boolean missingHubspotterId() {
      return (initBits & HUBSPOTTER_ID_BIT) != 0;
    }

    private boolean missingTeamId() {
      return (initBits & TEAM_ID_BIT) != 0;
    }

    private boolean missingId() {
      return (initBits & ID_BIT) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      // Example: after setHubspotterId and setId, only 0x2 remains, and the message lists
      // [teamId].
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (missingHubspotterId()) attributes.add("hubspotterId");
      if (missingTeamId()) attributes.add("teamId");
      if (missingId()) attributes.add("id");
      return "Cannot build HubspotterTeam, some of required attributes are not set " + attributes;
    }
  }
}
