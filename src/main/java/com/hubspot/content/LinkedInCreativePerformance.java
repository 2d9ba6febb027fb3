package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value with four required attributes and an optional hubSpotUpdateId. Unlike
 * LinkedInCampaignStats, no attribute is derived and no construction path here calls a base check.
 */
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@Immutable
public final class LinkedInCreativePerformance extends LinkedInCreativePerformanceBase {
  private final CampaignStats3 statsResponse;
  private final CompanyUpdate3 update;
  private final ActivityRecord creative;
  /**
   * Stored as a nullable String rather than an Optional: null means absent, and getHubSpotUpdateId
   * wraps it on each call.
   */
  private final @Nullable String hubSpotUpdateId;
  private final boolean wasCloned;

  private LinkedInCreativePerformance(
      CampaignStats3 statsResponse,
      CompanyUpdate3 update,
      ActivityRecord creative,
      @Nullable String hubSpotUpdateId,
      boolean wasCloned) {
    this.statsResponse = statsResponse;
    this.update = update;
    this.creative = creative;
    this.hubSpotUpdateId = hubSpotUpdateId;
    this.wasCloned = wasCloned;
  }

  /**
   * @return The value of the {@code statsResponse} attribute
   */
  @JsonProperty
  @Override
  public CampaignStats3 getStatsResponse() {
    return statsResponse;
  }

  /**
   * @return The value of the {@code update} attribute
   */
  @JsonProperty
  @Override
  public CompanyUpdate3 getUpdate() {
    return update;
  }

  /**
   * @return The value of the {@code creative} attribute
   */
  @JsonProperty
  @Override
  public ActivityRecord getCreative() {
    return creative;
  }

  /**
   * @return The value of the {@code hubSpotUpdateId} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getHubSpotUpdateId() {
    // Builds a new Optional on every call; it is empty when hubSpotUpdateId is null.
    return Optional.ofNullable(hubSpotUpdateId);
  }

  /**
   * @return The value of the {@code wasCloned} attribute
   */
  @JsonProperty
  @Override
  public boolean isWasCloned() {
    return wasCloned;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCreativePerformanceBase#getStatsResponse() statsResponse} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for statsResponse
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativePerformance withStatsResponse(CampaignStats3 value) {
    // Reference check only: an equal but distinct value still makes a copy. The field is never
    // null, so a null argument fails requireNonNull with the name statsResponse.
    if (this.statsResponse == value) return this;
    CampaignStats3 newValue = Objects.requireNonNull(value, "statsResponse");
    return new LinkedInCreativePerformance(newValue, this.update, this.creative, this.hubSpotUpdateId, this.wasCloned);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCreativePerformanceBase#getUpdate() update} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for update
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativePerformance withUpdate(CompanyUpdate3 value) {
    // Same reference rule; null is rejected under the name update.
    if (this.update == value) return this;
    CompanyUpdate3 newValue = Objects.requireNonNull(value, "update");
    return new LinkedInCreativePerformance(this.statsResponse, newValue, this.creative, this.hubSpotUpdateId, this.wasCloned);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCreativePerformanceBase#getCreative() creative} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for creative
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativePerformance withCreative(ActivityRecord value) {
    // Same reference rule; null is rejected under the name creative.
    if (this.creative == value) return this;
    ActivityRecord newValue = Objects.requireNonNull(value, "creative");
    return new LinkedInCreativePerformance(this.statsResponse, this.update, newValue, this.hubSpotUpdateId, this.wasCloned);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link LinkedInCreativePerformanceBase#getHubSpotUpdateId() hubSpotUpdateId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for hubSpotUpdateId
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCreativePerformance withHubSpotUpdateId(@Nullable String value) {
    // Uses equals rather than reference identity, so an equal string returns this. Passing null
    // clears the id, and returns this if it was already absent.
    @Nullable String newValue = value;
    if (Objects.equals(this.hubSpotUpdateId, newValue)) return this;
    return new LinkedInCreativePerformance(this.statsResponse, this.update, this.creative, newValue, this.wasCloned);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkedInCreativePerformanceBase#getHubSpotUpdateId() hubSpotUpdateId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hubSpotUpdateId
   * @return A modified copy of {@code this} object
   */
  public final LinkedInCreativePerformance withHubSpotUpdateId(Optional<String> optional) {
    // An empty Optional is stored as null, so this overload with Optional.empty() gives the same
    // result as the String overload with null.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.hubSpotUpdateId, value)) return this;
    return new LinkedInCreativePerformance(this.statsResponse, this.update, this.creative, value, this.wasCloned);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInCreativePerformanceBase#isWasCloned() wasCloned} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for wasCloned
   * @return A modified copy of the {@code this} object
   */
  public final LinkedInCreativePerformance withWasCloned(boolean value) {
    // Compares by value, so the current flag returns this.
    if (this.wasCloned == value) return this;
    return new LinkedInCreativePerformance(this.statsResponse, this.update, this.creative, this.hubSpotUpdateId, value);
  }

  /**
   * This instance is equal to all instances of {@code LinkedInCreativePerformance} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkedInCreativePerformance
        && equalTo((LinkedInCreativePerformance) another);
  }

  /**
   * Objects.equals lets two absent ids compare equal. The required fields are never null, so
   * calling equals on them cannot throw.
   */
  private boolean equalTo(LinkedInCreativePerformance another) {
    return statsResponse.equals(another.statsResponse)
        && update.equals(another.update)
        && creative.equals(another.creative)
        && Objects.equals(hubSpotUpdateId, another.hubSpotUpdateId)
        && wasCloned == another.wasCloned;
  }

  /**
   * Computes a hash code from attributes: {@code statsResponse}, {@code update}, {@code creative}, {@code hubSpotUpdateId}, {@code wasCloned}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Same fold as the other value types: seed 31, multiplier 17, wrapping int arithmetic.
    // Objects.hashCode contributes 0 for an absent id.
    int h = 31;
    h = h * 17 + statsResponse.hashCode();
    h = h * 17 + update.hashCode();
    h = h * 17 + creative.hashCode();
    h = h * 17 + Objects.hashCode(hubSpotUpdateId);
    h = h * 17 + Boolean.hashCode(wasCloned);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkedInCreativePerformance} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LinkedInCreativePerformance{");
    builder.append("statsResponse=").append(statsResponse);
    builder.append(", ");
    builder.append("update=").append(update);
    builder.append(", ");
    builder.append("creative=").append(creative);
    // An absent id is left out entirely rather than printed as null, so the output then shows four
    // attributes instead of five.
    if (hubSpotUpdateId != null) {
      builder.append(", ");
      builder.append("hubSpotUpdateId=").append(hubSpotUpdateId);
    }
    builder.append(", ");
    builder.append("wasCloned=").append(wasCloned);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends LinkedInCreativePerformanceBase {
    @Nullable CampaignStats3 statsResponse;
    @Nullable CompanyUpdate3 update;
    @Nullable ActivityRecord creative;
    /**
     * Starts empty, so an absent key reads as no id rather than as null.
     */
    Optional<String> hubSpotUpdateId = Optional.empty();
    boolean wasCloned;
    /**
     * This flag separates a missing wasCloned key from an explicit false.
     */
    boolean wasClonedSet;
    @JsonProperty
    public void setStatsResponse(CampaignStats3 statsResponse) {
      this.statsResponse = statsResponse;
    }
    @JsonProperty
    public void setUpdate(CompanyUpdate3 update) {
      this.update = update;
    }
    @JsonProperty
    public void setCreative(ActivityRecord creative) {
      this.creative = creative;
    }
    @JsonProperty
    public void setHubSpotUpdateId(Optional<String> hubSpotUpdateId) {
      this.hubSpotUpdateId = hubSpotUpdateId;
    }
    @JsonProperty
    public void setWasCloned(boolean wasCloned) {
      this.wasCloned = wasCloned;
      this.wasClonedSet = true;
    }
    @Override
    public CampaignStats3 getStatsResponse() { throw new UnsupportedOperationException(); }
    @Override
    public CompanyUpdate3 getUpdate() { throw new UnsupportedOperationException(); }
    @Override
    public ActivityRecord getCreative() { throw new UnsupportedOperationException(); }
    /**
     * Like every accessor here, this throws. The type only carries JSON input into fromJson.
     */
    @Override
    public Optional<String> getHubSpotUpdateId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isWasCloned() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this factory, it is available for JSON deserialization support only
   */
  @Deprecated
  @JsonCreator
  static LinkedInCreativePerformance fromJson(Json json) {
    // Required attributes missing from the JSON leave their bits set, and build() then throws
    // BuildException. hubSpotUpdateId has no bit, so its absence never fails the build.
    LinkedInCreativePerformance.Builder builder = LinkedInCreativePerformance.builder();
    if (json.statsResponse != null) {
      builder.statsResponse(json.statsResponse);
    }
    if (json.update != null) {
      builder.update(json.update);
    }
    if (json.creative != null) {
      builder.creative(json.creative);
    }
    // This check keeps a null Optional from reaching hubSpotUpdateId(Optional), which calls orElse
    // on its argument.
    if (json.hubSpotUpdateId != null) {
      builder.hubSpotUpdateId(json.hubSpotUpdateId);
    }
    if (json.wasClonedSet) {
      builder.wasCloned(json.wasCloned);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkedInCreativePerformanceBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkedInCreativePerformance instance
   */
  public static LinkedInCreativePerformance copyOf(LinkedInCreativePerformanceBase instance) {
    // Already-immutable input is returned as is. A Json instance fails in Builder.copyOf, because
    // its accessors throw.
    if (instance instanceof LinkedInCreativePerformance) {
      return (LinkedInCreativePerformance) instance;
    }
    return LinkedInCreativePerformance.builder()
        .copyOf(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkedInCreativePerformance LinkedInCreativePerformance}.
   * <pre>
   * LinkedInCreativePerformance.builder()
   *    .statsResponse(com.hubspot.content.CampaignStats3) // required {@link LinkedInCreativePerformanceBase#getStatsResponse() statsResponse}
   *    .update(com.hubspot.content.CompanyUpdate3) // required {@link LinkedInCreativePerformanceBase#getUpdate() update}
   *    .creative(com.hubspot.content.ActivityRecord) // required {@link LinkedInCreativePerformanceBase#getCreative() creative}
   *    .hubSpotUpdateId(String) // optional {@link LinkedInCreativePerformanceBase#getHubSpotUpdateId() hubSpotUpdateId}
   *    .wasCloned(boolean) // required {@link LinkedInCreativePerformanceBase#isWasCloned() wasCloned}
   *    .build();
   * </pre>
   * @return A new LinkedInCreativePerformance builder
   */
  public static LinkedInCreativePerformance.Builder builder() {
    return new LinkedInCreativePerformance.Builder();
  }

  /**
   * Builds instances of type {@link LinkedInCreativePerformance LinkedInCreativePerformance}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * hubSpotUpdateId is optional and has no bit. initBits starts at 0xf, with all four required
     * bits set.
     */
    private static final long STATS_RESPONSE_SET = 0x1L;
    private static final long UPDATE_SET = 0x2L;
    private static final long CREATIVE_SET = 0x4L;
    private static final long WAS_CLONED_SET = 0x8L;
    private long initBits = 0xfL;

    private @Nullable CampaignStats3 statsResponse;
    private @Nullable CompanyUpdate3 update;
    private @Nullable ActivityRecord creative;
    /**
     * Null means absent and is passed to the constructor as is.
     */
    private @Nullable String hubSpotUpdateId;
    private boolean wasCloned;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkedInCreativePerformanceBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder copyOf(LinkedInCreativePerformanceBase instance) {
      Objects.requireNonNull(instance, "instance");
      statsResponse(instance.getStatsResponse());
      update(instance.getUpdate());
      creative(instance.getCreative());
      // Only a present id is copied, so copyOf never clears an id set earlier on this builder.
      // Required attributes, by contrast, are always overwritten.
      Optional<String> hubSpotUpdateIdOptional = instance.getHubSpotUpdateId();
      if (hubSpotUpdateIdOptional.isPresent()) {
        hubSpotUpdateId(hubSpotUpdateIdOptional);
      }
      wasCloned(instance.isWasCloned());
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCreativePerformanceBase#getStatsResponse() statsResponse} attribute.
     * @param statsResponse The value for statsResponse 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder statsResponse(CampaignStats3 statsResponse) {
      this.statsResponse = Objects.requireNonNull(statsResponse, "statsResponse");
      initBits &= ~STATS_RESPONSE_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCreativePerformanceBase#getUpdate() update} attribute.
     * @param update The value for update 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder update(CompanyUpdate3 update) {
      this.update = Objects.requireNonNull(update, "update");
      initBits &= ~UPDATE_SET;
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCreativePerformanceBase#getCreative() creative} attribute.
     * @param creative The value for creative 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder creative(ActivityRecord creative) {
      this.creative = Objects.requireNonNull(creative, "creative");
      initBits &= ~CREATIVE_SET;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInCreativePerformanceBase#getHubSpotUpdateId() hubSpotUpdateId} to hubSpotUpdateId.
     * Nullable value will be normalized to an absent optional.
     * @param hubSpotUpdateId The value for hubSpotUpdateId
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder hubSpotUpdateId(@Nullable String hubSpotUpdateId) {
      // Null is accepted and clears any earlier value. Optional attributes leave initBits
      // untouched.
      this.hubSpotUpdateId = hubSpotUpdateId;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInCreativePerformanceBase#getHubSpotUpdateId() hubSpotUpdateId} to hubSpotUpdateId.
     * @param hubSpotUpdateId The value for hubSpotUpdateId
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder hubSpotUpdateId(Optional<String> hubSpotUpdateId) {
      // An empty Optional becomes null. A null Optional argument throws NullPointerException from
      // orElse.
      this.hubSpotUpdateId = hubSpotUpdateId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInCreativePerformanceBase#isWasCloned() wasCloned} attribute.
     * @param wasCloned The value for wasCloned 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInCreativePerformance.Builder wasCloned(boolean wasCloned) {
      this.wasCloned = wasCloned;
      initBits &= ~WAS_CLONED_SET;
      return this;
    }

    /**
     * Builds a new {@link LinkedInCreativePerformance LinkedInCreativePerformance}.
     * @return An immutable instance of LinkedInCreativePerformance
     * @throws BuildException if any required attributes are missing
     */
    public LinkedInCreativePerformance build() throws BuildException {
      checkRequiredAttributes();
      // build() checks only that the required attributes are present; no validate step follows.
      return new LinkedInCreativePerformance(statsResponse, update, creative, hubSpotUpdateId, wasCloned);
    }

    private boolean isStatsResponseUnset() {
      return (initBits & STATS_RESPONSE_SET) == 0;
    }

    private boolean isUpdateUnset() {
      return (initBits & UPDATE_SET) == 0;
    }

    private boolean isCreativeUnset() {
      return (initBits & CREATIVE_SET) == 0;
    }

    /**
     * Returns true once wasCloned has been set, since its setter clears the bit; the same applies
     * to the three methods above.
     */
    private boolean isWasClonedUnset() {
      return (initBits & WAS_CLONED_SET) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    /**
     * Each !isXUnset() is true while that bit remains. Example: with only statsResponse and
     * wasCloned set, initBits is 0x6 and the message lists [update, creative].
     */
    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if (!isStatsResponseUnset()) attributes.add("statsResponse");
      if (!isUpdateUnset()) attributes.add("update");
      if (!isCreativeUnset()) attributes.add("creative");
      if (!isWasClonedUnset()) attributes.add("wasCloned");
      return "Cannot build LinkedInCreativePerformance, some of required attributes are not set " + attributes;
    }
  }
}
