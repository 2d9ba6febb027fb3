/*
 * Holds the outcome of a bounce match (a response type, a confidence and an optional snippet of
 * matched text) as an immutable value. Builder collects the fields and refuses to build until type
 * and confidence are both set. The with* methods return a changed copy, or the same instance when
 * nothing changes. Json is a mutable holder for Jackson, and fromJson routes its fields through
 * Builder, so deserialised data gets the same required-field check. of adapts any BounceDetails.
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
 * Details about whether and how a response indicates a bounce
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class MatcherResponse implements BounceDetails {
  private final BounceTypes.BounceCategory.ResponseType type;
  private final Confidence confidence;
  /**
   * Null when no context was recorded; getDetail wraps it in an Optional and toString leaves it
   * out.
   */
  @Nullable
  private final String matchContext;

  private MatcherResponse(BounceTypes.BounceCategory.ResponseType type, Confidence confidence,
      @Nullable String matchContext) {
    this.type = type;
    this.confidence = confidence;
    this.matchContext = matchContext;
  }

  @Override
  @JsonProperty
  public BounceTypes.BounceCategory.ResponseType getBounceType() {
    return type;
  }

  @Override
  @JsonProperty
  public Confidence getSeverity() {
    return confidence;
  }

  @Override
  @JsonProperty
  public Optional<String> getDetail() {
    return Optional.ofNullable(matchContext);
  }

  /**
   * Compares by identity and returns this when unchanged. A null value fails that test and then
   * throws NullPointerException from requireNonNull, since type is never null here.
   */
  public final MatcherResponse withType(BounceTypes.BounceCategory.ResponseType value) {
    if (type == value) {
      return this;
    }
    BounceTypes.BounceCategory.ResponseType newValue = Objects.requireNonNull(value, "type");
    return new MatcherResponse(newValue, confidence, matchContext);
  }

  public final MatcherResponse withConfidence(Confidence value) {
    if (confidence == value) {
      return this;
    }
    Confidence newValue = Objects.requireNonNull(value, "confidence");
    return new MatcherResponse(type, newValue, matchContext);
  }

  /**
   * Unlike type and confidence, the context may be set to null, which clears it; an equal string
   * keeps the same instance. The Optional overload treats empty as null.
   */
  public final MatcherResponse withMatchContext(@Nullable String value) {
    if (Objects.equals(matchContext, value)) {
      return this;
    }
    return new MatcherResponse(type, confidence, value);
  }

  public final MatcherResponse withMatchContext(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(matchContext, value)) {
      return this;
    }
    return new MatcherResponse(type, confidence, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof MatcherResponse && equalTo((MatcherResponse) another);
  }

  private boolean equalTo(MatcherResponse another) {
    return type.equals(another.type)
        && confidence.equals(another.confidence)
        && Objects.equals(matchContext, another.matchContext);
  }

  /**
   * Mixes the three fields compared by equalTo, starting from the seed 31 * 17 = 527 with
   * multiplier 17; a null context contributes 0 through Objects.hashCode.
   */
  @Override
  public int hashCode() {
    return ((31 * 17 + type.hashCode()) * 17 + confidence.hashCode()) * 17 + Objects.hashCode(matchContext);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MatcherResponse{");
    builder.append("type=").append(type);
    builder.append(", ");
    builder.append("confidence=").append(confidence);
    if (matchContext != null) {
      builder.append(", ");
      builder.append("matchContext=").append(matchContext);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable holder that Jackson fills in before {@link #fromJson(Json)} builds the instance.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements BounceDetails {
    @Nullable
    BounceTypes.BounceCategory.ResponseType type;
    @Nullable
    Confidence confidence;
    /**
     * Starts empty so an absent JSON property means no context. fromJson still guards against
     * null, because the setter accepts any value.
     */
    Optional<String> matchContext = Optional.empty();

    @JsonProperty
    public void setType(BounceTypes.BounceCategory.ResponseType type) {
      this.type = type;
    }

    @JsonProperty
    public void setConfidence(Confidence confidence) {
      this.confidence = confidence;
    }

    @JsonProperty
    public void setMatchContext(Optional<String> matchContext) {
      this.matchContext = matchContext;
    }

    /**
     * These getters exist only to satisfy BounceDetails and throw; fromJson reads the fields
     * directly instead.
     */
    @Override
    public BounceTypes.BounceCategory.ResponseType getBounceType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Confidence getSeverity() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getDetail() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * A missing type or confidence is left unset so that build throws IncompleteBuilderException
   * naming it, rather than a NullPointerException from a setter.
   */
  @Deprecated
  @JsonCreator
  static MatcherResponse fromJson(Json json) {
    Builder builder = builder();
    if (json.type != null) {
      builder.setType(json.type);
    }
    if (json.confidence != null) {
      builder.setConfidence(json.confidence);
    }
    if (json.matchContext != null) {
      builder.setMatchContext(json.matchContext);
    }
    return builder.build();
  }

  /**
   * Returns the argument itself when it is already a MatcherResponse, which works because
   * instances never change. Otherwise it copies through Builder.from, which throws if the source
   * reports a null type or confidence.
   */
  public static MatcherResponse of(BounceDetails bounceDetails) {
    if (bounceDetails instanceof MatcherResponse) {
      return (MatcherResponse) bounceDetails;
    }
    return builder().from(bounceDetails).build();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotThreadSafe
  public static final class Builder {
    /**
     * Bit 1 tracks type and bit 2 tracks confidence. initBits starts at 3 (binary 11) and each
     * required setter clears its bit: setType leaves 2, then setConfidence leaves 0, the only
     * value build accepts.
     */
    private static final long INIT_BIT_TYPE = 1L;
    private static final long INIT_BIT_CONFIDENCE = 2L;
    // one bit per required attribute that has not been set yet
    private long initBits = 3L;
    @Nullable
    private BounceTypes.BounceCategory.ResponseType type;
    @Nullable
    private Confidence confidence;
    @Nullable
    private String matchContext;

    private Builder() {}

    /**
     * Copies type and confidence unconditionally but the context only when present, so an absent
     * detail keeps any context this builder already held.
     */
    public final Builder from(BounceDetails instance) {
      Objects.requireNonNull(instance, "instance");
      setType(instance.getBounceType());
      setConfidence(instance.getSeverity());
      Optional<String> detail = instance.getDetail();
      if (detail.isPresent()) {
        setMatchContext(detail);
      }
      return this;
    }

    public final Builder setType(BounceTypes.BounceCategory.ResponseType type) {
      this.type = Objects.requireNonNull(type, "type");
      initBits &= ~1L;
      return this;
    }

    public final Builder setConfidence(Confidence confidence) {
      this.confidence = Objects.requireNonNull(confidence, "confidence");
      initBits &= ~2L;
      return this;
    }

    /**
     * withType, withConfidence and withMatchText are aliases for the setters and, unlike
     * MatcherResponse's with* methods, mutate this builder.
     */
    public final Builder withType(BounceTypes.BounceCategory.ResponseType type) {
      return setType(type);
    }

    public final Builder withConfidence(Confidence confidence) {
      return setConfidence(confidence);
    }

    public final Builder withMatchText(@Nullable String matchText) {
      return setMatchContext(matchText);
    }

    public final Builder setMatchContext(@Nullable String matchContext) {
      this.matchContext = matchContext;
      return this;
    }

    public final Builder setMatchContext(Optional<String> matchContext) {
      this.matchContext = matchContext.orElse(null);
      return this;
    }

    public MatcherResponse build() throws IncompleteBuilderException {
      checkRequiredAttributes();
      return new MatcherResponse(type, confidence, matchContext);
    }

    private boolean typeIsSet() {
      return (initBits & 1L) == 0L;
    }

    private boolean confidenceIsSet() {
      return (initBits & 2L) == 0L;
    }

    private void checkRequiredAttributes() throws IncompleteBuilderException {
      if (initBits != 0L) {
        throw new IncompleteBuilderException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists only attributes whose bits are still set; with just type set, initBits is 2 and the
     * message ends in [confidence].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!typeIsSet()) {
        attributes.add("type");
      }
      if (!confidenceIsSet()) {
        attributes.add("confidence");
      }
      return "Cannot build MatcherResponse, some of required attributes are not set " + attributes;
    }
  }
}
