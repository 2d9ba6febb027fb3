/*
 * Immutable result of building Facebook tracking parameters: an optional parameter string and a
 * required outcome code. Instances come from the Builder, which tracks the required code with a
 * bit mask and will not build without it. With-methods return this when nothing changes and a copy
 * otherwise. Jackson deserializes through the nested Json carrier, whose fields fromJson hands to
 * the Builder.
 */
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
 * Value object containing information about the result of a Facebook tracking param operation.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class FacebookTrackingOutcome implements TrackingOutcome {
  @Nullable
  private final String trackingParams;
  /**
   * Never null in a built instance, because both the builder check and withOutcomeCode reject a
   * missing code; equals and hashCode therefore call it directly.
   */
  private final TrackingOutcome.OutcomeCode outcomeCode;

  private FacebookTrackingOutcome(@Nullable String trackingParams, TrackingOutcome.OutcomeCode outcomeCode) {
    this.trackingParams = trackingParams;
    this.outcomeCode = outcomeCode;
  }

  @Override
  @JsonProperty
  public Optional<String> getTrackingParams() {
    return Optional.ofNullable(trackingParams);
  }

  @Override
  @JsonProperty
  public TrackingOutcome.OutcomeCode getOutcomeCode() {
    return outcomeCode;
  }

  /**
   * Uses value equality here, unlike the reference check on the code, so an equal string returns
   * this.
   */
  public final FacebookTrackingOutcome withTrackingParams(@Nullable String value) {
    if (Objects.equals(trackingParams, value)) {
      return this;
    }
    return new FacebookTrackingOutcome(value, outcomeCode);
  }

  public final FacebookTrackingOutcome withTrackingParams(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(trackingParams, value)) {
      return this;
    }
    return new FacebookTrackingOutcome(value, outcomeCode);
  }

  /**
   * The identity check runs first. Because the stored code is never null, a null argument always
   * fails it and reaches requireNonNull, which throws NullPointerException.
   */
  public final FacebookTrackingOutcome withOutcomeCode(TrackingOutcome.OutcomeCode value) {
    if (outcomeCode == value) {
      return this;
    }
    TrackingOutcome.OutcomeCode newValue = Objects.requireNonNull(value, "outcomeCode");
    return new FacebookTrackingOutcome(trackingParams, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof FacebookTrackingOutcome && equalTo((FacebookTrackingOutcome) another);
  }

  private boolean equalTo(FacebookTrackingOutcome another) {
    return Objects.equals(trackingParams, another.trackingParams) && outcomeCode.equals(another.outcomeCode);
  }

  /**
   * With no tracking params and a code whose hash is h, this gives (31 * 17 + 0) * 17 + h = 8959 +
   * h.
   */
  @Override
  public int hashCode() {
    return (31 * 17 + Objects.hashCode(trackingParams)) * 17 + outcomeCode.hashCode();
  }

  /**
   * The prefix FacebookTrackingOutcome{ is 24 characters, so a comma is added only when tracking
   * params were appended; with them absent the output is FacebookTrackingOutcome{outcomeCode=OK}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookTrackingOutcome{");
    if (trackingParams != null) {
      builder.append("trackingParams=").append(trackingParams);
    }
    if (builder.length() > 24) {
      builder.append(", ");
    }
    builder.append("outcomeCode=").append(outcomeCode);
    return builder.append("}").toString();
  }

  /**
   * Carrier that Jackson fills; its getters throw UnsupportedOperationException, so fromJson reads
   * its fields directly.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements TrackingOutcome {
    Optional<String> trackingParams = Optional.empty();
    @Nullable
    TrackingOutcome.OutcomeCode outcomeCode;

    @JsonProperty
    public void setTrackingParams(Optional<String> trackingParams) {
      this.trackingParams = trackingParams;
    }

    @JsonProperty
    public void setOutcomeCode(TrackingOutcome.OutcomeCode outcomeCode) {
      this.outcomeCode = outcomeCode;
    }

    @Override
    public Optional<String> getTrackingParams() {
      throw new UnsupportedOperationException();
    }

    @Override
    public TrackingOutcome.OutcomeCode getOutcomeCode() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * A null field is skipped. When the JSON carried no outcome code, build() throws
   * BuilderStateException naming outcomeCode.
   */
  @Deprecated
  @JsonCreator
  static FacebookTrackingOutcome fromJson(Json json) {
    Builder builder = builder();
    if (json.trackingParams != null) {
      builder.withTrackingParams(json.trackingParams);
    }
    if (json.outcomeCode != null) {
      builder.withOutcomeCode(json.outcomeCode);
    }
    return builder.build();
  }

  /**
   * Returns an existing FacebookTrackingOutcome unchanged; any other implementation is copied
   * through its getters and must supply a non-null code.
   */
  public static FacebookTrackingOutcome copyOf(TrackingOutcome instance) {
    if (instance instanceof FacebookTrackingOutcome) {
      return (FacebookTrackingOutcome) instance;
    }
    return builder().from(instance).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with every bit set, and build()
     * succeeds only once all are cleared, which here means withOutcomeCode has been called.
     */
    private static final long INIT_BIT_OUTCOME_CODE = 1L;
    // bits stay set until their required attribute is given
    private long initBits = INIT_BIT_OUTCOME_CODE;
    @Nullable
    private String trackingParams;
    @Nullable
    private TrackingOutcome.OutcomeCode outcomeCode;

    private Builder() {}

    /**
     * Absent tracking params leave the builder's current value untouched, while the outcome code
     * is always copied and must be non-null.
     */
    public final Builder from(TrackingOutcome instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> trackingParamsOptional = instance.getTrackingParams();
      if (trackingParamsOptional.isPresent()) {
        withTrackingParams(trackingParamsOptional);
      }
      withOutcomeCode(instance.getOutcomeCode());
      return this;
    }

    public final Builder withTrackingParams(@Nullable String trackingParams) {
      this.trackingParams = trackingParams;
      return this;
    }

    public final Builder withTrackingParams(Optional<String> trackingParams) {
      this.trackingParams = trackingParams.orElse(null);
      return this;
    }

    /**
     * Rejects null before clearing the bit, so a failed call leaves the builder still unbuildable.
     */
    public final Builder withOutcomeCode(TrackingOutcome.OutcomeCode outcomeCode) {
      this.outcomeCode = Objects.requireNonNull(outcomeCode, "outcomeCode");
      initBits &= ~INIT_BIT_OUTCOME_CODE;
      return this;
    }

    public FacebookTrackingOutcome build() throws BuilderStateException {
      checkRequiredAttributes();
      return new FacebookTrackingOutcome(trackingParams, outcomeCode);
    }

    private boolean outcomeCodeIsSet() {
      return (initBits & INIT_BIT_OUTCOME_CODE) == 0L;
    }

    private void checkRequiredAttributes() throws BuilderStateException {
      if (initBits != 0L) {
        throw new BuilderStateException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists each unset required attribute, so a builder with no code yields a message ending in
     * [outcomeCode].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!outcomeCodeIsSet()) {
        attributes.add("outcomeCode");
      }
      return "Cannot build FacebookTrackingOutcome, some of required attributes are not set " + attributes;
    }
  }
}
