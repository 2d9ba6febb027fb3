package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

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
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class ImmutableRefreshTokenInfoResponse implements RefreshTokenInfoResponse {
  private final String token;
  @Nullable
  private final String user;
  @Nullable
  private final String hubDomain;
  private final Set<String> scopes;
  private final RefreshToken refreshToken;
  private final int hubId;
  private final String clientId;
  private final int userId;
  private final String tokenType;

  private static final int INITIALIZING = -1;
  private static final int UNINITIALIZED = 0;
  private static final int INITIALIZED = 1;

  /**
   * Field order matters here: refreshToken must be assigned before the shim is consulted, because
   * the hubId, clientId and userId defaults read it through getRefreshToken() and would otherwise
   * see null. An explicit builder tokenType is pushed into the shim first, so the default
   * initializer only runs when none was given.
   */
  private ImmutableRefreshTokenInfoResponse(Builder builder) {
    this.token = builder.token;
    this.user = builder.user;
    this.hubDomain = builder.hubDomain;
    this.scopes = createSafeSet(builder.scopes);
    this.refreshToken = builder.refreshToken;
    if (builder.tokenType != null) {
      initShim.setTokenType(builder.tokenType);
    }
    this.tokenType = initShim.getTokenType();
    this.hubId = initShim.getHubId();
    this.clientId = initShim.getClientId();
    this.userId = initShim.getUserId();
    // Clearing the shim ends construction. From here on, the getters read the final fields
    // directly.
    this.initShim = null;
  }

  /**
   * Used by the with-methods. Scopes must already be an unmodifiable set, because it is stored as
   * given. The derived attributes are recomputed from the refreshToken passed in, so changing the
   * token changes hubId, clientId and userId too.
   */
  private ImmutableRefreshTokenInfoResponse(
      String token,
      @Nullable String user,
      @Nullable String hubDomain,
      Set<String> scopes,
      RefreshToken refreshToken,
      String tokenType) {
    this.token = token;
    this.user = user;
    this.hubDomain = hubDomain;
    this.scopes = scopes;
    this.refreshToken = refreshToken;
    this.tokenType = tokenType;
    // tokenType is always known on this path. Marking it initialized keeps the shim from ever
    // calling the default initializer for it.
    this.initShim.setTokenType(this.tokenType);
    this.hubId = initShim.getHubId();
    this.clientId = initShim.getClientId();
    this.userId = initShim.getUserId();
    this.initShim = null;
  }

  /**
   * The instance initializer runs before either constructor body, so the shim exists while derived
   * values are being computed. It is volatile so that a thread seeing null also sees the final
   * fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Lazily computes each derived or defaulted attribute at most once during construction. Each
   * attribute moves from UNINITIALIZED to INITIALIZING to INITIALIZED. Re-entering an attribute
   * that is still INITIALIZING means its initializers call each other, and a BuildException naming
   * every attribute in progress is thrown instead of recursing forever.
   */
  final class InitShim {
    private int hubId;
    private int hubIdState;
    private String clientId;
    private int clientIdState;
    private int userId;
    private int userIdState;
    private String tokenType;
    private int tokenTypeState;

    private InitShim() {
    }

    int getHubId() {
      if (hubIdState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (hubIdState == UNINITIALIZED) {
        hubIdState = INITIALIZING;
        this.hubId = ImmutableRefreshTokenInfoResponse.this.defaultHubId();
        hubIdState = INITIALIZED;
      }
      return hubId;
    }

    String getClientId() {
      if (clientIdState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (clientIdState == UNINITIALIZED) {
        clientIdState = INITIALIZING;
        // A null default for clientId fails construction with a NullPointerException named
        // "clientId".
        this.clientId = Objects.requireNonNull(ImmutableRefreshTokenInfoResponse.this.defaultClientId(), "clientId");
        clientIdState = INITIALIZED;
      }
      return clientId;
    }

    int getUserId() {
      if (userIdState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (userIdState == UNINITIALIZED) {
        userIdState = INITIALIZING;
        this.userId = ImmutableRefreshTokenInfoResponse.this.defaultUserId();
        userIdState = INITIALIZED;
      }
      return userId;
    }

    String getTokenType() {
      if (tokenTypeState == INITIALIZING) {
        throw new BuildException(cycleErrorMessage());
      }
      if (tokenTypeState == UNINITIALIZED) {
        tokenTypeState = INITIALIZING;
        this.tokenType = Objects.requireNonNull(ImmutableRefreshTokenInfoResponse.this.defaultTokenType(), "tokenType");
        tokenTypeState = INITIALIZED;
      }
      return tokenType;
    }

    /**
     * Setting the value directly skips the default initializer. It also means a later
     * getTokenType() never reports a cycle for this attribute.
     */
    void setTokenType(String tokenType) {
      this.tokenType = tokenType;
      tokenTypeState = INITIALIZED;
    }

    /**
     * Lists each attribute caught mid-initialization, for example "[hubId, clientId]" when those
     * two wait on each other.
     */
    private String cycleErrorMessage() {
      List<String> stringBuilder = new ArrayList<>();
      if (hubIdState == INITIALIZING) stringBuilder.add("hubId");
      if (clientIdState == INITIALIZING) stringBuilder.add("clientId");
      if (userIdState == INITIALIZING) stringBuilder.add("userId");
      if (tokenTypeState == INITIALIZING) stringBuilder.add("tokenType");
      return "Cannot build RefreshTokenInfoResponse, attribute initializers form cycle" + stringBuilder;
    }
  }

  /**
   * These private bridges let the shim call the interface default bodies, which this class
   * overrides with its cached accessors.
   */
  private int defaultHubId() {
    return RefreshTokenInfoResponse.super.getHubId();
  }

  private String defaultClientId() {
    return RefreshTokenInfoResponse.super.getClientId();
  }

  private int defaultUserId() {
    return RefreshTokenInfoResponse.super.getUserId();
  }

  private String defaultTokenType() {
    return RefreshTokenInfoResponse.super.getTokenType();
  }

  @JsonProperty
  @Override
  public String getToken() {
    return token;
  }

  @JsonProperty
  @Override
  public Optional<String> getUser() {
    return Optional.ofNullable(user);
  }

  @JsonProperty
  @Override
  public Optional<String> getHubDomain() {
    return Optional.ofNullable(hubDomain);
  }

  @JsonProperty
  @Override
  public Set<String> getScopes() {
    return scopes;
  }

  @JsonProperty
  @JsonIgnore
  @Override
  public RefreshToken getRefreshToken() {
    return refreshToken;
  }

  /**
   * While the constructor is running the shim is non-null, so interface defaults calling this
   * accessor get the lazily computed value. After construction the shim is null and the stored
   * field is returned.
   */
  @JsonProperty
  @Override
  public int getHubId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getHubId()
        : this.hubId;
  }

  @JsonProperty
  @Override
  public String getClientId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getClientId()
        : this.clientId;
  }

  @JsonProperty
  @Override
  public int getUserId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getUserId()
        : this.userId;
  }

  @JsonProperty
  @Override
  public String getTokenType() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getTokenType()
        : this.tokenType;
  }

  /**
   * A null value fails the equals check and then throws a NullPointerException named "token". An
   * equal value returns this instance unchanged.
   */
  public final ImmutableRefreshTokenInfoResponse withToken(String value) {
    if (this.token.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "token");
    return new ImmutableRefreshTokenInfoResponse(newValue, this.user, this.hubDomain, this.scopes, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withUser(@Nullable String value) {
    if (Objects.equals(this.user, value)) return this;
    String newValue = value;
    return new ImmutableRefreshTokenInfoResponse(this.token, newValue, this.hubDomain, this.scopes, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withUser(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.user, value)) return this;
    return new ImmutableRefreshTokenInfoResponse(this.token, value, this.hubDomain, this.scopes, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withHubDomain(@Nullable String value) {
    if (Objects.equals(this.hubDomain, value)) return this;
    String newValue = value;
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, newValue, this.scopes, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withHubDomain(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.hubDomain, value)) return this;
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, value, this.scopes, this.refreshToken, this.tokenType);
  }

  /**
   * Always builds a new instance, even when the elements match the current scopes. Null elements
   * throw; duplicates collapse, keeping first-seen order.
   */
  public final ImmutableRefreshTokenInfoResponse withScopes(String... elements) {
    Set<String> newValue = createSafeSet(createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, this.hubDomain, newValue, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withScopes(Iterable<String> elements) {
    // Only the very same set object short-circuits. An equal but distinct collection still
    // produces a new instance.
    if (this.scopes == elements) return this;
    Set<String> newValue = createSafeSet(createSafeList(elements, true, false));
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, this.hubDomain, newValue, this.refreshToken, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withRefreshToken(RefreshToken value) {
    // Identity, not equals, decides the short-circuit. An equal but distinct RefreshToken creates
    // a new instance with the derived attributes recomputed.
    if (this.refreshToken == value) return this;
    RefreshToken newValue = Objects.requireNonNull(value, "refreshToken");
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, this.hubDomain, this.scopes, newValue, this.tokenType);
  }

  public final ImmutableRefreshTokenInfoResponse withTokenType(String value) {
    if (this.tokenType.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "tokenType");
    return new ImmutableRefreshTokenInfoResponse(this.token, this.user, this.hubDomain, this.scopes, this.refreshToken, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRefreshTokenInfoResponse
        && equalTo((ImmutableRefreshTokenInfoResponse) another);
  }

  /**
   * The derived attributes are compared as well, although they follow from refreshToken.
   */
  private boolean equalTo(ImmutableRefreshTokenInfoResponse another) {
    return token.equals(another.token)
        && Objects.equals(user, another.user)
        && Objects.equals(hubDomain, another.hubDomain)
        && scopes.equals(another.scopes)
        && refreshToken.equals(another.refreshToken)
        && hubId == another.hubId
        && clientId.equals(another.clientId)
        && userId == another.userId
        && tokenType.equals(another.tokenType);
  }

  @Override
  public int hashCode() {
    // The arithmetic overflows and wraps silently, which is harmless for a hash.
    int h = 31;
    h = h * 17 + token.hashCode();
    h = h * 17 + Objects.hashCode(user);
    h = h * 17 + Objects.hashCode(hubDomain);
    h = h * 17 + scopes.hashCode();
    h = h * 17 + refreshToken.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + clientId.hashCode();
    h = h * 17 + userId;
    h = h * 17 + tokenType.hashCode();
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("RefreshTokenInfoResponse{");
    builder.append("token").append("=").append(token);
    // Absent optional attributes are left out of the text entirely rather than printed as empty.
    if (user != null) {
      builder.append(", ");
      builder.append("user").append("=").append(user);
    }
    if (hubDomain != null) {
      builder.append(", ");
      builder.append("hubDomain").append("=").append(hubDomain);
    }
    builder.append(", ");
    builder.append("scopes").append("=").append(scopes);
    builder.append(", ");
    builder.append("refreshToken").append("=").append(refreshToken);
    builder.append(", ");
    builder.append("hubId").append("=").append(hubId);
    builder.append(", ");
    builder.append("clientId").append("=").append(clientId);
    builder.append(", ");
    builder.append("userId").append("=").append(userId);
    builder.append(", ");
    builder.append("tokenType").append("=").append(tokenType);
    return builder.append("}").toString();
  }

  /**
   * Jackson fills this mutable holder through its setters. Only fromJson reads its fields, so
   * every getter throws. The defaults mean omitted optionals arrive as empty rather than null.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements RefreshTokenInfoResponse {
    @Nullable String token;
    Optional<String> user = Optional.empty();
    Optional<String> hubDomain = Optional.empty();
    Set<String> scopes = Collections.emptySet();
    @Nullable RefreshToken refreshToken;
    @Nullable String tokenType;

    @JsonProperty
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty
    public void setUser(Optional<String> user) {
      this.user = user;
    }

    @JsonProperty
    public void setHubDomain(Optional<String> hubDomain) {
      this.hubDomain = hubDomain;
    }

    @JsonProperty
    public void setScopes(Set<String> scopes) {
      this.scopes = scopes;
    }

    @JsonProperty
    @JsonIgnore
    public void setRefreshToken(RefreshToken refreshToken) {
      this.refreshToken = refreshToken;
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
    public RefreshToken getRefreshToken() { throw new UnsupportedOperationException(); }
    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }
    @Override
    public String getClientId() { throw new UnsupportedOperationException(); }
    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
    @Override
    public String getTokenType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Used by Jackson for deserialization; use {@link #builder()} in your own code.
   */
  @Deprecated
  @JsonCreator
  static ImmutableRefreshTokenInfoResponse fromJson(Json json) {
    Builder builder = builder();
    // Null checks cover properties that were missing or bound to JSON null. A missing token or
    // refreshToken leaves its builder bit set, so build() throws a BuildException.
    if (json.token != null) {
      builder.setToken(json.token);
    }
    if (json.user != null) {
      builder.setUser(json.user);
    }
    if (json.hubDomain != null) {
      builder.setHubDomain(json.hubDomain);
    }
    if (json.scopes != null) {
      builder.addAllScopes(json.scopes);
    }
    if (json.refreshToken != null) {
      builder.setRefreshToken(json.refreshToken);
    }
    if (json.tokenType != null) {
      builder.setTokenType(json.tokenType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenInfoResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshTokenInfoResponse instance
   */
  public static ImmutableRefreshTokenInfoResponse copyOf(RefreshTokenInfoResponse instance) {
    // An instance that is already immutable is returned as is, without copying.
    if (instance instanceof ImmutableRefreshTokenInfoResponse) {
      return (ImmutableRefreshTokenInfoResponse) instance;
    }
    return ImmutableRefreshTokenInfoResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRefreshTokenInfoResponse ImmutableRefreshTokenInfoResponse}.
   * <pre>
   * ImmutableRefreshTokenInfoResponse.builder()
   *    .setToken(String) // required {@link RefreshTokenInfoResponse#getToken() token}
   *    .setUser(String) // optional {@link RefreshTokenInfoResponse#getUser() user}
   *    .setHubDomain(String) // optional {@link RefreshTokenInfoResponse#getHubDomain() hubDomain}
   *    .addScope|addAllScopes(String) // {@link RefreshTokenInfoResponse#getScopes() scopes} elements
   *    .setRefreshToken(com.hubspot.content.RefreshToken) // required {@link RefreshTokenInfoResponse#getRefreshToken() refreshToken}
   *    .setTokenType(String) // optional {@link RefreshTokenInfoResponse#getTokenType() tokenType}
   *    .build();
   * </pre>
   * @return A new ImmutableRefreshTokenInfoResponse builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRefreshTokenInfoResponse ImmutableRefreshTokenInfoResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    private static final long TOKEN_BIT = 0x1L;
    private static final long REFRESH_TOKEN_BIT = 0x2L;

    /**
     * Each required attribute owns one bit, and setting that attribute clears it. With token and
     * refreshToken both unset the value is 0x3. After only setToken it is 0x2, and the error names
     * refreshToken.
     */
    private long initBits = 0x3L;

    private @Nullable String token;
    private @Nullable String user;
    private @Nullable String hubDomain;
    /**
     * Scopes are collected as a list so duplicates are allowed here. They collapse into a set only
     * in the constructor.
     */
    private List<String> scopes = new ArrayList<String>();
    private @Nullable RefreshToken refreshToken;
    private @Nullable String tokenType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenInfoResponse} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements will be added to the collection that the builder maintains.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(RefreshTokenInfoResponse instance) {
      Objects.requireNonNull(instance, "instance");
      setToken(instance.getToken());
      // Absent optionals are skipped so they do not erase values already in the builder. Scopes
      // are appended rather than replaced.
      Optional<String> userOptional = instance.getUser();
      if (userOptional.isPresent()) {
        setUser(userOptional);
      }
      Optional<String> hubDomainOptional = instance.getHubDomain();
      if (hubDomainOptional.isPresent()) {
        setHubDomain(hubDomainOptional);
      }
      addAllScopes(instance.getScopes());
      setRefreshToken(instance.getRefreshToken());
      // Copying getTokenType() means the source's current value, possibly its default, is stored
      // as an explicit value.
      setTokenType(instance.getTokenType());
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenInfoResponse#getToken() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setToken(String token) {
      this.token = Objects.requireNonNull(token, "token");
      initBits &= ~TOKEN_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenInfoResponse#getUser() user} to user.
     * @param user The value for user
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUser(@Nullable String user) {
      this.user = user;
      return this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenInfoResponse#getUser() user} to user.
     * @param user The value for user
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setUser(Optional<String> user) {
      this.user = user.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenInfoResponse#getHubDomain() hubDomain} to hubDomain.
     * @param hubDomain The value for hubDomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubDomain(@Nullable String hubDomain) {
      this.hubDomain = hubDomain;
      return this;
    }

    /**
     * Initializes the optional value {@link RefreshTokenInfoResponse#getHubDomain() hubDomain} to hubDomain.
     * @param hubDomain The value for hubDomain
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setHubDomain(Optional<String> hubDomain) {
      this.hubDomain = hubDomain.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link RefreshTokenInfoResponse#getScopes() scopes} set.
     * @param element A scopes element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScope(String element) {
      this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      return this;
    }

    /**
     * Adds elements to {@link RefreshTokenInfoResponse#getScopes() scopes} set.
     * @param elements An array of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addScopes(String... elements) {
      for (String element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link RefreshTokenInfoResponse#getScopes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder replaceScopes(Iterable<String> elements) {
      // Clearing before adding makes this a replacement. A null element still throws after the old
      // elements are gone.
      this.scopes.clear();
      return addAllScopes(elements);
    }

    /**
     * Adds elements to {@link RefreshTokenInfoResponse#getScopes() scopes} set.
     * @param elements An iterable of scopes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllScopes(Iterable<String> elements) {
      for (String element : elements) {
        this.scopes.add(Objects.requireNonNull(element, "scopes element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenInfoResponse#getRefreshToken() refreshToken} attribute.
     * @param refreshToken The value for refreshToken 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setRefreshToken(RefreshToken refreshToken) {
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~REFRESH_TOKEN_BIT;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenInfoResponse#getTokenType() tokenType} attribute.
     * <p><em>If not set, this attributed will have a default value as returned by the initializer of {@link RefreshTokenInfoResponse#getTokenType() tokenType}.</em>
     * @param tokenType The value for tokenType 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setTokenType(String tokenType) {
      this.tokenType = Objects.requireNonNull(tokenType, "tokenType");
      return this;
    }

    /**
     * Builds a new {@link ImmutableRefreshTokenInfoResponse ImmutableRefreshTokenInfoResponse}.
     * @return An immutable instance of RefreshTokenInfoResponse
     * @throws BuildException if some required attributes are not set
     */
    public ImmutableRefreshTokenInfoResponse build() throws BuildException {
      checkRequiredAttributes();
      return new ImmutableRefreshTokenInfoResponse(this);
    }

    private boolean tokenIsSet() {
      return (initBits & TOKEN_BIT) == 0;
    }

    private boolean refreshTokenIsSet() {
      return (initBits & REFRESH_TOKEN_BIT) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> builder = new ArrayList<>();
      if (!tokenIsSet()) builder.add("token");
      if (!refreshTokenIsSet()) builder.add("refreshToken");
      return "Cannot build RefreshTokenInfoResponse, some of required attributes are not set " + builder;
    }
  }

  /**
   * An empty collection returns early with an immutable empty list. With checkNulls, a null
   * element throws a NullPointerException named "element"; with skipNulls, it is dropped before
   * that check runs.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Every branch returns an unmodifiable set. The general case keeps insertion order and drops
   * duplicates, so ["a", "b", "a"] becomes [a, b].
   */
  private static <T> Set<T> createSafeSet(List<T> list) {
    switch (list.size()) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(list.get(0));
      default:
        Set<T> set = new LinkedHashSet<>(list.size());
        set.addAll(list);
        return Collections.unmodifiableSet(set);
    }
  }
}
