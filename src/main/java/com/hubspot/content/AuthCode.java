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
 * Immutable value holding an issued code plus the five shared AuthCodeData fields. Every reference
 * field is non-null, because the only constructor is private and is reached through the builder or
 * the with* methods, which reject null.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuthCode implements AuthCodeRecord {
  private final String code;
  private final long expiresAt;
  private final String clientId;
  private final String redirectUri;
  private final int hubId;
  private final int userId;
  private final String refreshToken;

  /**
   * Stores its arguments without checking them. Callers must already have rejected null, as the
   * builder and the with* copy methods do.
   */
  private AuthCode(
    String code,
    long expiresAt,
    String clientId,
    String redirectUri,
    int hubId,
    int userId,
    String refreshToken) {
    this.code = code;
    this.expiresAt = expiresAt;
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.hubId = hubId;
    this.userId = userId;
    this.refreshToken = refreshToken;
  }

  @JsonProperty
  @Override
  public String getCode() {
    return code;
  }

  @JsonProperty
  @Override
  public long getExpiresAt() {
    return expiresAt;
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
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getCode() code} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withCode(String value) {
    // A null value fails this equals check and then fails requireNonNull, so null always throws
    // NullPointerException. An equal value returns this instance rather than a copy.
    if (this.code.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "code");
    return new AuthCode(
      newValue,
      this.expiresAt,
      this.clientId,
      this.redirectUri,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getExpiresAt() expiresAt} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expiresAt
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withExpiresAt(long value) {
    // Primitive attribute, so there is no null check. An equal value returns this instance,
    // otherwise only expiresAt changes in the copy.
    if (this.expiresAt == value) {
      return this;
    }

    return new AuthCode(
      this.code,
      value,
      this.clientId,
      this.redirectUri,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getClientId() clientId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withClientId(String value) {
    // Same rule as withCode: null throws, and an equal value returns this instance.
    if (this.clientId.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "clientId");
    return new AuthCode(
      this.code,
      this.expiresAt,
      newValue,
      this.redirectUri,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getRedirectUri() redirectUri} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for redirectUri
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withRedirectUri(String value) {
    // Same rule as withCode: null throws, and an equal value returns this instance.
    if (this.redirectUri.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "redirectUri");
    return new AuthCode(
      this.code,
      this.expiresAt,
      this.clientId,
      newValue,
      this.hubId,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withHubId(int value) {
    // An equal value returns this instance. Any int is accepted, including zero and negative
    // values.
    if (this.hubId == value) {
      return this;
    }

    return new AuthCode(
      this.code,
      this.expiresAt,
      this.clientId,
      this.redirectUri,
      value,
      this.userId,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withUserId(int value) {
    // An equal value returns this instance. Any int is accepted, including zero and negative
    // values.
    if (this.userId == value) {
      return this;
    }

    return new AuthCode(
      this.code,
      this.expiresAt,
      this.clientId,
      this.redirectUri,
      this.hubId,
      value,
      this.refreshToken);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthCodeRecord#getRefreshToken() refreshToken} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshToken
   * @return A modified copy of the {@code this} object
   */
  public final AuthCode withRefreshToken(String value) {
    // Same rule as withCode: null throws, and an equal value returns this instance.
    if (this.refreshToken.equals(value)) {
      return this;
    }

    String newValue = Objects.requireNonNull(value, "refreshToken");
    return new AuthCode(
      this.code,
      this.expiresAt,
      this.clientId,
      this.redirectUri,
      this.hubId,
      this.userId,
      newValue);
  }

  /**
   * This instance is equal to all instances of {@code AuthCode} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }

    // The class is final, so only another AuthCode can match. An AuthCodeEgg holding the same
    // shared fields is never equal to it.
    return another instanceof AuthCode && sameAs((AuthCode) another);
  }

  /**
   * Compares all seven attributes. The fields are never null, so equals is called without null
   * guards.
   */
  private boolean sameAs(AuthCode another) {
    return code.equals(another.code)
  && expiresAt == another.expiresAt
  && clientId.equals(another.clientId)
  && redirectUri.equals(another.redirectUri)
  && hubId == another.hubId
  && userId == another.userId
  && refreshToken.equals(another.refreshToken);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code expiresAt}, {@code clientId}, {@code redirectUri}, {@code hubId}, {@code userId}, {@code refreshToken}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Folds the same seven attributes that sameAs compares, so equal values always hash equally.
    // Overflow wraps silently, which is harmless for hashing.
    int h = 31;
    h = h * 17 + code.hashCode();
    // Long.hashCode folds the high and low 32 bits together, so expiresAt values that differ only
    // in the upper half still change the hash.
    h = h * 17 + Long.hashCode(expiresAt);
    h = h * 17 + clientId.hashCode();
    h = h * 17 + redirectUri.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + userId;
    h = h * 17 + refreshToken.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AuthCode} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AuthCode"
      + "{" + "code=" + code
      + ", expiresAt=" + expiresAt
      + ", clientId=" + clientId
      + ", redirectUri=" + redirectUri
      + ", hubId=" + hubId
      + ", userId=" + userId
      + ", refreshToken=" + refreshToken
      + "}";
  }

  /**
   * Mutable holder that Jackson fills through the setters before fromJson turns it into an
   * AuthCode. It is not meant for any other use.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AuthCodeJson implements AuthCodeRecord {
    /**
     * A string property stays null when the JSON leaves it out or sends an explicit null. fromJson
     * treats both cases as "not set".
     */
    @Nullable String code;
    long expiresAt;
    /**
     * Primitives default to 0, so this flag is what tells a missing expiresAt apart from a real 0.
     * The same applies to hubIdSet and userIdSet.
     */
    boolean expiresAtSet;
    @Nullable String clientId;
    @Nullable String redirectUri;
    int hubId;
    boolean hubIdSet;
    int userId;
    boolean userIdSet;
    @Nullable String refreshToken;

    @JsonProperty
    public void setCode(String code) {
      this.code = code;
    }

    @JsonProperty
    public void setExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
      this.expiresAtSet = true;
    }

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

    /**
     * The getters exist only to satisfy the interface and always throw. Passing this holder to
     * copyOf or mergeRecord therefore throws UnsupportedOperationException.
     */
    @Override
    public String getCode() { throw new UnsupportedOperationException(); }
    @Override
    public long getExpiresAt() { throw new UnsupportedOperationException(); }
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
  static AuthCode fromJson(AuthCodeJson json) {
    // Attributes are copied only when they were present, so any missing property leaves its bit
    // set and build() throws MissingAttributesException.
    AuthCodeBuilder builder = AuthCode.builder();
    if (json.code != null) {
      builder.withCode(json.code);
    }
    // Checks the flag instead of the value, so an explicit 0 in the JSON counts as set.
    if (json.expiresAtSet) {
      builder.withExpiresAt(json.expiresAt);
    }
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
    // Throws MissingAttributesException, naming every absent property, when the JSON lacks any of
    // the seven.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AuthCodeRecord} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AuthCode instance
   */
  public static AuthCode copyOf(AuthCodeRecord instance) {
    // An existing AuthCode is returned as is rather than copied. That is sound because it cannot
    // change.
    if (instance instanceof AuthCode) {
      return (AuthCode) instance;
    }
    // Reads all seven getters from the instance. A getter that returns null makes the builder
    // throw NullPointerException.
    return AuthCode.builder()
        .mergeRecord(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AuthCode AuthCode}.
   * <pre>
   * AuthCode.builder()
   *    .withCode(String) // required {@link AuthCodeRecord#getCode() code}
   *    .withExpiresAt(long) // required {@link AuthCodeRecord#getExpiresAt() expiresAt}
   *    .withClientId(String) // required {@link AuthCodeRecord#getClientId() clientId}
   *    .withRedirectUri(String) // required {@link AuthCodeRecord#getRedirectUri() redirectUri}
   *    .withHubId(int) // required {@link AuthCodeRecord#getHubId() hubId}
   *    .withUserId(int) // required {@link AuthCodeRecord#getUserId() userId}
   *    .withRefreshToken(String) // required {@link AuthCodeRecord#getRefreshToken() refreshToken}
   *    .build();
   * </pre>
   * @return A new AuthCode builder
   */
  public static AuthCode.AuthCodeBuilder builder() {
    return new AuthCode.AuthCodeBuilder();
  }

  /**
   * Builds instances of type {@link AuthCode AuthCode}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AuthCodeBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AuthCodeBuilder {
    /**
     * Each required attribute owns one bit in initBits. A set bit means the attribute has not been
     * given yet.
     */
    private static final long INIT_BIT_CODE = 0x1L;
    private static final long INIT_BIT_EXPIRES_AT = 0x2L;
    private static final long INIT_BIT_CLIENT_ID = 0x4L;
    private static final long INIT_BIT_REDIRECT_URI = 0x8L;
    private static final long INIT_BIT_HUB_ID = 0x10L;
    private static final long INIT_BIT_USER_ID = 0x20L;
    private static final long INIT_BIT_REFRESH_TOKEN = 0x40L;
    /**
     * 0x7f has the seven low bits set, one per attribute. For example, after withCode and
     * withHubId only, initBits is 0x7f & ~0x1 & ~0x10 = 0x6e, so five attributes are still
     * missing.
     */
    private long initBits = 0x7fL;

    private @Nullable String code;
    private long expiresAt;
    private @Nullable String clientId;
    private @Nullable String redirectUri;
    private int hubId;
    private int userId;
    private @Nullable String refreshToken;

    private AuthCodeBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthCodeData} instance.
     * Does not reset builder state. All instances of AuthCodeData may be of different type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder mergeData(AuthCodeData instance) {
      // The null check runs here so that from(), which accepts any Object, never receives null.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthCodeRecord} instance.
     * Does not reset builder state. All instances of AuthCodeRecord may be of different type.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder mergeRecord(AuthCodeRecord instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Takes Object so that one routine serves both merge methods. An AuthCodeRecord is also an
     * AuthCodeData, so a record passes through both branches and all seven attributes are filled.
     */
    private void from(Object object) {
      if (object instanceof AuthCodeData) {
        AuthCodeData instance = (AuthCodeData) object;
        // Values are written one by one. If a getter throws partway, the attributes already copied
        // stay in the builder.
        withRedirectUri(instance.getRedirectUri());
        withHubId(instance.getHubId());
        withClientId(instance.getClientId());
        withUserId(instance.getUserId());
        withRefreshToken(instance.getRefreshToken());
      }
      // Not else-if: this branch must also run for objects that matched the AuthCodeData branch
      // above. Otherwise code and expiresAt would never be copied.
      if (object instanceof AuthCodeRecord) {
        AuthCodeRecord instance = (AuthCodeRecord) object;
        withExpiresAt(instance.getExpiresAt());
        withCode(instance.getCode());
      }
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getCode() code} attribute.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withCode(String code) {
      this.code = Objects.requireNonNull(code, "code");
      // Clears only this attribute's bit. Setting the same attribute again overwrites the value
      // and leaves the bits unchanged.
      initBits &= ~INIT_BIT_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getExpiresAt() expiresAt} attribute.
     * @param expiresAt The value for expiresAt
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withExpiresAt(long expiresAt) {
      this.expiresAt = expiresAt;
      initBits &= ~INIT_BIT_EXPIRES_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getClientId() clientId} attribute.
     * @param clientId The value for clientId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withClientId(String clientId) {
      this.clientId = Objects.requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getRedirectUri() redirectUri} attribute.
     * @param redirectUri The value for redirectUri
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withRedirectUri(String redirectUri) {
      this.redirectUri = Objects.requireNonNull(redirectUri, "redirectUri");
      initBits &= ~INIT_BIT_REDIRECT_URI;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getHubId() hubId} attribute.
     * @param hubId The value for hubId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getUserId() userId} attribute.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AuthCodeRecord#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthCode.AuthCodeBuilder withRefreshToken(String refreshToken) {
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }

    /**
     * Builds a new {@link AuthCode AuthCode}.
     * @return An immutable instance of AuthCode
     * @throws MissingAttributesException if any required attributes are missing
     */
    public AuthCode build() throws MissingAttributesException {
      // The check must come first. Unset fields still hold null or 0, and the constructor would
      // accept them without complaint.
      checkRequiredAttributes();
      return new AuthCode(code, expiresAt, clientId, redirectUri, hubId, userId, refreshToken);
    }

    private boolean codeNotSet() {
      return (initBits & INIT_BIT_CODE) != 0;
    }

    private boolean expiresAtNotSet() {
      return (initBits & INIT_BIT_EXPIRES_AT) != 0;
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
      // Any remaining bit means at least one required attribute was never given, whatever its
      // current value.
      if (initBits != 0) {
        throw new MissingAttributesException(formatRequiredAttributesMessage());
      }
    }

    /**
     * Lists the missing attributes in declaration order. For initBits 0x6e the list is [expiresAt,
     * clientId, redirectUri, userId, refreshToken].
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (codeNotSet()) {
        attributes.add("code");
      }
      if (expiresAtNotSet()) {
        attributes.add("expiresAt");
      }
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
      return "Cannot build AuthCode, some of required attributes are not set " + attributes;
    }
  }
}
