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
 * Immutable token plus client, hub and user ids. Neither string can be null: the builder rejects
 * null and build requires every attribute. That is why equals and hashCode dereference them
 * without checks.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class RefreshToken implements RefreshTokenSpec {
  private final String token;
  private final String clientId;
  private final int hubId;
  private final int userId;

  private RefreshToken(
      String token,
      String clientId,
      int hubId,
    int userId) {
    this.token = token;
    this.clientId = clientId;
    this.hubId = hubId;
    this.userId = userId;
  }

  /**
   * @return The value of the {@code token} attribute
   */
  @Override
  @JsonProperty
  public String getToken() {
    return token;
  }

  /**
   * @return The value of the {@code clientId} attribute
   */
  @Override
  @JsonProperty
  public String getClientId() {
    return clientId;
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @Override
  @JsonProperty
  public int getHubId() {
    return hubId;
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public int getUserId() {
    return userId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenSpec#getToken() token} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param token A new value for token
   * @return A modified copy of the {@code this} object
   */
  public final RefreshToken withToken(String token) {
    // The equality check runs first. A null argument makes equals return false, then
    // requireNonNull throws NullPointerException, so null never reaches the constructor.
    if (this.token.equals(token)) return this;
    String newValue = Objects.requireNonNull(token, "token");
    return new RefreshToken(newValue, this.clientId, this.hubId, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenSpec#getClientId() clientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param clientId A new value for clientId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshToken withClientId(String clientId) {
    if (this.clientId.equals(clientId)) return this;
    String newValue = Objects.requireNonNull(clientId, "clientId");
    return new RefreshToken(this.token, newValue, this.hubId, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenSpec#getHubId() hubId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param hubId A new value for hubId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshToken withHubId(int hubId) {
    if (this.hubId == hubId) return this;
    return new RefreshToken(this.token, this.clientId, hubId, this.userId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RefreshTokenSpec#getUserId() userId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param userId A new value for userId
   * @return A modified copy of the {@code this} object
   */
  public final RefreshToken withUserId(int userId) {
    if (this.userId == userId) return this;
    return new RefreshToken(this.token, this.clientId, this.hubId, userId);
  }

  /**
   * This instance is equal to all instances of {@code RefreshToken} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another RefreshToken is equal. Any other RefreshTokenSpec implementation with the same
    // values is not.
    if (this == another) return true;
    return another instanceof RefreshToken
        && equalTo((RefreshToken) another);
  }

  private boolean equalTo(RefreshToken another) {
    return token.equals(another.token)
        && clientId.equals(another.clientId)
        && hubId == another.hubId
        && userId == another.userId;
  }

  /**
   * Computes a hash code from attributes: {@code token}, {@code clientId}, {@code hubId}, {@code userId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31 and multiplier 17, with int arithmetic wrapping. The string terms come from
    // String.hashCode, so equal strings always give equal hashes.
    int h = 31;
    h = h * 17 + token.hashCode();
    h = h * 17 + clientId.hashCode();
    h = h * 17 + hubId;
    h = h * 17 + userId;
    return h;
  }

  /**
   * Prints the immutable value {@code RefreshToken} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RefreshToken{"
        + "token=" + token
        + ", clientId=" + clientId
        + ", hubId=" + hubId
        + ", userId=" + userId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class RefreshTokenJson implements RefreshTokenSpec {
    /**
     * Strings mark absence with null and need no flag. Ints carry a Set flag because 0 cannot mark
     * absence. An explicit JSON null for a string is treated like a missing field.
     */
    @Nullable String token;
    @Nullable String clientId;
    int hubId;
    boolean hubIdSet;
    int userId;
    boolean userIdSet;

    @JsonProperty
    public void setToken(String token) {
      this.token = token;
    }

    @JsonProperty
    public void setClientId(String clientId) {
      this.clientId = clientId;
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

    /**
     * These accessors throw. The holder is only a target for setters and must not reach copyOf or
     * the builder's from methods.
     */
    @Override
    public String getToken() { throw new UnsupportedOperationException(); }

    @Override
    public String getClientId() { throw new UnsupportedOperationException(); }

    @Override
    public int getHubId() { throw new UnsupportedOperationException(); }

    @Override
    public int getUserId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data for {@code RefreshToken}
   * @return An immutable instance of RefreshToken
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static RefreshToken fromJson(RefreshTokenJson json) {
    RefreshTokenBuilder builder = RefreshToken.builder();
    // Each absent field stays unset, so build throws BuildException listing every missing one.
    if (json.token != null) {
      builder.setToken(json.token);
    }
    if (json.clientId != null) {
      builder.setClientId(json.clientId);
    }
    if (json.hubIdSet) {
      builder.setHubId(json.hubId);
    }
    if (json.userIdSet) {
      builder.setUserId(json.userId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RefreshTokenSpec} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RefreshToken instance
   */
  public static RefreshToken copyOf(RefreshTokenSpec instance) {
    // An existing RefreshToken is returned itself. Other implementations are copied through
    // fromRefreshTokenSpec.
    if (instance instanceof RefreshToken) {
      return (RefreshToken) instance;
    }
    return RefreshToken.builder()
        .fromRefreshTokenSpec(instance)
        .build();
  }

  /**
   * Creates a builder for {@link RefreshToken RefreshToken}.
   * <pre>
   * RefreshToken.builder()
   *    .setToken(String) // required {@link RefreshTokenSpec#getToken() token}
   *    .setClientId(String) // required {@link RefreshTokenSpec#getClientId() clientId}
   *    .setHubId(int) // required {@link RefreshTokenSpec#getHubId() hubId}
   *    .setUserId(int) // required {@link RefreshTokenSpec#getUserId() userId}
   *    .build();
   * </pre>
   * @return A new RefreshToken builder
   */
  public static RefreshTokenBuilder builder() {
    return new RefreshTokenBuilder();
  }

  /**
   * Builds instances of type {@link RefreshToken RefreshToken}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code RefreshTokenBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class RefreshTokenBuilder {
    /**
     * Four bits, one per required attribute. initBits starts at 0xf and must reach 0 before build
     * succeeds. For example, after only setToken and setHubId, 0xa remains and the message names
     * clientId and userId.
     */
    private static final long INIT_BIT_TOKEN = 0x1L;
    private static final long INIT_BIT_CLIENT_ID = 0x2L;
    private static final long INIT_BIT_HUB_ID = 0x4L;
    private static final long INIT_BIT_USER_ID = 0x8L;
    private long initBits = 0xfL;

    private @Nullable String token;
    private @Nullable String clientId;
    private int hubId;
    private int userId;

    private RefreshTokenBuilder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RefreshTokenSpec} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder fromRefreshTokenSpec(RefreshTokenSpec instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClientHubUser} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder fromClientHubUser(ClientHubUser instance) {
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * The two checks are independent, not else-if. A RefreshTokenSpec is also a ClientHubUser, so
     * it fills all four values. A plain ClientHubUser fills three and leaves token unset until
     * setToken is called.
     */
    private void from(Object object) {
      if (object instanceof RefreshTokenSpec) {
        RefreshTokenSpec instance = (RefreshTokenSpec) object;
        // The setter calls requireNonNull, so a null from the source accessor throws
        // NullPointerException here.
        setToken(instance.getToken());
      }
      if (object instanceof ClientHubUser) {
        ClientHubUser instance = (ClientHubUser) object;
        setHubId(instance.getHubId());
        setUserId(instance.getUserId());
        setClientId(instance.getClientId());
      }
    }

    /**
     * Initializes the value for the {@link RefreshTokenSpec#getToken() token} attribute.
     * @param token The value for token 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder setToken(String token) {
      // Null is rejected at set time, so build never needs to check for it.
      this.token = Objects.requireNonNull(token, "token");
      initBits &= ~INIT_BIT_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenSpec#getClientId() clientId} attribute.
     * @param clientId The value for clientId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder setClientId(String clientId) {
      this.clientId = Objects.requireNonNull(clientId, "clientId");
      initBits &= ~INIT_BIT_CLIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenSpec#getHubId() hubId} attribute.
     * @param hubId The value for hubId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder setHubId(int hubId) {
      this.hubId = hubId;
      initBits &= ~INIT_BIT_HUB_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link RefreshTokenSpec#getUserId() userId} attribute.
     * @param userId The value for userId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final RefreshTokenBuilder setUserId(int userId) {
      this.userId = userId;
      initBits &= ~INIT_BIT_USER_ID;
      return this;
    }

    /**
     * Builds a new {@link RefreshToken RefreshToken}.
     * @return An immutable instance of RefreshToken
     * @throws BuildException if a required attribute is not set
     */
    public RefreshToken build() throws BuildException {
      // build can be called repeatedly. Each call returns a new instance holding the builder's
      // current values.
      checkRequiredAttributes();
      return new RefreshToken(
          token,
          clientId,
          hubId,
          userId);
    }

    private boolean isTokenSet() {
      return (initBits & INIT_BIT_TOKEN) == 0;
    }

    private boolean isClientIdSet() {
      return (initBits & INIT_BIT_CLIENT_ID) == 0;
    }

    private boolean isHubIdSet() {
      return (initBits & INIT_BIT_HUB_ID) == 0;
    }

    private boolean isUserIdSet() {
      return (initBits & INIT_BIT_USER_ID) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      if (initBits != 0) {
        throw new BuildException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!isTokenSet()) attributes.add("token");
      if (!isClientIdSet()) attributes.add("clientId");
      if (!isHubIdSet()) attributes.add("hubId");
      if (!isUserIdSet()) attributes.add("userId");
      return "Cannot build RefreshToken, some of required attributes are not set " + attributes;
    }
  }
}
