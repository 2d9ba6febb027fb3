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
 * Immutable pair of hubspotter id and team id, with no id attribute. Both ints are required.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class HubspotterTeamEgg extends HubspotterTeamEggBase {
  private final int hubspotterId;
  private final int teamId;

  /**
   * Private so that instances come only from the builder, the JSON creator or the with-methods.
   */
  private HubspotterTeamEgg(int hubspotterId, int teamId) {
    this.hubspotterId = hubspotterId;
    this.teamId = teamId;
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

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamEggBase#getHubspotterId() hubspotterId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubspotterId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamEgg withHubspotterId(int value) {
    // An equal int means no change, so this instance is returned instead of a copy.
    if (this.hubspotterId == value) return this;
    return new HubspotterTeamEgg(value, this.teamId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HubspotterTeamEggBase#getTeamId() teamId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for teamId
   * @return A modified copy of the {@code this} object
   */
  public final HubspotterTeamEgg withTeamId(int value) {
    if (this.teamId == value) return this;
    return new HubspotterTeamEgg(this.hubspotterId, value);
  }

  /**
   * This instance is equal to all instances of {@code HubspotterTeamEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The class is final, so instanceof alone checks the exact type. A null argument yields false.
    if (this == another) return true;
    return another instanceof HubspotterTeamEgg
        && equalTo((HubspotterTeamEgg) another);
  }

  private boolean equalTo(HubspotterTeamEgg another) {
    return hubspotterId == another.hubspotterId
        && teamId == another.teamId;
  }

  /**
   * Computes a hash code from attributes: {@code hubspotterId}, {@code teamId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // For hubspotterId 1 and teamId 2 the steps give 528 and then 8978. Large values overflow and
    // wrap silently.
    int h = 31;
    h = h * 17 + hubspotterId;
    h = h * 17 + teamId;
    return h;
  }

  /**
   * Prints the immutable value {@code HubspotterTeamEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "HubspotterTeamEgg{"
        + "hubspotterId=" + hubspotterId
        + ", teamId=" + teamId
        + "}";
  }

  /**
   * Collects JSON properties together with presence flags. Its getters throw because it is never
   * meant to be read as a HubspotterTeamEggBase.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class HubspotterTeamEggJson extends HubspotterTeamEggBase {
    int hubspotterId;
    /**
     * Distinguishes an absent property from an explicit 0.
     */
    boolean hubspotterIdSet;
    int teamId;
    boolean teamIdSet;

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

    @Override
    public int getHubspotterId() { throw new UnsupportedOperationException(); }

    @Override
    public int getTeamId() { throw new UnsupportedOperationException(); }
  }

  /**
   * Properties missing from the JSON stay unset, so build throws MissingAttributesException
   * listing them.
   */
  @Deprecated
  @JsonCreator
  static HubspotterTeamEgg fromJson(HubspotterTeamEggJson json) {
    HubspotterTeamEggBuilder builder = HubspotterTeamEgg.builder();
    if (json.hubspotterIdSet) {
      builder.setHubspotterId(json.hubspotterId);
    }
    if (json.teamIdSet) {
      builder.setTeamId(json.teamId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HubspotterTeamEggBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HubspotterTeamEggBase instance
   */
  public static HubspotterTeamEgg copyOf(HubspotterTeamEggBase instance) {
    // Already immutable, so it is returned as is.
    if (instance instanceof HubspotterTeamEgg) {
      return (HubspotterTeamEgg) instance;
    }
    // If the source does not implement HasHubspotterAndTeam, from sets nothing and build throws.
    return HubspotterTeamEgg.builder()
        .mergeFromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link HubspotterTeamEgg HubspotterTeamEgg}.
   * <pre>
   * HubspotterTeamEgg.builder()
   *    .setHubspotterId(int) // required {@link HubspotterTeamEggBase#getHubspotterId() hubspotterId}
   *    .setTeamId(int) // required {@link HubspotterTeamEggBase#getTeamId() teamId}
   *    .build();
   * </pre>
   * @return A new HubspotterTeamEgg builder
   */
  public static HubspotterTeamEggBuilder builder() {
    return new HubspotterTeamEggBuilder();
  }

  /**
   * Builds instances of type {@link HubspotterTeamEgg HubspotterTeamEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code HubspotterTeamEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class HubspotterTeamEggBuilder {
    /**
     * Each set bit marks an attribute still missing. Build demands that initBits be zero.
     */
    private static final long HUBSPOTTER_ID_BIT = 0x1L;
    private static final long TEAM_ID_BIT = 0x2L;
    /**
     * Both bits set: a new builder is missing both attributes.
     */
    private long initBits = 0x3L;

    private int hubspotterId;
    private int teamId;

    private HubspotterTeamEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HasHubspotterAndTeam} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamEggBuilder mergeFrom(HasHubspotterAndTeam instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HubspotterTeamEggBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamEggBuilder mergeFromBase(HubspotterTeamEggBase instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * HasHubspotterAndTeam is the only interface consulted here. Any other source contributes
     * nothing.
     */
    private void from(Object object) {
      if (object instanceof HasHubspotterAndTeam) {
        HasHubspotterAndTeam instance = (HasHubspotterAndTeam) object;
        setHubspotterId(instance.getHubspotterId());
        setTeamId(instance.getTeamId());
      }
    }

    /**
     * Initializes the value for the {@link HubspotterTeamEggBase#getHubspotterId() hubspotterId} attribute.
     * @param hubspotterId The value for hubspotterId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamEggBuilder setHubspotterId(int hubspotterId) {
      this.hubspotterId = hubspotterId;
      initBits &= ~HUBSPOTTER_ID_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link HubspotterTeamEggBase#getTeamId() teamId} attribute.
     * @param teamId The value for teamId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final HubspotterTeamEggBuilder setTeamId(int teamId) {
      this.teamId = teamId;
      initBits &= ~TEAM_ID_BIT;
      return this;
    }

    /**
     * Builds a new {@link HubspotterTeamEgg HubspotterTeamEgg}.
     * @return An immutable instance of HubspotterTeamEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public HubspotterTeamEgg build() throws MissingAttributesException {
      checkRequiredAttributes();
      return new HubspotterTeamEgg(hubspotterId, teamId);
    }

    private boolean missingHubspotterId() {
      return (initBits & HUBSPOTTER_ID_BIT) != 0;
    }

    private boolean missingTeamId() {
      return (initBits & TEAM_ID_BIT) != 0;
    }

    /**
     * Example: with only setTeamId called, initBits is 0x1 and the message lists [hubspotterId].
     */
    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (missingHubspotterId()) attributes.add("hubspotterId");
      if (missingTeamId()) attributes.add("teamId");
      return "Cannot build HubspotterTeamEgg, some of required attributes are not set " + attributes;
    }
  }
}
