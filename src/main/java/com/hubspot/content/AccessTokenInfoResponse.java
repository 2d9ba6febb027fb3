package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.hubspot.content.AccessTokenProtos.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@edu.umd.cs.findbugs.annotations.SuppressFBWarnings
@javax.annotation.concurrent.Immutable
public final class AccessTokenInfoResponse implements AccessTokenInfo {
  /**
   * Per-attribute states: 0 means not yet computed, -1 means computing now, 1 means done.
   */
  private static final int STATE_CYCLE = -1;
  private static final int STATE_UNINITIALIZED = 0;
  private static final int STATE_INITIALIZED = 1;
  private final String token;
  private final @Nullable String user;
  private final @Nullable String hubDomain;
  private final Set<String> scopes;
  private final AccessToken signedAccessToken;
  private final int hubId;
  private final int appId;
  private final long expiresIn;
  private final int userId;
  private final String tokenType;

  /**
   * Non-null only while a constructor runs, so that derived defaults calling other getters get
   * values computed on demand. It is nulled at the end of each constructor, after which the
   * getters read the fields.
   */
  @SuppressWarnings("Immutable")
  private transient volatile AccessTokenInfoInitializer initializer;

  private AccessTokenInfoResponse(AccessTokenInfoResponseBuilder builder) {
    this.initializer = new AccessTokenInfoInitializer();
    this.token = builder.token;
    this.user = builder.user;
    this.hubDomain = builder.hubDomain;
    this.scopes = toUnmodifiableSet(builder.scopes);
    // Must be assigned before the derived values below, since each of them reads it through
    // getSignedAccessToken().
    this.signedAccessToken = builder.signedAccessToken;
    // An explicit token type takes precedence; marking it initialized keeps computeTokenType from
    // ever running.
    if (builder.tokenType != null) {
      initializer.setTokenType(builder.tokenType);
    }
    // The order among the derived attributes does not matter, because each one is computed on
    // first request and cached.
    this.tokenType = initializer.getTokenType();
    this.hubId = initializer.getHubId();
    this.appId = initializer.getAppId();
    this.expiresIn = initializer.getExpiresIn();
    this.userId = initializer.getUserId();
    // From here on the getters read the final fields instead of the initializer.
    this.initializer = null;
  }

  /**
   * Copy constructor for the with* methods. scopes is taken as already unmodifiable, and the
   * derived values are recomputed from signedAccessToken, so withSignedAccessToken also refreshes
   * hubId, appId, expiresIn and userId.
   */
  private AccessTokenInfoResponse(
      String token,
      @Nullable String user,
      @Nullable String hubDomain,
      Set<String> scopes,
      AccessToken signedAccessToken,
      String tokenType) {
    this.initializer = new AccessTokenInfoInitializer();
    this.token = token;
    this.user = user;
    this.hubDomain = hubDomain;
    this.scopes = scopes;
    this.signedAccessToken = signedAccessToken;
    this.tokenType = tokenType;
    initializer.setTokenType(tokenType);
    this.hubId = initializer.getHubId();
    this.appId = initializer.getAppId();
    this.expiresIn = initializer.getExpiresIn();
    this.userId = initializer.getUserId();
    this.initializer = null;
  }

  /**
   * Computes each derived or default attribute at most once per construction and detects
   * initializers that depend on themselves.
   */
  final class AccessTokenInfoInitializer {
    private int hubId;
    private int hubIdState;
    private int appId;
    private int appIdState;
    private long expiresIn;
    private int expiresInState;
    private int userId;
    private int userIdState;
    private String tokenType;
    private int tokenTypeState;

    private AccessTokenInfoInitializer() {
    }

    int getHubId() {
      if (hubIdState == STATE_CYCLE) throw new BuildException(initCycleMessage());
      if (hubIdState == STATE_UNINITIALIZED) {
        // Marking CYCLE before computing means a compute method that reaches this getter again
        // throws BuildException instead of recursing until the stack overflows.
        hubIdState = STATE_CYCLE;
        this.hubId = computeHubId();
        hubIdState = STATE_INITIALIZED;
      }
      return this.hubId;
    }

    int getAppId() {
      if (appIdState == STATE_CYCLE) throw new BuildException(initCycleMessage());
      if (appIdState == STATE_UNINITIALIZED) {
        appIdState = STATE_CYCLE;
        this.appId = computeAppId();
        appIdState = STATE_INITIALIZED;
      }
      return this.appId;
    }

    long getExpiresIn() {
      if (expiresInState == STATE_CYCLE) throw new BuildException(initCycleMessage());
      if (expiresInState == STATE_UNINITIALIZED) {
        expiresInState = STATE_CYCLE;
        this.expiresIn = computeExpiresIn();
        expiresInState = STATE_INITIALIZED;
      }
      return this.expiresIn;
    }

    int getUserId() {
      if (userIdState == STATE_CYCLE) throw new BuildException(initCycleMessage());
      if (userIdState == STATE_UNINITIALIZED) {
        userIdState = STATE_CYCLE;
        this.userId = computeUserId();
        userIdState = STATE_INITIALIZED;
      }
      return this.userId;
    }

    String getTokenType() {
      if (tokenTypeState == STATE_CYCLE) throw new BuildException(initCycleMessage());
      if (tokenTypeState == STATE_UNINITIALIZED) {
        tokenTypeState = STATE_CYCLE;
        // A default that returns null is refused here, which keeps tokenType non-null.
        this.tokenType = Objects.requireNonNull(
            computeTokenType(), "tokenType");
        tokenTypeState = STATE_INITIALIZED;
      }
      return this.tokenType;
    }

    /**
     * Marking the state initialized makes getTokenType return this value without consulting the
     * default.
     */
    void setTokenType(String tokenType) {
      this.tokenType = tokenType;
      tokenTypeState = STATE_INITIALIZED;
    }

    private String initCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (hubIdState == STATE_CYCLE) attributes.add("hubId");
      if (appIdState == STATE_CYCLE) attributes.add("appId");
      if (expiresInState == STATE_CYCLE) attributes.add("expiresIn");
      if (userIdState == STATE_CYCLE) attributes.add("userId");
      if (tokenTypeState == STATE_CYCLE) attributes.add("tokenType");
      // Lists every attribute still being computed, which is the chain that looped.
      return "Cannot build AccessTokenInfoResponse, attribute initializers form cycle" + attributes;
    }
  }

  private int computeHubId() {
    // Calls the interface default directly; calling this.getHubId() would route back through the
    // initializer.
    return AccessTokenInfo.super.getHubId();
  }

  private int computeAppId() {
    return AccessTokenInfo.super.getAppId();
  }

  private long computeExpiresIn() {
    return AccessTokenInfo.super.getExpiresIn();
  }

  private int computeUserId() {
    return AccessTokenInfo.super.getUserId();
  }

  private String computeTokenType() {
    return AccessTokenInfo.super.getTokenType();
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
   * @return The value of the {@code user} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getUser() {
    // An absent user is stored as null and returned as an empty Optional.
    return Optional.ofNullable(user);
  }

  /**
   * @return The value of the {@code hubDomain} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getHubDomain() {
    return Optional.ofNullable(hubDomain);
  }

  /**
   * @return The value of the {@code scopes} attribute
   */
  @JsonProperty
  @Override
  public Set<String> getScopes() {
    return scopes;
  }

  /**
   * @return The value of the {@code signedAccessToken} attribute
   */
  @JsonProperty
  @JsonIgnore
  @Override
  public AccessToken getSignedAccessToken() {
    return signedAccessToken;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @JsonProperty
  @Override
  public int getHubId() {
    // Reads the volatile field once, so the null check and the call use the same reference.
    AccessTokenInfoInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getHubId()
        : this.hubId;
  }

  /**
   * @return The value of the {@code appId} attribute
   */
  @JsonProperty
  @Override
  public int getAppId() {
    AccessTokenInfoInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getAppId()
        : this.appId;
  }

  /**
   * @return The value of the {@code expiresIn} attribute
   */
  @JsonProperty
  @Override
  public long getExpiresIn() {
    AccessTokenInfoInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getExpiresIn()
        : this.expiresIn;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @JsonProperty
  @Override
  public int getUserId() {
    AccessTokenInfoInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getUserId()
        : this.userId;
  }

  /**
   * @return The value of the {@code tokenType} attribute
   */
  @JsonProperty
  @Override
  public String getTokenType() {
    AccessTokenInfoInitializer initializer = this.initializer;
    return initializer != null
        ? initializer.getTokenType()
        : this.tokenType;
  }

  /**
   * Copy the current immutable object with a different value for {@link AccessTokenInfo#getToken() token} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final AccessTokenInfoResponse withToken(String value) {
    // A null value fails equals and then the null check, which throws NullPointerException.
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new AccessTokenInfoResponse(
        newValue,
        this.user,
        this.hubDomain,
        this.scopes,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different value for {@link AccessTokenInfo#getUser() user} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for user (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AccessTokenInfoResponse withUser(@Nullable String value) {
    @Nullable String newValue = value;
    // Objects.equals makes a null-to-null change return this.
    if (Objects.equals(this.user, newValue)) return this;
    return new AccessTokenInfoResponse(
        this.token,
        newValue,
        this.hubDomain,
        this.scopes,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different present value for {@link AccessTokenInfo#getUser() user} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for user optional
   * @return A modified copy of {@code this} with {@code user} set to {@code optional}
   */
  public final AccessTokenInfoResponse withUser(Optional<String> optional) {
    // An empty Optional clears user; it does not keep the old value.
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.user, value)) return this;
    return new AccessTokenInfoResponse(
        this.token,
        value,
        this.hubDomain,
        this.scopes,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different value for {@link AccessTokenInfo#getHubDomain() hubDomain} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for hubDomain (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final AccessTokenInfoResponse withHubDomain(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.hubDomain, newValue)) return this;
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        newValue,
        this.scopes,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different present value for {@link AccessTokenInfo#getHubDomain() hubDomain} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hubDomain optional
   * @return A modified copy of {@code this} with {@code hubDomain} set to {@code optional}
   */
  public final AccessTokenInfoResponse withHubDomain(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.hubDomain, value)) return this;
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        value,
        this.scopes,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object by replacing the {@link AccessTokenInfo#getScopes() scopes} set with the specified elements.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final AccessTokenInfoResponse withScopes(String... elements) {
    // Always copies, even when the elements match the current set. A null element throws, and
    // duplicates collapse while keeping first-seen order.
    Set<String> newValue = toUnmodifiableSet(copyToList(Arrays.asList(elements), true, false));
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        this.hubDomain,
        newValue,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object by setting a<i>non-null</i> value for the {@link AccessTokenInfo#getScopes() scopes} set.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of scopes elements to set
   * @return A modified copy of {@code this} object
   */
  public final AccessTokenInfoResponse withScopes(Iterable<String> elements) {
    // Checks the reference only: an equal but distinct collection still produces a copy.
    if (this.scopes == elements) return this;
    Set<String> newValue = toUnmodifiableSet(copyToList(elements, true, false));
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        this.hubDomain,
        newValue,
        this.signedAccessToken,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different value for {@link AccessTokenInfo#getSignedAccessToken() signedAccessToken} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for signedAccessToken
   * @return A modified copy of the {@code this} object
   */
  public final AccessTokenInfoResponse withSignedAccessToken(AccessToken value) {
    // Checks the reference, not equals: an equal but distinct token still copies and recomputes
    // the derived values.
    if (this.signedAccessToken == value) return this;
    AccessToken newValue = Objects.requireNonNull(value, "signedAccessToken");
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        this.hubDomain,
        this.scopes,
        newValue,
        this.tokenType);
  }

  /**
   * Copy the current immutable object with a different value for {@link AccessTokenInfo#getTokenType() tokenType} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tokenType
   * @return A modified copy of the {@code this} object
   */
  public final AccessTokenInfoResponse withTokenType(String value) {
    if (this.tokenType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "tokenType");
    return new AccessTokenInfoResponse(
        this.token,
        this.user,
        this.hubDomain,
        this.scopes,
        this.signedAccessToken,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code AccessTokenInfoResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof AccessTokenInfoResponse
        && equalTo((AccessTokenInfoResponse) another);
  }

  /**
   * Also compares the derived fields as they were stored at construction.
   */
  private boolean equalTo(AccessTokenInfoResponse another) {
    return token.equals(another.token)
        && Objects.equals(user, another.user)
        && Objects.equals(hubDomain, another.hubDomain)
        && scopes.equals(another.scopes)
        && signedAccessToken.equals(another.signedAccessToken)
        && hubId == another.hubId
        && appId == another.appId
        && expiresIn == another.expiresIn
        && userId == another.userId
        && tokenType.equals(another.tokenType);
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code user}, {@code hubDomain}, {@code scopes}, {@code signedAccessToken}, {@code hubId}, {@code appId}, {@code expiresIn}, {@code userId}, {@code tokenType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Uses the same 31 seed and 17 multiplier as the other value types; expiresIn, a long, is
    // folded in through Long.hashCode.
    int h = 31;
    h = h * 17 + token.hashCode();
    h = h * 17 + Objects.hashCode(user);
    h = h * 17 + Objects.hashCode(hubDomain);
    h = h * 17 + scopes.hashCode();
    h = h * 17 + signedAccessToken.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + appId;
    h = h * 17 + Long.hashCode(expiresIn);
    h = h * 17 + userId;
    h = h * 17 + tokenType.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AccessTokenInfoResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // An absent user or hubDomain is left out entirely rather than printed as empty.
    StringBuilder builder = new StringBuilder("AccessTokenInfoResponse{");
    builder.append("token=").append(token);
    if (user != null) {
      builder.append(", ");
      builder.append("user=").append(user);
    }
    if (hubDomain != null) {
      builder.append(", ");
      builder.append("hubDomain=").append(hubDomain);
    }
    builder.append(", ");
    builder.append("scopes=").append(scopes);
    builder.append(", ");
    builder.append("signedAccessToken=").append(signedAccessToken);
    builder.append(", ");
    builder.append("hubId=").append(hubId);
    builder.append(", ");
    builder.append("appId=").append(appId);
    builder.append(", ");
    builder.append("expiresIn=").append(expiresIn);
    builder.append(", ");
    builder.append("userId=").append(userId);
    builder.append(", ");
    builder.append("tokenType=").append(tokenType);
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class AccessTokenInfoJson implements AccessTokenInfo {
    /**
     * Mutable holder that Jackson fills before fromJson. The Optionals and scopes start empty so
     * that absent properties need no handling. Its getters throw because it is never read as a
     * value.
     */
    @Nullable String token;
    Optional<String> userOptional = Optional.empty();
    Optional<String> hubDomainOptional = Optional.empty();
    Set<String> scopes = Collections.emptySet();
    @Nullable AccessToken signedAccessToken;
    @Nullable String tokenType;

    @JsonProperty
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty
    public void setUser(Optional<String> user) {
      this.userOptional = user;
    }

    @JsonProperty
    public void setHubDomain(Optional<String> hubDomain) {
      this.hubDomainOptional = hubDomain;
    }

    @JsonProperty
    public void setScopes(Set<String> scopes) {
      this.scopes = scopes;
    }

    @JsonProperty
    @JsonIgnore
    public void setSignedAccessToken(AccessToken signedAccessToken) {
      this.signedAccessToken = signedAccessToken;
    }

    @JsonProperty
    public void setTokenType(String tokenType) {
      this.tokenType = tokenType;
    }

    @Override
    public String getToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getUser() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getHubDomain() { throw new UnsupportedOperationException(); }

    @Override
    public Set<String> getScopes() { throw new UnsupportedOperationException(); }

    @Override
    public AccessToken getSignedAccessToken() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getAppId() { throw new UnsupportedOperationException(); }

    @Override
    public long getExpiresIn() { throw new UnsupportedOperationException(); }

    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }

    @Override
    public String getTokenType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static AccessTokenInfoResponse fromJson(AccessTokenInfoJson json) {
    AccessTokenInfoResponseBuilder builder = AccessTokenInfoResponse.builder();
    if (json.token != null) {
      builder.setToken(json.token);
    }
    // If a setter stored null here, skipping it leaves the builder's user or hubDomain absent
    // instead of failing.
    if (json.userOptional != null) {
      builder.setUser(json.userOptional);
    }
    if (json.hubDomainOptional != null) {
      builder.setHubDomain(json.hubDomainOptional);
    }
    if (json.scopes != null) {
      builder.addAllScopes(json.scopes);
    }
    // A missing signed token leaves its builder bit set, so build() below throws BuildException.
    if (json.signedAccessToken != null) {
      builder.setSignedAccessToken(json.signedAccessToken);
    }
    // When tokenType is absent, the interface default is used at construction.
    if (json.tokenType != null) {
      builder.setTokenType(json.tokenType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AccessTokenInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AccessTokenInfoResponse instance
   */
  public static AccessTokenInfoResponse of(AccessTokenInfo instance) {
    // Instances that are already immutable are returned without copying.
    if (instance instanceof AccessTokenInfoResponse) {
      return (AccessTokenInfoResponse) instance;
    }
    return AccessTokenInfoResponse.builder()
        .mergeFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AccessTokenInfoResponse AccessTokenInfoResponse}.
   * <pre>
   * AccessTokenInfoResponse.builder()
   *    .setToken(String) // required {@link AccessTokenInfo#getToken() token}
   *    .setUser(String) // optional {@link AccessTokenInfo#getUser() user}
   *    .setHubDomain(String) // optional {@link AccessTokenInfo#getHubDomain() hubDomain}
   *    .addScopes|addAllScopes(String) // {@link AccessTokenInfo#getScopes() scopes} elements
   *    .setSignedAccessToken(AccessToken) // required {@link AccessTokenInfo#getSignedAccessToken() signedAccessToken}
   *    .setTokenType(String) // optional {@link AccessTokenInfo#getTokenType() tokenType}
   *    .build();
   * </pre>
   * @return A new AccessTokenInfoResponse builder
   */
  public static AccessTokenInfoResponseBuilder builder() {
    return new AccessTokenInfoResponseBuilder();
  }

  /**
   * Builds instances of type {@link AccessTokenInfoResponse AccessTokenInfoResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code AccessTokenInfoResponseBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class AccessTokenInfoResponseBuilder {
    /**
     * Only token and signedAccessToken are required; user, hubDomain, scopes and tokenType may be
     * left unset. initBits starts at 0x3, and both bits must be cleared before build succeeds.
     */
    private static final long INIT_BIT_TOKEN = 0x1L;
    private static final long INIT_BIT_SIGNED_ACCESS_TOKEN = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String token;
    private @Nullable String user;
    private @Nullable String hubDomain;
    /**
     * Kept as a list, so duplicates are allowed here and collapse only when the set is built.
     */
    private List<String> scopes = new ArrayList<String>();
    private @Nullable AccessToken signedAccessToken;
    private @Nullable String tokenType;

    private AccessTokenInfoResponseBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AccessTokenInfo} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values in the builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder mergeFrom(AccessTokenInfo instance) {
      Objects.requireNonNull(instance, "instance");
      setToken(instance.getToken());
      // Present optionals overwrite the builder's values and absent ones leave them as they are.
      // Scopes are appended, not replaced.
      Optional<String> userOptional = instance.getUser();
      if (userOptional.isPresent()) {
        setUser(userOptional);
      }
      Optional<String> hubDomainOptional = instance.getHubDomain();
      if (hubDomainOptional.isPresent()) {
        setHubDomain(hubDomainOptional);
      }
      addAllScopes(instance.getScopes());
      setSignedAccessToken(instance.getSignedAccessToken());
      // The source's tokenType, whether set or defaulted, is copied as given, so the default is
      // not recomputed.
      setTokenType(instance.getTokenType());
      return this;
    }

    /**
     * Initializes the value for the {@link AccessTokenInfo#getToken() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setToken(String token) {
      this.token = Objects.requireNonNull(token, "token");
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the optional value {@link AccessTokenInfo#getUser() user} to user.
     * @param user The value for user
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setUser(@Nullable String user) {
      this.user = user;
      return this;
    }

    /**
     * Initializes the optional value {@link AccessTokenInfo#getUser() user} to user.
     * @param user The value for user
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setUser(Optional<String> user) {
      // An empty Optional clears any earlier value.
      this.user = user.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AccessTokenInfo#getHubDomain() hubDomain} to hubDomain.
     * @param hubDomain The value for hubDomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setHubDomain(@Nullable String hubDomain) {
      this.hubDomain = hubDomain;
      return this;
    }

    /**
     * Initializes the optional value {@link AccessTokenInfo#getHubDomain() hubDomain} to hubDomain.
     * @param hubDomain The value for hubDomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setHubDomain(Optional<String> hubDomain) {
      this.hubDomain = hubDomain.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link AccessTokenInfo#getScopes() scopes} set.
     * @param element A scopes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder addScope(String element) {
      this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      return this;
    }

    /**
     * Adds elements to {@link AccessTokenInfo#getScopes() scopes} set.
     * @param elements An array of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder addScopes(String... elements) {
      for (String element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link AccessTokenInfo#getScopes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setScopes(Iterable<String> elements) {
      // Clearing first turns the add below into a replace.
      this.scopes.clear();
      return addAllScopes(elements);
    }

    /**
     * Adds elements to {@link AccessTokenInfo#getScopes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder addAllScopes(Iterable<String> elements) {
      // A null element throws partway through, leaving the earlier elements already added.
      for (String element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AccessTokenInfo#getSignedAccessToken() signedAccessToken} attribute.
     * @param signedAccessToken The value for signedAccessToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setSignedAccessToken(AccessToken signedAccessToken) {
      this.signedAccessToken = Objects.requireNonNull(signedAccessToken, "signedAccessToken");
      initBits &= ~INIT_BIT_SIGNED_ACCESS_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link AccessTokenInfo#getTokenType() tokenType} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link AccessTokenInfo#getTokenType() tokenType}.</em>
     * @param tokenType The value for tokenType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AccessTokenInfoResponseBuilder setTokenType(String tokenType) {
      // Leaving this null makes the constructor fall back to the interface default.
      this.tokenType = Objects.requireNonNull(tokenType, "tokenType");
      return this;
    }

    /**
     * Builds a new {@link AccessTokenInfoResponse AccessTokenInfoResponse}.
     * @return An immutable instance of AccessTokenInfoResponse
     * @throws BuildException if a required attribute is not set
     */
    public AccessTokenInfoResponse build() throws BuildException {
      checkRequiredAttributes();
      return new AccessTokenInfoResponse(this);
    }

    private boolean isTokenUnset() {
      return (initBits & INIT_BIT_TOKEN) != 0;
    }

    private boolean isSignedAccessTokenUnset() {
      return (initBits & INIT_BIT_SIGNED_ACCESS_TOKEN) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    /**
     * Example: calling only setToken leaves initBits at 0x2, so the message lists
     * [signedAccessToken].
     */
    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (isTokenUnset()) attributes.add("token");
      if (isSignedAccessTokenUnset()) attributes.add("signedAccessToken");
      return "Cannot build AccessTokenInfoResponse, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty collection returns the shared immutable empty list without iterating. With checkNulls
   * a null element throws NullPointerException; removeNulls would skip nulls first, and the
   * callers here pass false.
   */
  private static <T> List<T> copyToList(final Iterable<? extends T> iterable, final boolean checkNulls, final boolean removeNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
        if (((Collection<?>) iterable).size() == 0) {
            return Collections.emptyList();
        }
        list = new ArrayList<T>();
    } else {
        list = new ArrayList<T>();
    }
    for (T elem : iterable) {
        if (removeNulls && elem == null) {
            continue;
        }
        if (checkNulls) {
            Objects.requireNonNull(elem, "element");
        }
        list.add(elem);
    }
    return list;
  }

  private static <T> Set<T> toUnmodifiableSet(List<T> list) {
    // Sizes 0 and 1 use compact JDK sets. Larger lists go through a LinkedHashSet, which keeps
    // first-seen order and drops duplicates; for example [b, a, b] gives {b, a}.
    switch(list.size()) {
    case 0:
        return Collections.emptySet();
    case 1:
        return Collections.singleton(list.get(0));
    default:
        Set<T> newSet = new LinkedHashSet<T>(list.size());
        newSet.addAll(list);
        return Collections.unmodifiableSet(newSet);
    }
  }
}
