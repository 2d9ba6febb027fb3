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
 * Immutable value holding only the five AuthCodeData fields, without the code or its expiry. Every
 * reference field is non-null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuthCodeEgg implements AuthCodeEggSource {
  private final String clientId;
  private final String redirectUri;
  private final int hubId;
  private final int userId;
  private final String refreshToken;

  /**
   * Stores its arguments without checking them. Only the builder and the with* methods call it,
   * and both reject null first.
   */
  private AuthCodeEgg(
    String clientId,
    String redirectUri,
    int hubId,
    int userId,
    String refreshToken) {
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.hubId = hubId;
    this.userId = userId;
    this.refreshToken = refreshToken;
  }

  @JsonProperty
  @Override
  public String getClientId() {
    return clientId;
  }

  @JsonProperty
  @Override
  public String getRedirectUri() {
    return redirectUri;
  }

  @JsonProperty
  @Override
  public int getHubId() {
    return hubId;
  }

  @JsonProperty
  @Override
  public int getUserId() {
    return userId;
  }

  @JsonProperty
  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeEggSource#getClientId() clientId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCodeEgg withClientId(String value) {
    // A null value fails this equals check and then requireNonNull, so null always throws. An
    // equal value returns this instance.
    if (this.clientId.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "clientId");
    return new AuthCodeEgg(
      newValue,
      this.redirectUri,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeEggSource#getRedirectUri() redirectUri} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for redirectUri
   * @return A modified copy of the {@code this} object
   */
  public final AuthCodeEgg withRedirectUri(String value) {
    // Same rule as withClientId: null throws, and an equal value returns this instance.
    if (this.redirectUri.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "redirectUri");
    return new AuthCodeEgg(
      this.clientId,
      newValue,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeEggSource#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCodeEgg withHubId(int value) {
    // An equal value returns this instance. Any int is accepted, including zero and negative
    // values.
    if (this.hubId == value) {
      return this;
    }

    return new AuthCodeEgg(
      this.clientId,
      this.redirectUri,
      value,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeEggSource#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCodeEgg withUserId(int value) {
    // An equal value returns this instance. Any int is accepted, including zero and negative
    // values.
    if (this.userId == value) {
      return this;
    }

    return new AuthCodeEgg(
      this.clientId,
      this.redirectUri,
      this.hubId,
      value,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeEggSource#getRefreshToken() refreshToken} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshToken
   * @return A modified copy of the {@code this} object
   */
  public final AuthCodeEgg withRefreshToken(String value) {
    // Same rule as withClientId: null throws, and an equal value returns this instance.
    if (this.refreshToken.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "refreshToken");
    return new AuthCodeEgg(
      this.clientId,
      this.redirectUri,
      this.hubId,
      this.userId,
      newValue);
  }

  /**
   * This instance is equal to all instances of {@code AuthCodeEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }

    // The class is final, so only another AuthCodeEgg can match. It is never equal to an AuthCode
    // with the same shared fields.
    return another instanceof AuthCodeEgg && sameAs((AuthCodeEgg) another);
  }

  private boolean sameAs(AuthCodeEgg another) {
    return clientId.equals(another.clientId)
  && redirectUri.equals(another.redirectUri)
  && hubId == another.hubId
  && userId == another.userId
  && refreshToken.equals(another.refreshToken);
  }

  /**
   * Computes a hash code from attributes: {@code clientId}, {@code redirectUri}, {@code hubId}, {@code userId}, {@code refreshToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds the same five attributes that sameAs compares, keeping hashCode consistent with
    // equals. Overflow wraps silently.
    int h = 31;
    h = h * 17 + clientId.hashCode();
    h = h * 17 + redirectUri.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + userId;
    h = h * 17 + refreshToken.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AuthCodeEgg} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AuthCodeEgg"
      + "{" + "clientId=" + clientId
      + ", redirectUri=" + redirectUri
      + ", hubId=" + hubId
      + ", userId=" + userId
      + ", refreshToken=" + refreshToken
      + "}";
  }

  /**
   * Mutable holder that Jackson fills before fromJson builds the AuthCodeEgg. Its getters always
   * throw, so copyOf or mergeEgg on it throws UnsupportedOperationException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AuthCodeEggJson implements AuthCodeEggSource {
    @Nullable String clientId;
    @Nullable String redirectUri;
    int hubId;
    /**
     * Needed because a missing hubId and an explicit 0 both leave the int at 0. The same applies
     * to userIdSet.
     */
    boolean hubIdSet;
    int userId;
    boolean userIdSet;
    @Nullable String refreshToken;

    @JsonProperty
    public void setClientId(String clientId) {
      this.clientId = clientId;
    }

    @JsonProperty
    public void setRedirectUri(String redirectUri) {
      this.redirectUri = redirectUri;
    }

    @JsonProperty
    public void setHubId(int hubId) {
      this.hubId = hubId;
      this.hubIdSet = true;
    }

    @JsonProperty
    public void setUserId(int userId) {
      this.userId = userId;
      this.userIdSet = true;
    }

    @JsonProperty
    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
    }

    @Override
    public String getClientId() { throw new UnsupportedOperationException(); }
    @Override
    public String getRedirectUri() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public String getRefreshToken() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AuthCodeEgg fromJson(AuthCodeEggJson json) {
    // Copies only the present properties, so a missing one leaves its bit set and build() throws
    // MissingAttributesException naming it.
    AuthCodeEggBuilder builder = AuthCodeEgg.builder();
    if (json.clientId != null) {
      builder.withClientId(json.clientId);
    }
    if (json.redirectUri != null) {
      builder.withRedirectUri(json.redirectUri);
    }
    if (json.hubIdSet) {
      builder.withHubId(json.hubId);
    }
    if (json.userIdSet) {
      builder.withUserId(json.userId);
    }
    if (json.refreshToken != null) {
      builder.withRefreshToken(json.refreshToken);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AuthCodeEggSource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AuthCodeEgg instance
   */
  public static AuthCodeEgg copyOf(AuthCodeEggSource instance) {
    // An existing AuthCodeEgg is returned as is. Any other source has all five getters read, and a
    // null from one of them throws.
    if (instance instanceof AuthCodeEgg) {
      return (AuthCodeEgg) instance;
    }
    return AuthCodeEgg.builder()
        .mergeEgg(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AuthCodeEgg AuthCodeEgg}.
   * <pre>
   * AuthCodeEgg.builder()
   *    .withClientId(String) // required {@link AuthCodeEggSource#getClientId() clientId}
   *    .withRedirectUri(String) // required {@link AuthCodeEggSource#getRedirectUri() redirectUri}
   *    .withHubId(int) // required {@link AuthCodeEggSource#getHubId() hubId}
   *    .withUserId(int) // required {@link AuthCodeEggSource#getUserId() userId}
   *    .withRefreshToken(String) // required {@link AuthCodeEggSource#getRefreshToken() refreshToken}
   *    .build();
   * </pre>
   * @return A new AuthCodeEgg builder
   */
  public static AuthCodeEgg.AuthCodeEggBuilder builder() {
    return new AuthCodeEgg.AuthCodeEggBuilder();
  }

  /**
   * Builds instances of type {@link AuthCodeEgg AuthCodeEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AuthCodeEggBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AuthCodeEggBuilder {
    /**
     * One bit per required attribute. A set bit means the attribute has not been given yet.
     */
    private static final long INIT_BIT_CLIENT_ID = 0x1L;
    private static final long INIT_BIT_REDIRECT_URI = 0x2L;
    private static final long INIT_BIT_HUB_ID = 0x4L;
    private static final long INIT_BIT_USER_ID = 0x8L;
    private static final long INIT_BIT_REFRESH_TOKEN = 0x10L;
    /**
     * 0x1f sets the five low bits. For example, after withClientId and withUserId only, initBits
     * is 0x1f & ~0x1 & ~0x8 = 0x16.
     */
    private long initBits = 0x1fL;

    private @Nullable String clientId;
    private @Nullable String redirectUri;
    private int hubId;
    private int userId;
    private @Nullable String refreshToken;

    private AuthCodeEggBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthCodeData} instance.
     * Does not reset builder state. All instances of AuthCodeData may be of different type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder mergeData(AuthCodeData instance) {
      // Accepts any AuthCodeData, including an AuthCodeRecord or AuthCode. Its code and expiresAt
      // are ignored, because this builder has no such attributes.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthCodeEggSource} instance.
     * Does not reset builder state. All instances of AuthCodeEggSource may be of different type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder mergeEgg(AuthCodeEggSource instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Only the AuthCodeData branch exists, since AuthCodeEggSource adds no attributes of its own.
     * If a getter throws, the values already copied stay in the builder.
     */
    private void from(Object object) {
      if (object instanceof AuthCodeData) {
        AuthCodeData instance = (AuthCodeData) object;
        withRedirectUri(instance.getRedirectUri());
        withHubId(instance.getHubId());
        withClientId(instance.getClientId());
        withUserId(instance.getUserId());
        withRefreshToken(instance.getRefreshToken());
      }
    }

    /**
     * Initializes the value for the {@link AuthCodeEggSource#getClientId() clientId} attribute.
     * @param clientId The value for clientId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder withClientId(String clientId) {
      this.clientId = Objects.requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeEggSource#getRedirectUri() redirectUri} attribute.
     * @param redirectUri The value for redirectUri
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder withRedirectUri(String redirectUri) {
      this.redirectUri = Objects.requireNonNull(redirectUri, "redirectUri");
      initBits &= ~INIT_BIT_REDIRECT_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeEggSource#getHubId() hubId} attribute.
     * @param hubId The value for hubId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder withHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeEggSource#getUserId() userId} attribute.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder withUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeEggSource#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCodeEgg.AuthCodeEggBuilder withRefreshToken(String refreshToken) {
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }

    /**
     * Builds a new {@link AuthCodeEgg AuthCodeEgg}.
     * @return An immutable instance of AuthCodeEgg
     * @throws MissingAttributesException if any required attributes are missing
     */
    public AuthCodeEgg build() throws MissingAttributesException {
      // Must run before the constructor, which would otherwise accept unset null or 0 fields.
      checkRequiredAttributes();
      return new AuthCodeEgg(clientId, redirectUri, hubId, userId, refreshToken);
    }

    private boolean clientIdNotSet() {
      return (initBits & INIT_BIT_CLIENT_ID) != 0;
    }

    private boolean redirectUriNotSet() {
      return (initBits & INIT_BIT_REDIRECT_URI) != 0;
    }

    private boolean hubIdNotSet() {
      return (initBits & INIT_BIT_HUB_ID) != 0;
    }

    private boolean userIdNotSet() {
      return (initBits & INIT_BIT_USER_ID) != 0;
    }

    private boolean refreshTokenNotSet() {
      return (initBits & INIT_BIT_REFRESH_TOKEN) != 0;
    }

    private void checkRequiredAttributes() throws MissingAttributesException {
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order. For initBits 0x16 the list is
     * [redirectUri, hubId, refreshToken].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (clientIdNotSet()) {
        attributes.add("clientId");
      }
      if (redirectUriNotSet()) {
        attributes.add("redirectUri");
      }
      if (hubIdNotSet()) {
        attributes.add("hubId");
      }
      if (userIdNotSet()) {
        attributes.add("userId");
      }
      if (refreshTokenNotSet()) {
        attributes.add("refreshToken");
      }
      return "Cannot build AuthCodeEgg, some of required attributes are not set " + attributes;
    }
  }
}
