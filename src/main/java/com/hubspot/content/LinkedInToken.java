package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable implementation of {@link LinkedInTokenBase}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code LinkedInToken.builder()}.
 * </p>
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LinkedInToken extends LinkedInTokenBase {
  /**
   * Never null in a built instance, because both the builder and withToken require it.
   */
  private final String token;
  @Nullable
  private final String secret;
  @Nullable
  private final URI authenticationUri;
  @Nullable
  private final Long expiresAt;

  private LinkedInToken(
      String token,
      @Nullable String secret,
      @Nullable URI authenticationUri,
      @Nullable Long expiresAt) {
    this.token = token;
    this.secret = secret;
    this.authenticationUri = authenticationUri;
    this.expiresAt = expiresAt;
  }

  /**
   * @return The value of the {@code token} attribute
   */
  @JsonProperty
  @Override
  public String getToken() {
    return token;
  }

  /**
   * @return The value of the {@code secret} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getSecret() {
    return Optional.ofNullable(secret);
  }

  /**
   * @return The value of the {@code authenticationUri} attribute
   */
  @JsonProperty
  @Override
  public Optional<URI> getAuthenticationUri() {
    return Optional.ofNullable(authenticationUri);
  }

  /**
   * @return The value of the {@code expiresAt} attribute
   */
  @JsonProperty
  @Override
  public Optional<Long> getExpiresAt() {
    return Optional.ofNullable(expiresAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link LinkedInTokenBase#getToken() token} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for token
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withToken(String value) {
    // null fails in requireNonNull below with a NullPointerException labelled "token", since
    // equals(null) is false.
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new LinkedInToken(newValue, this.secret, this.authenticationUri, this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link LinkedInTokenBase#getSecret() secret} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for secret
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withSecret(@Nullable String value) {
    @Nullable String newValue = value;
    // Returns this when the value is unchanged, so callers can't rely on getting a new instance.
    if (Objects.equals(this.secret, newValue)) return this;
    return new LinkedInToken(this.token, newValue, this.authenticationUri, this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkedInTokenBase#getSecret() secret} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for secret
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withSecret(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.secret, value)) return this;
    return new LinkedInToken(this.token, value, this.authenticationUri, this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link LinkedInTokenBase#getAuthenticationUri() authenticationUri} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for authenticationUri
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withAuthenticationUri(@Nullable URI value) {
    @Nullable URI newValue = value;
    // Compares the URI by reference, unlike the other attributes, so an equal but distinct URI
    // still makes a copy. equals() still treats the two results as equal.
    if (this.authenticationUri == newValue) return this;
    return new LinkedInToken(this.token, this.secret, newValue, this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkedInTokenBase#getAuthenticationUri() authenticationUri} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for authenticationUri
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withAuthenticationUri(Optional<URI> optional) {
    @Nullable URI value = optional.orElse(null);
    if (this.authenticationUri == value) return this;
    return new LinkedInToken(this.token, this.secret, value, this.expiresAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link LinkedInTokenBase#getExpiresAt() expiresAt} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for expiresAt
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withExpiresAt(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.expiresAt, newValue)) return this;
    return new LinkedInToken(this.token, this.secret, this.authenticationUri, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link LinkedInTokenBase#getExpiresAt() expiresAt} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for expiresAt
   * @return A modified copy of {@code this} object
   */
  public final LinkedInToken withExpiresAt(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.expiresAt, value)) return this;
    return new LinkedInToken(this.token, this.secret, this.authenticationUri, value);
  }

  /**
   * This instance is equal to all instances of {@code LinkedInToken} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof LinkedInToken
        && equalTo((LinkedInToken) another);
  }

  /**
   * Optional attributes are compared null-safely; token is never null here.
   */
  private boolean equalTo(LinkedInToken another) {
    return token.equals(another.token)
        && Objects.equals(secret, another.secret)
        && Objects.equals(authenticationUri, another.authenticationUri)
        && Objects.equals(expiresAt, another.expiresAt);
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code secret}, {@code authenticationUri}, {@code expiresAt}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step is h = h * 17 + field hash, and int overflow wraps silently. With a token hash of
    // 0 and all optionals absent: 31*17 = 527, then 8959, 152303, 2589151.
    int h = 31;
    h = h * 17 + token.hashCode();
    h = h * 17 + Objects.hashCode(secret);
    h = h * 17 + Objects.hashCode(authenticationUri);
    h = h * 17 + Objects.hashCode(expiresAt);
    return h;
  }

  /**
   * Prints the immutable value {@code LinkedInToken} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the token and the secret verbatim. Absent optional attributes are left out, e.g.
    // "LinkedInToken{token=abc}".
    StringBuilder builder = new StringBuilder("LinkedInToken{");
    builder.append("token=").append(token);
    if (secret != null) {
      builder.append(", ");
      builder.append("secret=").append(secret);
    }
    if (authenticationUri != null) {
      builder.append(", ");
      builder.append("authenticationUri=").append(authenticationUri);
    }
    if (expiresAt != null) {
      builder.append(", ");
      builder.append("expiresAt=").append(expiresAt);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @SuppressWarnings("all")
  static final class LinkedInTokenJson extends LinkedInTokenBase {
    /**
     * Mutable holder that Jackson fills through the setters. The getters throw because only
     * fromJson reads it, and it reads the fields directly.
     */
    @Nullable String token;
    /**
     * Defaults to empty so that a missing JSON property reads as absent. fromJson still guards
     * against null.
     */
    Optional<String> secret = Optional.empty();
    Optional<URI> authenticationUri = Optional.empty();
    Optional<Long> expiresAt = Optional.empty();

    @JsonProperty
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty
    public void setSecret(Optional<String> secret) {
      this.secret = secret;
    }

    @JsonProperty
    public void setAuthenticationUri(Optional<URI> authenticationUri) {
      this.authenticationUri = authenticationUri;
    }

    @JsonProperty
    public void setExpiresAt(Optional<Long> expiresAt) {
      this.expiresAt = expiresAt;
    }

    @Override
    public String getToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getSecret() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<URI> getAuthenticationUri() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getExpiresAt() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  @SuppressWarnings("all")
  static LinkedInToken fromJson(LinkedInTokenJson json) {
    // Only non-null values are copied. A missing token leaves the builder's required bit set, so
    // build() throws BuildException.
    LinkedInTokenBuilder builder = LinkedInToken.builder();
    if (json.token != null) {
      builder.token(json.token);
    }
    if (json.secret != null) {
      builder.secret(json.secret);
    }
    if (json.authenticationUri != null) {
      builder.authenticationUri(json.authenticationUri);
    }
    if (json.expiresAt != null) {
      builder.expiresAt(json.expiresAt);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link LinkedInTokenBase} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LinkedInToken instance
   */
  public static LinkedInToken of(LinkedInTokenBase instance) {
    // An instance that is already a LinkedInToken is returned as is, not copied.
    if (instance instanceof LinkedInToken) {
      return (LinkedInToken) instance;
    }
    return LinkedInToken.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LinkedInToken LinkedInToken}.
   * <pre>
   * LinkedInToken.builder()
   *    .token(String) // required {@link LinkedInTokenBase#getToken() token}
   *    .secret(String) // optional {@link LinkedInTokenBase#getSecret() secret}
   *    .authenticationUri(URI) // optional {@link LinkedInTokenBase#getAuthenticationUri() authenticationUri}
   *    .expiresAt(Long) // optional {@link LinkedInTokenBase#getExpiresAt() expiresAt}
   *    .build();
   * </pre>
   * @return A new LinkedInToken builder
   */
  public static LinkedInTokenBuilder builder() {
    return new LinkedInTokenBuilder();
  }

  /**
   * Builds instances of type {@link LinkedInToken LinkedInToken}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code LinkedInTokenBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class LinkedInTokenBuilder {
    /**
     * One bit per required attribute. Setting the attribute clears its bit, and build() needs
     * every bit cleared. Only token is required, hence 0x1.
     */
    private static final long INIT_BIT_TOKEN = 0x1L;
    private long initBits = 0x1L;

    @Nullable private String token;
    @Nullable private String secret;
    @Nullable private URI authenticationUri;
    @Nullable private Long expiresAt;

    private LinkedInTokenBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LinkedInTokenBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder mergeFrom(LinkedInTokenBase instance) {
      // token is always replaced. Absent optionals leave values already in the builder untouched.
      Objects.requireNonNull(instance, "instance");
      token(instance.getToken());
      Optional<String> secretOptional = instance.getSecret();
      if (secretOptional.isPresent()) {
        secret(secretOptional);
      }
      Optional<URI> authenticationUriOptional = instance.getAuthenticationUri();
      if (authenticationUriOptional.isPresent()) {
        authenticationUri(authenticationUriOptional);
      }
      Optional<Long> expiresAtOptional = instance.getExpiresAt();
      if (expiresAtOptional.isPresent()) {
        expiresAt(expiresAtOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link LinkedInTokenBase#getToken() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder token(String token) {
      // A null token fails here and leaves its bit set.
      this.token = Objects.requireNonNull(token, "token");
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getSecret() secret} to secret.
     * @param secret The value for secret
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder secret(@Nullable String secret) {
      this.secret = secret;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getSecret() secret} to secret.
     * @param secret The value for secret
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder secret(Optional<String> secret) {
      // An empty Optional clears a value set earlier, unlike mergeFrom, which skips absent values.
      this.secret = secret.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getAuthenticationUri() authenticationUri} to authenticationUri.
     * @param authenticationUri The value for authenticationUri
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder authenticationUri(@Nullable URI authenticationUri) {
      this.authenticationUri = authenticationUri;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getAuthenticationUri() authenticationUri} to authenticationUri.
     * @param authenticationUri The value for authenticationUri
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder authenticationUri(Optional<URI> authenticationUri) {
      this.authenticationUri = authenticationUri.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getExpiresAt() expiresAt} to expiresAt.
     * @param expiresAt The value for expiresAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder expiresAt(@Nullable Long expiresAt) {
      this.expiresAt = expiresAt;
      return this;
    }

    /**
     * Initializes the optional value {@link LinkedInTokenBase#getExpiresAt() expiresAt} to expiresAt.
     * @param expiresAt The value for expiresAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final LinkedInTokenBuilder expiresAt(Optional<Long> expiresAt) {
      this.expiresAt = expiresAt.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link LinkedInToken LinkedInToken}.
     * @return An immutable instance of LinkedInToken
     * @throws BuildException if any required attributes are missing
     */
    public LinkedInToken build() throws BuildException {
      validate();
      return new LinkedInToken(
          token,
          secret,
          authenticationUri,
          expiresAt);
    }

    private boolean isTokenSet() {
      return (initBits & INIT_BIT_TOKEN) == 0;
    }

    private void validate() throws BuildException {
      // Any remaining bit means a required attribute is missing. The message lists them, e.g. "...
      // are not set [token]".
      if (initBits != 0) {
        throw new BuildException(buildErrorMessage());
      }
    }

    private String buildErrorMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTokenSet()) {
        attributes.add("token");
      }
      return "Cannot build LinkedInToken, some of required attributes are not set " + attributes;
    }
  }
}
