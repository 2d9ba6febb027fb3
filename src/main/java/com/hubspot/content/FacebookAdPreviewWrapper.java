package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link AdPreviewInfo}.
 * <p>
 * Use the static {@link #builder() builder} method to create a new builder
 * and after setting attribute values, call {@link FacebookAdPreviewBuilder#build()
 * build} to return new immutable instance of this class.
 */
@SuppressWarnings("all")
@Immutable
@ParametersAreNonnullByDefault
@SuppressFBWarnings
public final class FacebookAdPreviewWrapper
    extends AdPreviewInfo {
  /**
   * The only attribute, and optional: null means absent and getBody() then returns an empty
   * Optional.
   */
  @Nullable
  private final String body;

  /**
   * No validation here; every value, including null, is accepted.
   */
  private FacebookAdPreviewWrapper(@Nullable String body) {
    this.body = body;
  }

  @Override
  @JsonProperty
  public Optional<String> getBody() {
    return Optional.ofNullable(body);
  }


  public final FacebookAdPreviewWrapper withBody(@Nullable String value) {
    String newValue = value;
    // Returns this when the value is unchanged, null to null included; passing null clears the
    // body.
    if (Objects.equals(this.body, newValue)) return this;
    return new FacebookAdPreviewWrapper(newValue);
  }

  public final FacebookAdPreviewWrapper withOptionalBody(Optional<String> optional) {
    // An empty Optional clears the body, exactly like withBody(null).
    String value = optional.orElse(null);
    if (Objects.equals(this.body, value)) return this;
    return new FacebookAdPreviewWrapper(value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    // Only this concrete class can be equal; another AdPreviewInfo with the same body is not.
    return another instanceof FacebookAdPreviewWrapper
        && equalTo((FacebookAdPreviewWrapper) another);
  }

  private boolean equalTo(FacebookAdPreviewWrapper another) {
    return Objects.equals(body, another.body);
  }

  @Override
  public int hashCode() {
    int h = 31;
    // An absent body hashes to 31 * 17 + 0 = 527.
    h = h * 17 + Objects.hashCode(body);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("FacebookAdPreviewWrapper{");
    // An absent body prints as FacebookAdPreviewWrapper{} with no field at all.
    if (body != null) {
      builder.append("body=").append(body);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class FacebookAdPreviewJson
      extends AdPreviewInfo {
    /**
     * Starts empty rather than null, but fromJson still checks for null before copying it.
     */
    Optional<String> body = Optional.empty();

    @JsonProperty
    public void setBody(Optional<String> body) {
      this.body = body;
    }

    @Override
    public Optional<String> getBody() { throw new UnsupportedOperationException(); }

  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of FacebookAdPreviewWrapper
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static FacebookAdPreviewWrapper fromJson(FacebookAdPreviewJson json) {
    FacebookAdPreviewBuilder builder = FacebookAdPreviewWrapper.builder();
    // A null Optional leaves the builder's body unset, so the result has no body.
    if (json.body != null) {
      builder.setOptionalBody(json.body);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AdPreviewInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FacebookAdPreviewWrapper instance
   */
  public static FacebookAdPreviewWrapper from(AdPreviewInfo instance) {
    if (instance instanceof FacebookAdPreviewWrapper) {
      return (FacebookAdPreviewWrapper) instance;
    }
    // Other implementations are copied through getBody().
    return FacebookAdPreviewWrapper.builder()
        .fromBase(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FacebookAdPreviewWrapper}.
   * <pre>
   * FacebookAdPreviewWrapper.builder()
   *    .setBody(String) // optional {@link AdPreviewInfo#getBody() body}
   *    .build();
   * </pre>
   * @return A new FacebookAdPreviewWrapper builder
   */
  public static FacebookAdPreviewBuilder builder() {
    return new FacebookAdPreviewBuilder();
  }

  /**
   * Builds instances of type {@link FacebookAdPreviewWrapper}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class FacebookAdPreviewBuilder {
    /**
     * No required attributes, so there are no init bits and build() cannot fail despite declaring
     * BuildException.
     */
    private @Nullable String body;

    private FacebookAdPreviewBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AdPreviewInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdPreviewBuilder fromBase(AdPreviewInfo instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> bodyOptional = instance.getBody();
      if (bodyOptional.isPresent()) {
        setOptionalBody(bodyOptional);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link AdPreviewInfo#getBody() body} to body.
     * @param body The value for body
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdPreviewBuilder setBody(@Nullable String body) {
      // null is accepted and clears any earlier value.
      this.body = body;
      return this;
    }

    /**
     * Initializes the optional value {@link AdPreviewInfo#getBody() body} to body.
     * @param body The value for body
     * @return {@code this} builder for use in a chained invocation
     */
    public final FacebookAdPreviewBuilder setOptionalBody(Optional<String> body) {
      // An empty Optional clears a body set earlier, unlike fromBase, which skips an absent one.
      this.body = body.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link FacebookAdPreviewWrapper}.
     * @return An immutable instance of FacebookAdPreviewWrapper
     */
    public FacebookAdPreviewWrapper build() throws BuildException {
      return new FacebookAdPreviewWrapper(body);
    }
  }
}
