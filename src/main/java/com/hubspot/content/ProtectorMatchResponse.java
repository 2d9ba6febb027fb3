package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.BounceTypes.ProtectorMessages.ProtectorType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ProtectorMatchResponse implements ProtectorMatchResult {

  @Nullable
  private final String email;

  @Nullable
  private final MatchCategory category;

  private final ProtectorType protectorType;

  private final ProtectorMatcherType protectorMatcherType;

  private ProtectorMatchResponse(
    @Nullable String email,
    @Nullable MatchCategory category,
    ProtectorType protectorType,
    ProtectorMatcherType protectorMatcherType
  ) {
    this.email = email;
    this.category = category;
    this.protectorType = protectorType;
    this.protectorMatcherType = protectorMatcherType;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getEmail() {
    return Optional.ofNullable(email);
  }

  /**
   * @return The value of the {@code category} attribute
   */
  @JsonProperty
  @Override
  public Optional<MatchCategory> getCategory() {
    return Optional.ofNullable(category);
  }

  /**
   * @return The value of the {@code protectorType} attribute
   */
  @JsonProperty
  @Override
  public ProtectorType getProtectorType() {
    return protectorType;
  }

  /**
   * @return The value of the {@code protectorMatcherType} attribute
   */
  @JsonProperty
  @Override
  public ProtectorMatcherType getProtectorMatcherType() {
    return protectorMatcherType;
  }

  /**
   * Copy the current immutable object with a present value for the optional {@link #getEmail() email} attribute.
   *
   * @param value The value for email, nullable
   * @return A modified copy of {@code this} object
   */
  public final ProtectorMatchResponse withEmail(@Nullable String value) {
    @Nullable String newValue = value;
    return Objects.equals(this.email, newValue)
      ? this
      : new ProtectorMatchResponse(
        newValue,
        this.category,
        this.protectorType,
        this.protectorMatcherType
      );
  }

  /**
   * Copy the current immutable object with a present value for the optional {@link #getEmail() email} attribute.
   *
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ProtectorMatchResponse withEmail(Optional<String> optional) {
    @Nullable String newValue = optional.orElse(null);
    return Objects.equals(this.email, newValue)
      ? this
      : new ProtectorMatchResponse(
        newValue,
        this.category,
        this.protectorType,
        this.protectorMatcherType
      );
  }

  /**
   * Copy the current immutable object with a present value for the optional {@link #getCategory() category} attribute.
   *
   * @param value The value for category, nullable
   * @return A modified copy of {@code this} object
   */
  public final ProtectorMatchResponse withCategory(
    @Nullable MatchCategory value
  ) {
    @Nullable MatchCategory newValue = value;
    return this.category == newValue
      ? this
      : new ProtectorMatchResponse(
        this.email,
        newValue,
        this.protectorType,
        this.protectorMatcherType
      );
  }

  /**
   * Copy the current immutable object with a present value for the optional {@link #getCategory() category} attribute.
   *
   * @param optional A value for category
   * @return A modified copy of {@code this} object
   */
  public final ProtectorMatchResponse withCategory(
    Optional<MatchCategory> optional
  ) {
    @Nullable MatchCategory newValue = optional.orElse(null);
    return this.category == newValue
      ? this
      : new ProtectorMatchResponse(
        this.email,
        newValue,
        this.protectorType,
        this.protectorMatcherType
      );
  }

  /**
   * Copy the current immutable object by setting a value for the {@link #getProtectorType() protectorType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for protectorType
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorMatchResponse withProtectorType(
    ProtectorType value
  ) {
    if (this.protectorType == value) {
      return this;
    }
    ProtectorType newValue = Objects.requireNonNull(value, "protectorType");
    return new ProtectorMatchResponse(
      this.email,
      this.category,
      newValue,
      this.protectorMatcherType
    );
  }

  /**
   * Copy the current immutable object by setting a value for the {@link #getProtectorMatcherType() protectorMatcherType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for protectorMatcherType
   * @return A modified copy of the {@code this} object
   */
  public final ProtectorMatchResponse withProtectorMatcherType(
    ProtectorMatcherType value
  ) {
    if (this.protectorMatcherType == value) {
      return this;
    }
    ProtectorMatcherType newValue =
      Objects.requireNonNull(value, "protectorMatcherType");
    return new ProtectorMatchResponse(
      this.email,
      this.category,
      this.protectorType,
      newValue
    );
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return (
      another instanceof ProtectorMatchResponse &&
      equalTo((ProtectorMatchResponse) another)
    );
  }

  private boolean equalTo(ProtectorMatchResponse another) {
    return (
      Objects.equals(email, another.email) &&
      Objects.equals(category, another.category) &&
      protectorType.equals(another.protectorType) &&
      protectorMatcherType.equals(another.protectorMatcherType)
    );
  }

  /**
   * Computes a hash code from attributes: {@code email}, {@code category}, {@code protectorType}, {@code protectorMatcherType}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int hash5381 = 31;
    hash5381 = hash5381 * 17 + Objects.hashCode(email);
    hash5381 = hash5381 * 17 + Objects.hashCode(category);
    hash5381 = hash5381 * 17 + protectorType.hashCode();
    hash5381 = hash5381 * 17 + protectorMatcherType.hashCode();
    return hash5381;
  }

  /**
   * Prints the immutable value {@code ProtectorMatchResponse} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ProtectorMatchResponse{");
    if (email != null) {
      builder.append("email=").append(email);
    }
    if (category != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("").append(category);
    }
    if (builder.length() > 23) builder.append(", ");
    builder.append("protectorType=").append(protectorType);
    builder.append(", ");
    builder.append("protectorMatcherType=").append(protectorMatcherType);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonDelegate implements ProtectorMatchResult {

    Optional<String> email = Optional.empty();

    Optional<MatchCategory> category = Optional.empty();

    @Nullable
    ProtectorType protectorType;

    @Nullable
    ProtectorMatcherType protectorMatcherType;

    @JsonProperty
    public void setEmail(Optional<String> email) {
      this.email = email;
    }

    @JsonProperty
    public void setCategory(Optional<MatchCategory> category) {
      this.category = category;
    }

    @JsonProperty
    public void setProtectorType(ProtectorType protectorType) {
      this.protectorType = protectorType;
    }

    @JsonProperty
    public void setProtectorMatcherType(
      ProtectorMatcherType protectorMatcherType
    ) {
      this.protectorMatcherType = protectorMatcherType;
    }

    @Override
    public Optional<String> getEmail() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<MatchCategory> getCategory() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ProtectorType getProtectorType() {
      throw new UnsupportedOperationException();
    }

    @Override
    public ProtectorMatcherType getProtectorMatcherType() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param delegate A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static ProtectorMatchResponse fromDelegate(JsonDelegate delegate) {
    ProtectorMatchResponseBuilder builder = builder();
    if (delegate.email != null) {
      builder.withEmail(delegate.email);
    }
    if (delegate.category != null) {
      builder.withCategory(delegate.category);
    }
    if (delegate.protectorType != null) {
      builder.withProtectorType(delegate.protectorType);
    }
    if (delegate.protectorMatcherType != null) {
      builder.withProtectorMatcherType(delegate.protectorMatcherType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProtectorMatchResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   *
   * @param instance The instance to copy
   * @return A copied immutable ProtectorMatchResponse instance
   */
  public static ProtectorMatchResponse from(ProtectorMatchResult instance) {
    if (instance instanceof ProtectorMatchResponse) {
      return (ProtectorMatchResponse) instance;
    }
    return ProtectorMatchResponse
      .builder()
      .from(instance)
      .build();
  }

  /**
   * Creates a builder for {@link ProtectorMatchResponse ProtectorMatchResponse}.
   * @return A new ProtectorMatchResponse builder
   */
  public static ProtectorMatchResponseBuilder builder() {
    return new ProtectorMatchResponseBuilder();
  }

  /**
   * Builds instances of type {@link ProtectorMatchResponse ProtectorMatchResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code ProtectorMatchResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class ProtectorMatchResponseBuilder {

    private static final long INIT_BIT_PROTECTOR_TYPE = 0x1L;

    private static final long INIT_BIT_PROTECTOR_MATCHER_TYPE = 0x2L;

    private long initBits = 0x3L;

    @Nullable
    private String email;

    @Nullable
    private MatchCategory category;

    @Nullable
    private ProtectorType protectorType;

    @Nullable
    private ProtectorMatcherType protectorMatcherType;

    private ProtectorMatchResponseBuilder() {}

    /**
     * Fill a builder with attribute values from the provided {@code ProtectorMatchResult} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     *
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder from(
      ProtectorMatchResult instance
    ) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> emailOptional = instance.getEmail();
      if (emailOptional.isPresent()) {
        withEmail(emailOptional);
      }
      Optional<MatchCategory> categoryOptional = instance.getCategory();
      if (categoryOptional.isPresent()) {
        withCategory(categoryOptional);
      }
      withProtectorType(instance.getProtectorType());
      withProtectorMatcherType(instance.getProtectorMatcherType());
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorMatchResult#getEmail() email} attribute.
     * @param email The value for email, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withEmail(
      @Nullable String email
    ) {
      this.email = email;
      return this;
    }

    /**
     * Initializes the optional value {@link ProtectorMatchResult#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withEmail(
      Optional<String> email
    ) {
      this.email = email.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorMatchResult#getCategory() category} attribute.
     * @param category The value for category, nullable
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withCategory(
      @Nullable MatchCategory category
    ) {
      this.category = category;
      return this;
    }

    /**
     * Initializes the optional value {@link ProtectorMatchResult#getCategory() category} to category.
     * @param category The value for category
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withCategory(
      Optional<MatchCategory> category
    ) {
      this.category = category.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorMatchResult#getProtectorType() protectorType} attribute.
     * @param protectorType The value for protectorType
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withProtectorType(
      ProtectorType protectorType
    ) {
      this.protectorType =
        Objects.requireNonNull(protectorType, "protectorType");
      initBits &= ~INIT_BIT_PROTECTOR_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link ProtectorMatchResult#getProtectorMatcherType() protectorMatcherType} attribute.
     * @param protectorMatcherType The value for protectorMatcherType
     * @return {@code this} builder for use in a chained invocation
     */
    public final ProtectorMatchResponseBuilder withProtectorMatcherType(
      ProtectorMatcherType protectorMatcherType
    ) {
      this.protectorMatcherType =
        Objects.requireNonNull(protectorMatcherType, "protectorMatcherType");
      initBits &= ~INIT_BIT_PROTECTOR_MATCHER_TYPE;
      return this;
    }

    /**
     * Builds a new {@link ProtectorMatchResponse ProtectorMatchResponse}.
     * @return An immutable instance of ProtectorMatchResponse
     * @throws BuildException if a required attribute is not set
     */
    public ProtectorMatchResponse build() throws BuildException {
      checkRequiredAttributes();
      return new ProtectorMatchResponse(
        email,
        category,
        protectorType,
        protectorMatcherType
      );
    }

    private boolean isProtectorTypeSet() {
      return (initBits & INIT_BIT_PROTECTOR_TYPE) == 0;
    }

    private boolean isProtectorMatcherTypeSet() {
      return (initBits & INIT_BIT_PROTECTOR_MATCHER_TYPE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isProtectorTypeSet()) {
        attributes.add("protectorType");
      }
      if (!isProtectorMatcherTypeSet()) {
        attributes.add("protectorMatcherType");
      }
      return (
        "Cannot build ProtectorMatchResponse, some of required attributes are not set " +
        attributes
      );
    }
  }
}
