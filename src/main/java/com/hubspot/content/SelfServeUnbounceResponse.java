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
 * Immutable value. Result is required and non-null; both event ids are optional and stored as
 * nullable fields but exposed as Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class SelfServeUnbounceResponse implements SelfServeResponse {
  private final ResultStatus result;
  private final @Nullable ClickProtos.EventId bounceEventId;
  private final @Nullable ClickProtos.EventId unbounceEventId;

  /**
   * Does no null check itself; a non-null result depends on the builder and withResult.
   */
  private SelfServeUnbounceResponse(
      ResultStatus result,
      @Nullable ClickProtos.EventId bounceEventId,
      @Nullable ClickProtos.EventId unbounceEventId) {
    this.result = result;
    this.bounceEventId = bounceEventId;
    this.unbounceEventId = unbounceEventId;
  }

  @JsonProperty
  @Override
  public ResultStatus getResult() {
    return result;
  }

  @JsonProperty
  @Override
  public Optional<ClickProtos.EventId> getBounceEventId() {
    return Optional.ofNullable(bounceEventId);
  }

  @JsonProperty
  @Override
  public Optional<ClickProtos.EventId> getUnbounceEventId() {
    return Optional.ofNullable(unbounceEventId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelfServeResponse#getResult() result} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for result
   * @return A modified copy of the {@code this} object
   */
  public final SelfServeUnbounceResponse withResult(ResultStatus value) {
    // Identity check, so an equal but distinct value still makes a new copy. Null fails on the
    // next line.
    if (this.result == value) return this;
    ResultStatus newValue = Objects.requireNonNull(value, "result");
    return new SelfServeUnbounceResponse(newValue, this.bounceEventId, this.unbounceEventId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelfServeResponse#getBounceEventId() bounceEventId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bounceEventId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SelfServeUnbounceResponse withBounceEventId(@Nullable ClickProtos.EventId value) {
    ClickProtos.EventId newValue = value;
    // Passing null when the id is already null returns this.
    if (this.bounceEventId == newValue) return this;
    return new SelfServeUnbounceResponse(this.result, newValue, this.unbounceEventId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SelfServeResponse#getBounceEventId() bounceEventId} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for bounceEventId
   * @return A modified copy of {@code this} object
   */
  public final SelfServeUnbounceResponse withBounceEventId(Optional<ClickProtos.EventId> optional) {
    // An empty Optional clears the id.
    ClickProtos.EventId value = optional.orElse(null);
    if (this.bounceEventId == value) return this;
    return new SelfServeUnbounceResponse(this.result, value, this.unbounceEventId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link SelfServeResponse#getUnbounceEventId() unbounceEventId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for unbounceEventId (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final SelfServeUnbounceResponse withUnbounceEventId(@Nullable ClickProtos.EventId value) {
    ClickProtos.EventId newValue = value;
    if (this.unbounceEventId == newValue) return this;
    return new SelfServeUnbounceResponse(this.result, this.bounceEventId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link SelfServeResponse#getUnbounceEventId() unbounceEventId} attribute.
   * A shallow reference equality check is used on the inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for unbounceEventId
   * @return A modified copy of {@code this} object
   */
  public final SelfServeUnbounceResponse withUnbounceEventId(Optional<ClickProtos.EventId> optional) {
    ClickProtos.EventId value = optional.orElse(null);
    if (this.unbounceEventId == value) return this;
    return new SelfServeUnbounceResponse(this.result, this.bounceEventId, value);
  }

  /**
   * This instance is equal to all instances of {@code SelfServeUnbounceResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SelfServeUnbounceResponse
        && equalTo((SelfServeUnbounceResponse) another);
  }

  private boolean equalTo(SelfServeUnbounceResponse another) {
    // Result is compared directly because it is never null. The ids may be null, so they go
    // through Objects.equals.
    return result.equals(another.result)
        && Objects.equals(bounceEventId, another.bounceEventId)
        && Objects.equals(unbounceEventId, another.unbounceEventId);
  }

  /**
   * Computes a hash code from attributes: {@code result}, {@code bounceEventId}, {@code unbounceEventId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seeded with 31 and multiplied by 17 per attribute, over the same fields as equalTo. An
    // absent id adds 0.
    int h = 31;
    h = h * 17 + result.hashCode();
    h = h * 17 + Objects.hashCode(bounceEventId);
    h = h * 17 + Objects.hashCode(unbounceEventId);
    return h;
  }

  /**
   * Prints the immutable value {@code SelfServeUnbounceResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("SelfServeUnbounceResponse{");
    builder.append("result=").append(result);
    // Absent ids are left out of the output instead of being printed as null.
    if (bounceEventId != null) {
      builder.append(", ");
      builder.append("bounceEventId=").append(bounceEventId);
    }
    if (unbounceEventId != null) {
      builder.append(", ");
      builder.append("unbounceEventId=").append(unbounceEventId);
    }
    return builder.append("}").toString();
  }

  /**
   * Mutable intermediate state as a bean used for constructing a new {@link SelfServeUnbounceResponse SelfServeUnbounceResponse} value.
   * @see SelfServeUnbounceResponse#fromJson(com.hubspot.content.SelfServeUnbounceResponse.ResponseBean)
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ResponseBean implements SelfServeResponse {
    /**
     * Jackson fills this bean only through the annotated setters, because field detection is off.
     */
    @Nullable ResultStatus result;
    /**
     * Starts empty, but a setter may still store null, so fromJson checks for null.
     */
    Optional<ClickProtos.EventId> bounceEventId = Optional.empty();
    Optional<ClickProtos.EventId> unbounceEventId = Optional.empty();

    @JsonProperty
    public void setResult(ResultStatus result) {
      this.result = result;
    }

    @JsonProperty
    public void setBounceEventId(Optional<ClickProtos.EventId> bounceEventId) {
      this.bounceEventId = bounceEventId;
    }

    @JsonProperty
    public void setUnbounceEventId(Optional<ClickProtos.EventId> unbounceEventId) {
      this.unbounceEventId = unbounceEventId;
    }

    /**
     * Throws, so the bean cannot be passed off as a real response by mistake.
     */
    @Override
    public ResultStatus getResult() { throw new UnsupportedOperationException(); } // Guard function

    @Override
    public Optional<ClickProtos.EventId> getBounceEventId() { throw new UnsupportedOperationException(); } // Guard function

    @Override
    public Optional<ClickProtos.EventId> getUnbounceEventId() { throw new UnsupportedOperationException(); } // Guard function
  }

  /**
   * A "factory method" for an instance {@link SelfServeUnbounceResponse.ResponseBean}, used for Json deserialization.
   * @return A modified copy of the immutable bean instance
   */
  @Deprecated
  @JsonCreator
  static SelfServeUnbounceResponse fromJson(ResponseBean json) {
    SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder builder = SelfServeUnbounceResponse.builder();
    // A missing result leaves the builder unset, and build then throws BuildException.
    if (json.result != null) {
      builder.setResult(json.result);
    }
    if (json.bounceEventId != null) {
      builder.setBounceEventId(json.bounceEventId);
    }
    if (json.unbounceEventId != null) {
      builder.setUnbounceEventId(json.unbounceEventId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link SelfServeResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SelfServeUnbounceResponse instance
   */
  public static SelfServeUnbounceResponse copyOf(SelfServeResponse instance) {
    // Already immutable, so it is returned as is without copying.
    if (instance instanceof SelfServeUnbounceResponse) {
      return (SelfServeUnbounceResponse) instance;
    }
    return SelfServeUnbounceResponse.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link SelfServeUnbounceResponse SelfServeUnbounceResponse}.
   * @return A new SelfServeUnbounceResponse builder
   */
  public static SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder builder() {
    return new SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder();
  }

  /**
   * Builds instances of type {@link SelfServeUnbounceResponse SelfServeUnbounceResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code SelfServeUnbounceResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class SelfServeUnbounceResponseBuilder {
    /**
     * One bit per required attribute. initBits starts with every required bit set, setters clear
     * their bit, and build fails while any bit remains.
     */
    private static final long INIT_BIT_RESULT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable ResultStatus result;
    private @Nullable ClickProtos.EventId bounceEventId;
    private @Nullable ClickProtos.EventId unbounceEventId;

    private SelfServeUnbounceResponseBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code com.hubspot.content.SelfServeResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder copyFrom(SelfServeResponse instance) {
      Objects.requireNonNull(instance, "instance");
      // Result is always overwritten; a null result throws here. Absent optional ids keep whatever
      // the builder already holds.
      setResult(instance.getResult());
      Optional<ClickProtos.EventId> bounceEventIdOptional = instance.getBounceEventId();
      if (bounceEventIdOptional.isPresent()) {
        setBounceEventId(bounceEventIdOptional);
      }
      Optional<ClickProtos.EventId> unbounceEventIdOptional = instance.getUnbounceEventId();
      if (unbounceEventIdOptional.isPresent()) {
        setUnbounceEventId(unbounceEventIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link SelfServeResponse#getResult() result} attribute.
     * @param result The value for result 
     * @return {@code this} builder for use in a chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder setResult(ResultStatus result) {
      // Null is rejected at once, so the build-time check only catches a result that was never
      // set.
      this.result = Objects.requireNonNull(result, "result");
      initBits &= ~INIT_BIT_RESULT;
      return this;
    }

    /**
     * Initializes the value for the {@link SelfServeResponse#getBounceEventId() bounceEventId} attribute.
     * @param bounceEventId The value for bounceEventId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder setBounceEventId(@Nullable ClickProtos.EventId bounceEventId) {
      this.bounceEventId = bounceEventId;
      return this;
    }

    /**
     * Initializes the optional value {@link SelfServeResponse#getBounceEventId() bounceEventId} to bounceEventId.
     * @param bounceEventId The value for bounceEventId
     * @return {@code this} builder for chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder setBounceEventId(Optional<ClickProtos.EventId> bounceEventId) {
      // An empty Optional clears any earlier value.
      this.bounceEventId = bounceEventId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link SelfServeResponse#getUnbounceEventId() unbounceEventId} attribute.
     * @param unbounceEventId The value for unbounceEventId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder setUnbounceEventId(@Nullable ClickProtos.EventId unbounceEventId) {
      this.unbounceEventId = unbounceEventId;
      return this;
    }

    /**
     * Initializes the optional value {@link SelfServeResponse#getUnbounceEventId() unbounceEventId} to unbounceEventId.
     * @param unbounceEventId The value for unbounceEventId
     * @return {@code this} builder for chained invocation
     */
    public final SelfServeUnbounceResponse.SelfServeUnbounceResponseBuilder setUnbounceEventId(Optional<ClickProtos.EventId> unbounceEventId) {
      this.unbounceEventId = unbounceEventId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link SelfServeUnbounceResponse SelfServeUnbounceResponse}.
     * @return An immutable instance of SelfServeUnbounceResponse
     * @throws BuildException if any required attributes are missing
     */
    public SelfServeUnbounceResponse build() throws BuildException {
      checkRequiredAttributes();
      return new SelfServeUnbounceResponse(result, bounceEventId, unbounceEventId);
    }

    private boolean isResultSet() {
      return (initBits & INIT_BIT_RESULT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // A nonzero value means some required attribute was never set.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Lists the names of unset attributes, for example "[result]".
      if (!isResultSet()) attributes.add("result");
      return "Cannot build SelfServeUnbounceResponse, some of required attributes are not set " + attributes;
    }
  }
}
