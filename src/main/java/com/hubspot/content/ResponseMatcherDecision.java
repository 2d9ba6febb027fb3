package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable matcher result. Response type and parser responses are required; blacklist type is
 * optional and kept as a nullable field.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ResponseMatcherDecision implements ResponseMatcherDecisionValue {
  private final BounceTypes.BounceCategory.ResponseType responseType;
  private final Collection<ParserResponseValue> parserResponses;
  /**
   * Null means absent, and getBlacklistType wraps it in an Optional on each call.
   */
  private final @Nullable BlocklistProvider blacklistType;

  /**
   * Copies the parser responses into an unmodifiable list; the builder has already rejected null
   * for the required values.
   */
  private ResponseMatcherDecision(
      BounceTypes.BounceCategory.ResponseType responseType,
      Collection<ParserResponseValue> parserResponses,
      @Nullable BlocklistProvider blacklistType) {
    this.responseType = responseType;
    this.parserResponses = Collections.unmodifiableList(new ArrayList<>(parserResponses));
    this.blacklistType = blacklistType;
  }

  /**
   * @return The computed value of {@code responseType} attribute
   */
  @JsonProperty
  @Override
  public BounceTypes.BounceCategory.ResponseType getResponseType() {
    return responseType;
  }

  /**
   * @return The computed value of {@code parserResponses} attribute
   */
  @JsonProperty
  @Override
  public Collection<ParserResponseValue> getParserResponses() {
    return parserResponses;
  }

  /**
   * @return The computed value of {@code blacklistType} attribute
   */
  @JsonProperty
  @Override
  public Optional<BlocklistProvider> getBlacklistType() {
    return Optional.ofNullable(blacklistType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResponseMatcherDecisionValue#getResponseType() responseType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for responseType
   * @return A modified copy of the {@code this} object
   */
  public final ResponseMatcherDecision withResponseType(BounceTypes.BounceCategory.ResponseType value) {
    // A null value never matches the non-null current value, so it always reaches requireNonNull
    // and throws.
    if (this.responseType == value) return this;
    BounceTypes.BounceCategory.ResponseType newValue = Objects.requireNonNull(value, "responseType");
    return new ResponseMatcherDecision(newValue, this.parserResponses, this.blacklistType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ResponseMatcherDecisionValue#getParserResponses() parserResponses} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for parserResponses
   * @return A modified copy of the {@code this} object
   */
  public final ResponseMatcherDecision withParserResponses(Collection<ParserResponseValue> value) {
    // Identity check only, so an equal but distinct collection still produces a new instance.
    if (this.parserResponses == value) return this;
    Collection<ParserResponseValue> newValue = Objects.requireNonNull(value, "parserResponses");
    return new ResponseMatcherDecision(this.responseType, newValue, this.blacklistType);
  }

  /**
   * Copy the current immutable object by setting a value, possibly {@code null}, for the optional {@link ResponseMatcherDecisionValue#getBlacklistType() blacklistType} attribute.
   * @param value The value for blacklistType
   * @return A modified copy of {@code this} object
   */
  public final ResponseMatcherDecision withBlacklistType(@Nullable BlocklistProvider value) {
    // Passing null clears the attribute, and an equal value returns this.
    @Nullable BlocklistProvider newValue = value;
    if (Objects.equals(this.blacklistType, newValue)) return this;
    return new ResponseMatcherDecision(this.responseType, this.parserResponses, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ResponseMatcherDecisionValue#getBlacklistType() blacklistType} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for blacklistType
   * @return A modified copy of {@code this} object
   */
  public final ResponseMatcherDecision withBlacklistType(Optional<BlocklistProvider> optional) {
    // An empty Optional clears the attribute, the same as passing null.
    @Nullable BlocklistProvider value = optional.orElse(null);
    if (Objects.equals(this.blacklistType, value)) return this;
    return new ResponseMatcherDecision(this.responseType, this.parserResponses, value);
  }

  /**
   * This instance is equal to all instances of {@code ResponseMatcherDecision} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ResponseMatcherDecision
        && equalTo((ResponseMatcherDecision) another);
  }

  /**
   * Blacklist type is compared null-safely because it may be absent.
   */
  private boolean equalTo(ResponseMatcherDecision another) {
    return responseType.equals(another.responseType)
        && parserResponses.equals(another.parserResponses)
        && Objects.equals(blacklistType, another.blacklistType);
  }

  /**
   * Computes a hash code from attributes: {@code responseType}, {@code parserResponses}, {@code blacklistType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    h = h * 17 + responseType.hashCode();
    h = h * 17 + parserResponses.hashCode();
    // An absent blacklist type contributes 0. Example with responseType and parserResponses
    // hashing to 1 and 2 and no blacklist type: ((31 * 17 + 1) * 17 + 2) * 17 + 0 = 152626.
    h = h * 17 + Objects.hashCode(blacklistType);
    return h;
  }

  /**
   * Prints the immutable value {@code ResponseMatcherDecision} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ResponseMatcherDecision{");
    builder.append("responseType=").append(responseType);
    builder.append(", ");
    builder.append("parserResponses=").append(parserResponses);
    // An absent blacklist type is left out of the string entirely rather than printed as null.
    if (blacklistType != null) {
      builder.append(", ");
      builder.append("blacklistType=").append(blacklistType);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class ResponseMatcherDecisionJson implements ResponseMatcherDecisionValue {
    /**
     * Null means the property did not appear in the JSON.
     */
    @Nullable BounceTypes.BounceCategory.ResponseType responseType;
    @Nullable Collection<ParserResponseValue> parserResponses;
    /**
     * Starts empty, so a missing property reads as absent. A null here is also treated as absent
     * by fromJson.
     */
    Optional<BlocklistProvider> blacklistType = Optional.empty();

    @JsonProperty
    public void setResponseType(BounceTypes.BounceCategory.ResponseType responseType) {
      this.responseType = responseType;
    }

    @JsonProperty
    public void setParserResponses(Collection<ParserResponseValue> parserResponses) {
      this.parserResponses = parserResponses;
    }

    @JsonProperty
    public void setBlacklistType(Optional<BlocklistProvider> blacklistType) {
      this.blacklistType = blacklistType;
    }

    /**
     * These getters throw because this holder only collects input for fromJson.
     */
    @Override
    public BounceTypes.BounceCategory.ResponseType getResponseType() { throw new UnsupportedOperationException(); }

    @Override
    public Collection<ParserResponseValue> getParserResponses() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<BlocklistProvider> getBlacklistType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ResponseMatcherDecision fromJson(ResponseMatcherDecisionJson json) {
    ResponseMatcherDecisionBuilder builder = ResponseMatcherDecision.builder();
    // Missing required properties stay unset, so build throws BuildException naming them.
    if (json.responseType != null) {
      builder.setResponseType(json.responseType);
    }
    if (json.parserResponses != null) {
      builder.setParserResponses(json.parserResponses);
    }
    if (json.blacklistType != null) {
      builder.setBlacklistType(json.blacklistType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ResponseMatcherDecisionValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ResponseMatcherDecision instance
   */
  public static ResponseMatcherDecision from(ResponseMatcherDecisionValue instance) {
    // An instance that is already immutable is returned without copying.
    if (instance instanceof ResponseMatcherDecision) {
      return (ResponseMatcherDecision) instance;
    }
    return ResponseMatcherDecision.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ResponseMatcherDecision ResponseMatcherDecision}.
   * @return A new ResponseMatcherDecision builder
   */
  public static ResponseMatcherDecisionBuilder builder() {
    return new ResponseMatcherDecisionBuilder();
  }

  /**
   * Builds instances of type {@link ResponseMatcherDecision ResponseMatcherDecision}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ResponseMatcherDecisionBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ResponseMatcherDecisionBuilder {
    private static final long INIT_BIT_RESPONSE_TYPE = 0x1L;
    private static final long INIT_BIT_PARSER_RESPONSES = 0x2L;
    /**
     * Both required bits start set (0x1 | 0x2). The required setters clear them, and build needs
     * 0.
     */
    private long initBits = 0x3L;

    private @Nullable BounceTypes.BounceCategory.ResponseType responseType;
    private @Nullable Collection<ParserResponseValue> parserResponses;
    private @Nullable BlocklistProvider blacklistType;

    private ResponseMatcherDecisionBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ResponseMatcherDecisionValue} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatcherDecisionBuilder mergeFrom(ResponseMatcherDecisionValue instance) {
      Objects.requireNonNull(instance, "instance");
      setResponseType(instance.getResponseType());
      setParserResponses(instance.getParserResponses());
      Optional<BlocklistProvider> blacklistTypeOptional = instance.getBlacklistType();
      if (blacklistTypeOptional.isPresent()) {
        setBlacklistType(blacklistTypeOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatcherDecisionValue#getResponseType() responseType} attribute.
     * @param responseType The value for responseType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatcherDecisionBuilder setResponseType(BounceTypes.BounceCategory.ResponseType responseType) {
      this.responseType = Objects.requireNonNull(responseType, "responseType");
      initBits &= ~INIT_BIT_RESPONSE_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ResponseMatcherDecisionValue#getParserResponses() parserResponses} attribute.
     * @param parserResponses The value for parserResponses 
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatcherDecisionBuilder setParserResponses(Collection<ParserResponseValue> parserResponses) {
      this.parserResponses = Objects.requireNonNull(parserResponses, "parserResponses");
      initBits &= ~INIT_BIT_PARSER_RESPONSES;
      return this;
    }

    /**
     * Initializes the optional value {@link ResponseMatcherDecisionValue#getBlacklistType() blacklistType} to blacklistType.
     * @param blacklistType The value for blacklistType
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatcherDecisionBuilder setBlacklistType(@Nullable BlocklistProvider blacklistType) {
      // Null is accepted and clears any earlier value; this attribute has no init bit.
      this.blacklistType = blacklistType;
      return this;
    }

    /**
     * Initializes the optional value {@link ResponseMatcherDecisionValue#getBlacklistType() blacklistType} to blacklistType.
     * @param blacklistType The value for blacklistType
     * @return {@code this} builder for use in a chained invocation
     */
    public final ResponseMatcherDecisionBuilder setBlacklistType(Optional<BlocklistProvider> blacklistType) {
      // An empty Optional clears the value, unlike mergeFrom, which skips absent values.
      this.blacklistType = blacklistType.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ResponseMatcherDecision ResponseMatcherDecision}.
     * @return An immutable instance of ResponseMatcherDecision
     * @throws BuildException if any required attributes are missing
     */
    public ResponseMatcherDecision build() throws BuildException {
      checkRequiredAttributes();
      // No defaults are applied here; the optional attribute is simply null when never set.
      return new ResponseMatcherDecision(responseType, parserResponses, blacklistType);
    }

    private boolean isResponseTypeSet() {
      return (initBits & INIT_BIT_RESPONSE_TYPE) == 0;
    }

    private boolean isParserResponsesSet() {
      return (initBits & INIT_BIT_PARSER_RESPONSES) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Example: setting only responseType leaves initBits at 0x2, so the message lists
      // [parserResponses].
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isResponseTypeSet()) attributes.add("responseType");
      if (!isParserResponsesSet()) attributes.add("parserResponses");
      return "Cannot build ResponseMatcherDecision, some of required attributes are not set " + attributes;
    }
  }
}
