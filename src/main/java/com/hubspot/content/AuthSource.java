package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value form of AuthSourceView. Optional attributes are held as nullable fields and
 * wrapped in Optional only when read, so equals, hashCode and toString work on the raw nulls.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuthSource
    implements AuthSourceView
{
  private final String authName;
  private final @Nullable ScopeLevel authLevel;
  private final @Nullable String zkGroup;
  private final @Nullable InternalCookie.Hubspotter internalCookie;
  private final @Nullable TokenProtos.Token2 accessToken;
  private final @Nullable Integer hubId;
  private final @Nullable Integer userId;
  private final @Nullable Integer appId;
  private final InetAddress originIpAddress;
  private final @Nullable LoginId loginId;
  private final UUID correlationId;

  /**
   * The constructor performs no null checks. Builder.build and the with-methods ensure that
   * authName, originIpAddress and correlationId are non-null, and any new construction path must
   * do the same.
   */
  private AuthSource(
      String authName,
      @Nullable ScopeLevel authLevel,
      @Nullable String zkGroup,
      @Nullable InternalCookie.Hubspotter internalCookie,
      @Nullable TokenProtos.Token2 accessToken,
      @Nullable Integer hubId,
      @Nullable Integer userId,
      @Nullable Integer appId,
      InetAddress originIpAddress,
      @Nullable LoginId loginId,
      UUID correlationId)
  {
    this.authName = authName;
    this.authLevel = authLevel;
    this.zkGroup = zkGroup;
    this.internalCookie = internalCookie;
    this.accessToken = accessToken;
    this.hubId = hubId;
    this.userId = userId;
    this.appId = appId;
    this.originIpAddress = originIpAddress;
    this.loginId = loginId;
    this.correlationId = correlationId;
  }

  /**
   * @return The value of the {@code authName} attribute
   */
  @Override
  @JsonProperty
  public String getAuthName()
  {
    return authName;
  }

  /**
   * @return The value of the {@code authLevel} attribute
   */
  @Override
  @JsonProperty
  public Optional<ScopeLevel> getAuthLevel()
  {
    // An absent attribute is stored as null and read back as Optional.empty().
    return Optional.ofNullable(authLevel);
  }

  /**
   * @return The value of the {@code zkGroup} attribute
   */
  @Override
  @JsonProperty
  public Optional<String> getZkGroup()
  {
    return Optional.ofNullable(zkGroup);
  }

  /**
   * @return The value of the {@code internalCookie} attribute
   */
  @Override
  @JsonProperty
  public Optional<InternalCookie.Hubspotter> getInternalCookie()
  {
    return Optional.ofNullable(internalCookie);
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @Override
  @JsonProperty
  public Optional<TokenProtos.Token2> getAccessToken()
  {
    return Optional.ofNullable(accessToken);
  }

  /**
   * @return The value of the {@code hubId} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getHubId()
  {
    return Optional.ofNullable(hubId);
  }

  /**
   * @return The value of the {@code userId} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getUserId()
  {
    return Optional.ofNullable(userId);
  }

  /**
   * @return The value of the {@code appId} attribute
   */
  @Override
  @JsonProperty
  public Optional<Integer> getAppId()
  {
    return Optional.ofNullable(appId);
  }

  /**
   * @return The value of the {@code originIpAddress} attribute
   */
  @Override
  @JsonProperty
  public InetAddress getOriginIpAddress()
  {
    return originIpAddress;
  }

  /**
   * @return The value of the {@code loginId} attribute
   */
  @Override
  @JsonProperty
  public Optional<LoginId> getLoginId()
  {
    return Optional.ofNullable(loginId);
  }

  /**
   * @return The value of the {@code correlationId} attribute
   */
  @Override
  @JsonProperty
  public UUID getCorrelationId()
  {
    return correlationId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthSourceView#getAuthName() authName} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authName
   * @return A modified copy of the {@code this} object
   */
  public final AuthSource withAuthName(String value)
  {
    // The equality check runs before the null check. With a null value, equals returns false, and
    // requireNonNull then throws a NullPointerException with the message "authName".
    if (this.authName.equals(value)) {
      return this;
    }
    String newValue = Objects.requireNonNull(value, "authName");
    return new AuthSource(
        newValue,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getAuthLevel() authLevel} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for authLevel
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAuthLevel(@Nullable ScopeLevel value)
  {
    @Nullable ScopeLevel newValue = value;
    // Passing null clears the attribute. If it is already absent, this is returned unchanged.
    if (Objects.equals(this.authLevel, newValue)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        newValue,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getAuthLevel() authLevel} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for authLevel
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAuthLevel(Optional<ScopeLevel> optional)
  {
    // An empty Optional clears the attribute, the same as passing null to the other overload.
    @Nullable ScopeLevel value = optional.orElse(null);
    if (Objects.equals(this.authLevel, value)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        value,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getZkGroup() zkGroup} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for zkGroup
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withZkGroup(@Nullable String value)
  {
    @Nullable String newValue = value;
    if (Objects.equals(this.zkGroup, newValue)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        newValue,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getZkGroup() zkGroup} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for zkGroup
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withZkGroup(Optional<String> optional)
  {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.zkGroup, value)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        value,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getInternalCookie() internalCookie} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for internalCookie
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withInternalCookie(@Nullable InternalCookie.Hubspotter value)
  {
    @Nullable InternalCookie.Hubspotter newValue = value;
    // This is a reference comparison, unlike the Objects.equals used in equalTo. An equal but
    // distinct cookie therefore returns a new instance rather than this.
    if (this.internalCookie == newValue) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        newValue,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getInternalCookie() internalCookie} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for internalCookie
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withInternalCookie(Optional<InternalCookie.Hubspotter> optional)
  {
    @Nullable InternalCookie.Hubspotter value = optional.orElse(null);
    if (this.internalCookie == value) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        value,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getAccessToken() accessToken} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for accessToken
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAccessToken(@Nullable TokenProtos.Token2 value)
  {
    @Nullable TokenProtos.Token2 newValue = value;
    // This is a reference comparison, so an equal but distinct token yields a new instance.
    if (this.accessToken == newValue) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        newValue,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getAccessToken() accessToken} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for accessToken
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAccessToken(Optional<TokenProtos.Token2> optional)
  {
    @Nullable TokenProtos.Token2 value = optional.orElse(null);
    if (this.accessToken == value) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        value,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getHubId() hubId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for hubId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withHubId(@Nullable Integer value)
  {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.hubId, newValue)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        newValue,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getHubId() hubId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for hubId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withHubId(Optional<Integer> optional)
  {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.hubId, value)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        value,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getUserId() userId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for userId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withUserId(@Nullable Integer value)
  {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.userId, newValue)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        newValue,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getUserId() userId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for userId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withUserId(Optional<Integer> optional)
  {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.userId, value)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        value,
        this.appId,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getAppId() appId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for appId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAppId(@Nullable Integer value)
  {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.appId, newValue)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        newValue,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getAppId() appId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for appId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withAppId(Optional<Integer> optional)
  {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.appId, value)) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        value,
        this.originIpAddress,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthSourceView#getOriginIpAddress() originIpAddress} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for originIpAddress
   * @return A modified copy of the {@code this} object
   */
  public final AuthSource withOriginIpAddress(InetAddress value)
  {
    // This is a reference comparison, so an equal but distinct address still yields a copy. A null
    // value never matches the non-null field and is rejected by requireNonNull.
    if (this.originIpAddress == value) {
      return this;
    }
    InetAddress newValue = Objects.requireNonNull(value, "originIpAddress");
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        newValue,
        this.loginId,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AuthSourceView#getLoginId() loginId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for loginId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withLoginId(@Nullable LoginId value)
  {
    @Nullable LoginId newValue = value;
    // This is a reference comparison, so an equal but distinct LoginId yields a new instance.
    if (this.loginId == newValue) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        newValue,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AuthSourceView#getLoginId() loginId} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for loginId
   * @return A modified copy of {@code this} object
   */
  public final AuthSource withLoginId(Optional<LoginId> optional)
  {
    @Nullable LoginId value = optional.orElse(null);
    if (this.loginId == value) {
      return this;
    }
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        value,
        this.correlationId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AuthSourceView#getCorrelationId() correlationId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for correlationId
   * @return A modified copy of the {@code this} object
   */
  public final AuthSource withCorrelationId(UUID value)
  {
    // This is a reference comparison: an equal UUID held in another object produces a copy. A null
    // value fails in requireNonNull.
    if (this.correlationId == value) {
      return this;
    }
    UUID newValue = Objects.requireNonNull(value, "correlationId");
    return new AuthSource(
        this.authName,
        this.authLevel,
        this.zkGroup,
        this.internalCookie,
        this.accessToken,
        this.hubId,
        this.userId,
        this.appId,
        this.originIpAddress,
        this.loginId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code AuthSource} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    // instanceof rejects null and every other AuthSourceView implementation, including
    // JsonBuilder, whatever values it holds.
    return another instanceof AuthSource
        && equalTo((AuthSource) another);
  }

  private boolean equalTo(AuthSource another)
  {
    // All eleven attributes count, correlationId included, so two sources that differ only in it
    // are unequal. The required fields use direct equals because they are never null.
    return authName.equals(another.authName)
        && Objects.equals(authLevel, another.authLevel)
        && Objects.equals(zkGroup, another.zkGroup)
        && Objects.equals(internalCookie, another.internalCookie)
        && Objects.equals(accessToken, another.accessToken)
        && Objects.equals(hubId, another.hubId)
        && Objects.equals(userId, another.userId)
        && Objects.equals(appId, another.appId)
        && originIpAddress.equals(another.originIpAddress)
        && Objects.equals(loginId, another.loginId)
        && correlationId.equals(another.correlationId);
  }

  /**
   * Computes a hash code from attributes: {@code authName}, {@code authLevel}, {@code zkGroup}, {@code internalCookie}, {@code accessToken}, {@code hubId}, {@code userId}, {@code appId}, {@code originIpAddress}, {@code loginId}, {@code correlationId}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    // The seed is 31, and each attribute multiplies the running value by 17 before adding its
    // hash. After authName, h = 527 + authName.hashCode(). Absent optionals add 0, and int
    // overflow wraps silently. Any attribute added to equalTo must be added here too.
    int h = 31;
    h = h * 17 + authName.hashCode();
    h = h * 17 + Objects.hashCode(authLevel);
    h = h * 17 + Objects.hashCode(zkGroup);
    h = h * 17 + Objects.hashCode(internalCookie);
    h = h * 17 + Objects.hashCode(accessToken);
    h = h * 17 + Objects.hashCode(hubId);
    h = h * 17 + Objects.hashCode(userId);
    h = h * 17 + Objects.hashCode(appId);
    h = h * 17 + originIpAddress.hashCode();
    h = h * 17 + Objects.hashCode(loginId);
    h = h * 17 + correlationId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code AuthSource} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    // Absent optional attributes are left out entirely, while authName, originIpAddress and
    // correlationId are always printed. For example, an instance with only the required values
    // prints as AuthSource{authName=..., originIpAddress=..., correlationId=...}.
    StringBuilder builder = new StringBuilder("AuthSource{");
    builder.append("authName=").append(authName);
    if (authLevel != null) {
      builder.append(", ");
      builder.append("authLevel=").append(authLevel);
    }
    if (zkGroup != null) {
      builder.append(", ");
      builder.append("zkGroup=").append(zkGroup);
    }
    if (internalCookie != null) {
      builder.append(", ");
      builder.append("internalCookie=").append(internalCookie);
    }
    if (accessToken != null) {
      builder.append(", ");
      builder.append("accessToken=").append(accessToken);
    }
    if (hubId != null) {
      builder.append(", ");
      builder.append("hubId=").append(hubId);
    }
    if (userId != null) {
      builder.append(", ");
      builder.append("userId=").append(userId);
    }
    if (appId != null) {
      builder.append(", ");
      builder.append("appId=").append(appId);
    }
    builder.append(", ");
    builder.append("originIpAddress=").append(originIpAddress);
    if (loginId != null) {
      builder.append(", ");
      builder.append("loginId=").append(loginId);
    }
    builder.append(", ");
    builder.append("correlationId=").append(correlationId);
    return builder.append("}").toString();
  }

  /**
   * Jackson fills this holder only through the annotated setters, since fieldVisibility NONE keeps
   * the fields themselves out of binding. fromJson then copies the holder into a real Builder. Its
   * getters all throw, so passing it to AuthSource.from or Builder.from fails with
   * UnsupportedOperationException.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder implements AuthSourceView
  {
    @Nullable String authName;
    /**
     * Optionals default to empty, so a JSON property that is not given leaves the attribute
     * absent. The required fields default to null, and their absence is caught at build.
     */
    Optional<ScopeLevel> authLevel = Optional.empty();
    Optional<String> zkGroup = Optional.empty();
    Optional<InternalCookie.Hubspotter> internalCookie = Optional.empty();
    Optional<TokenProtos.Token2> accessToken = Optional.empty();
    Optional<Integer> hubId = Optional.empty();
    Optional<Integer> userId = Optional.empty();
    Optional<Integer> appId = Optional.empty();
    @Nullable InetAddress originIpAddress;
    Optional<LoginId> loginId = Optional.empty();
    @Nullable UUID correlationId;

    @JsonProperty
    public void setAuthName(String authName)
    {
      this.authName = authName;
    }

    @JsonProperty
    public void setAuthLevel(Optional<ScopeLevel> authLevel)
    {
      this.authLevel = authLevel;
    }

    @JsonProperty
    public void setZkGroup(Optional<String> zkGroup)
    {
      this.zkGroup = zkGroup;
    }

    @JsonProperty
    public void setInternalCookie(Optional<InternalCookie.Hubspotter> internalCookie)
    {
      this.internalCookie = internalCookie;
    }

    @JsonProperty
    public void setAccessToken(Optional<TokenProtos.Token2> accessToken)
    {
      this.accessToken = accessToken;
    }

    @JsonProperty
    public void setHubId(Optional<Integer> hubId)
    {
      this.hubId = hubId;
    }

    @JsonProperty
    public void setUserId(Optional<Integer> userId)
    {
      this.userId = userId;
    }

    @JsonProperty
    public void setAppId(Optional<Integer> appId)
    {
      this.appId = appId;
    }

    @JsonProperty
    public void setOriginIpAddress(InetAddress originIpAddress)
    {
      this.originIpAddress = originIpAddress;
    }

    @JsonProperty
    public void setLoginId(Optional<LoginId> loginId)
    {
      this.loginId = loginId;
    }

    @JsonProperty
    public void setCorrelationId(UUID correlationId)
    {
      this.correlationId = correlationId;
    }

    @Override
    public String getAuthName()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<ScopeLevel> getAuthLevel()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<String> getZkGroup()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<InternalCookie.Hubspotter> getInternalCookie()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<TokenProtos.Token2> getAccessToken()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Integer> getHubId()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Integer> getUserId()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<Integer> getAppId()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public InetAddress getOriginIpAddress()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<LoginId> getLoginId()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public UUID getCorrelationId()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getInfo()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getLoggingInfo()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public String toLogLine()
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * A field that is still null skips its setter. A document without authName, originIpAddress or
   * correlationId therefore makes build throw IncompleteBuilderException naming those attributes.
   * The Optional fields are null-checked too, because a setter stores whatever it is handed.
   */
  @Deprecated
  @JsonCreator
  static AuthSource fromJson(JsonBuilder json)
  {
      AuthSource.Builder builder = AuthSource.builder();
      if (json.authName != null) {
        builder.setAuthName(json.authName);
      }
      if (json.authLevel != null) {
        builder.setAuthLevel(json.authLevel);
      }
      if (json.zkGroup != null) {
        builder.setZkGroup(json.zkGroup);
      }
      if (json.internalCookie != null) {
        builder.setInternalCookie(json.internalCookie);
      }
      if (json.accessToken != null) {
        builder.setAccessToken(json.accessToken);
      }
      if (json.hubId != null) {
        builder.setHubId(json.hubId);
      }
      if (json.userId != null) {
        builder.setUserId(json.userId);
      }
      if (json.appId != null) {
        builder.setAppId(json.appId);
      }
      if (json.originIpAddress != null) {
        builder.setOriginIpAddress(json.originIpAddress);
      }
      if (json.loginId != null) {
        builder.setLoginId(json.loginId);
      }
      if (json.correlationId != null) {
        builder.setCorrelationId(json.correlationId);
      }
      return builder.build();
  }

  /**
   * Gets metadata with lazy initialization
   * making object effectively immutable thanks to idempotence and immutability.
   * Uses {@code double-check idiom} for concurrent access.
   * @return The cached value
   */
  @Override
  public Map<String, String> getInfo()
  {
    // Double-checked lazy initialisation. The unlocked read of the volatile memoizedBits skips the
    // lock once the value is cached. The second check under the lock stops two threads that both
    // saw the bit clear from computing it twice. info is written before the bit is set, so a
    // thread that reads the bit as set also sees the map.
    if ((memoizedBits & INFO_MEMOIZED_BIT) == 0) {
      synchronized(this) {
        if ((memoizedBits & INFO_MEMOIZED_BIT) == 0) {
          // The inherited getInfo calls getLoggingInfo, which runs the memoized override below.
          // That override takes the same monitor, which this thread may re-enter, so after the
          // first call both values are cached.
          info = Objects.requireNonNull(AuthSourceView.super.getInfo(), "info");
          memoizedBits |= INFO_MEMOIZED_BIT;
        }
      }
    }
    return info;
  }

  /**
   * One volatile word holds the "computed" flags for all three lazy values: 0x1 for info, 0x2 for
   * loggingInfo and 0x4 for logLine. A new lazy value needs its own unused bit. These caches are
   * not part of equals, hashCode or toString, and every copy made by a with-method starts with all
   * bits clear.
   */
  private volatile long memoizedBits;
  private static final long INFO_MEMOIZED_BIT = 0x1L;
  /**
   * This field is not volatile; its visibility comes from the later write to memoizedBits. Every
   * call after the first returns this same map instance.
   */
  private Map<String, String> info;

  /**
   * Gets metadata with lazy initialization
   * making object effectively immutable thanks to idempotence and immutability.
   * Uses {@code double-check idiom} for concurrent access.
   * @return The cached value
   */
  @Override
  public Map<String, String> getLoggingInfo()
  {
    // This uses the same double-check as getInfo, guarded by bit 0x2 of the shared word.
    if ((memoizedBits & LOGGING_INFO_MEMOIZED_BIT) == 0) {
      synchronized(this) {
        if ((memoizedBits & LOGGING_INFO_MEMOIZED_BIT) == 0) {
          loggingInfo = Objects.requireNonNull(AuthSourceView.super.getLoggingInfo(), "loggingInfo");
          memoizedBits |= LOGGING_INFO_MEMOIZED_BIT;
        }
      }
    }
    return loggingInfo;
  }

  private static final long LOGGING_INFO_MEMOIZED_BIT = 0x2L;
  private Map<String, String> loggingInfo;

  /**
   * Gets metadata with lazy initialization
   * making object effectively immutable thanks to idempotence and immutability.
   * Uses {@code double-check idiom} for concurrent access.
   * @return The cached value
   */
  @Override
  public String toLogLine()
  {
    // This uses the same double-check, guarded by bit 0x4. The line is built from getInfo, so the
    // first call here also fills the other two caches.
    if ((memoizedBits & LOG_LINE_MEMOIZED_BIT) == 0) {
      synchronized(this) {
        if ((memoizedBits & LOG_LINE_MEMOIZED_BIT) == 0) {
          logLine = Objects.requireNonNull(AuthSourceView.super.toLogLine(), "logLine");
          memoizedBits |= LOG_LINE_MEMOIZED_BIT;
        }
      }
    }
    return logLine;
  }

  private static final long LOG_LINE_MEMOIZED_BIT = 0x4L;
  private String logLine;

  /**
   * Creates an immutable copy of a {@link AuthSourceView} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AuthSource instance
   */
  public static AuthSource from(AuthSourceView instance)
  {
    // An AuthSource is returned as is, not copied. Any other view is copied through its getters.
    if (instance instanceof AuthSource) {
      return (AuthSource) instance;
    }
    return AuthSource.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AuthSource AuthSource}.
   * @return A new AuthSource builder
   */
  public static AuthSource.Builder builder()
  {
    return new AuthSource.Builder();
  }

  /**
   * Builds instances of type {@link AuthSource AuthSource}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder
  {
    /**
     * These must be distinct single bits. They are separate from the memoized bits of the outer
     * class, even though the values coincide.
     */
    private static final long AUTH_NAME_SET_BIT = 0x1L;
    private static final long ORIGIN_IP_SET_BIT = 0x2L;
    private static final long CORRELATION_ID_SET_BIT = 0x4L;

    /**
     * Each required attribute owns one bit. The constructor sets all three, and the matching
     * setter clears its bit, so build succeeds only when the value is zero. For example, after
     * setAuthName alone the value is 0x6, and the error message lists originIpAddress and
     * correlationId.
     */
    private long unsetRequiredBits;
    private @Nullable String authName;
    private @Nullable ScopeLevel authLevel;
    private @Nullable String zkGroup;
    private @Nullable InternalCookie.Hubspotter internalCookie;
    private @Nullable TokenProtos.Token2 accessToken;
    private @Nullable Integer hubId;
    private @Nullable Integer userId;
    private @Nullable Integer appId;
    private @Nullable InetAddress originIpAddress;
    private @Nullable LoginId loginId;
    private @Nullable UUID correlationId;

    private Builder()
    {
      this.unsetRequiredBits = AUTH_NAME_SET_BIT | ORIGIN_IP_SET_BIT | CORRELATION_ID_SET_BIT;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AuthSourceView} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder from(AuthSourceView instance)
    {
      Objects.requireNonNull(instance, "instance");
      // Required getters are copied unconditionally, so a source whose getter returns null fails
      // in the setter with a NullPointerException.
      this.setAuthName(instance.getAuthName());
      {
        // Optional attributes are copied only when present. An empty value leaves whatever this
        // builder already held, so from never clears earlier settings. The same holds for each
        // block below.
        Optional<ScopeLevel> optional = instance.getAuthLevel();
        if (optional.isPresent()) {
          setAuthLevel(optional);
        }
      }
      {
        Optional<String> optional = instance.getZkGroup();
        if (optional.isPresent()) {
          setZkGroup(optional);
        }
      }
      {
        Optional<InternalCookie.Hubspotter> optional = instance.getInternalCookie();
        if (optional.isPresent()) {
          setInternalCookie(optional);
        }
      }
      {
        Optional<TokenProtos.Token2> optional = instance.getAccessToken();
        if (optional.isPresent()) {
          setAccessToken(optional);
        }
      }
      {
        Optional<Integer> optional = instance.getHubId();
        if (optional.isPresent()) {
          setHubId(optional);
        }
      }
      {
        Optional<Integer> optional = instance.getUserId();
        if (optional.isPresent()) {
          setUserId(optional);
        }
      }
      {
        Optional<Integer> optional = instance.getAppId();
        if (optional.isPresent()) {
          setAppId(optional);
        }
      }
      this.setOriginIpAddress(instance.getOriginIpAddress());
      {
        Optional<LoginId> optional = instance.getLoginId();
        if (optional.isPresent()) {
          setLoginId(optional);
        }
      }
      this.setCorrelationId(instance.getCorrelationId());
      return this;
    }

    /**
     * Initializes the value for the {@link AuthSourceView#getAuthName() authName} attribute.
     * @param authName The value for authName 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAuthName(String authName)
    {
      // null is rejected before the bit is cleared, so a failed call leaves authName still unset.
      this.authName = Objects.requireNonNull(authName, "authName");
      unsetRequiredBits &= ~AUTH_NAME_SET_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAuthLevel() authLevel} to authLevel.
     * @param authLevel The value for authLevel
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAuthLevel(@Nullable ScopeLevel authLevel)
    {
      this.authLevel = authLevel;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAuthLevel() authLevel} to authLevel.
     * @param authLevel The value for authLevel
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAuthLevel(Optional<ScopeLevel> authLevel)
    {
      // An empty Optional resets a previously set value to absent.
      this.authLevel = authLevel.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getZkGroup() zkGroup} to zkGroup.
     * @param zkGroup The value for zkGroup
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setZkGroup(@Nullable String zkGroup)
    {
      this.zkGroup = zkGroup;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getZkGroup() zkGroup} to zkGroup.
     * @param zkGroup The value for zkGroup
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setZkGroup(Optional<String> zkGroup)
    {
      this.zkGroup = zkGroup.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getInternalCookie() internalCookie} to internalCookie.
     * @param internalCookie The value for internalCookie
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setInternalCookie(@Nullable InternalCookie.Hubspotter internalCookie)
    {
      this.internalCookie = internalCookie;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getInternalCookie() internalCookie} to internalCookie.
     * @param internalCookie The value for internalCookie
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setInternalCookie(Optional<InternalCookie.Hubspotter> internalCookie)
    {
      this.internalCookie = internalCookie.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAccessToken() accessToken} to accessToken.
     * @param accessToken The value for accessToken
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAccessToken(@Nullable TokenProtos.Token2 accessToken)
    {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAccessToken() accessToken} to accessToken.
     * @param accessToken The value for accessToken
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAccessToken(Optional<TokenProtos.Token2> accessToken)
    {
      this.accessToken = accessToken.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getHubId() hubId} to hubId.
     * @param hubId The value for hubId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setHubId(@Nullable Integer hubId)
    {
      this.hubId = hubId;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getHubId() hubId} to hubId.
     * @param hubId The value for hubId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setHubId(Optional<Integer> hubId)
    {
      this.hubId = hubId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getUserId() userId} to userId.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setUserId(@Nullable Integer userId)
    {
      this.userId = userId;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getUserId() userId} to userId.
     * @param userId The value for userId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setUserId(Optional<Integer> userId)
    {
      this.userId = userId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAppId() appId} to appId.
     * @param appId The value for appId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAppId(@Nullable Integer appId)
    {
      this.appId = appId;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getAppId() appId} to appId.
     * @param appId The value for appId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setAppId(Optional<Integer> appId)
    {
      this.appId = appId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AuthSourceView#getOriginIpAddress() originIpAddress} attribute.
     * @param originIpAddress The value for originIpAddress 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setOriginIpAddress(InetAddress originIpAddress)
    {
      this.originIpAddress = Objects.requireNonNull(originIpAddress, "originIpAddress");
      unsetRequiredBits &= ~ORIGIN_IP_SET_BIT;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getLoginId() loginId} to loginId.
     * @param loginId The value for loginId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setLoginId(@Nullable LoginId loginId)
    {
      this.loginId = loginId;
      return this;
    }

    /**
     * Initializes the optional value {@link AuthSourceView#getLoginId() loginId} to loginId.
     * @param loginId The value for loginId
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setLoginId(Optional<LoginId> loginId)
    {
      this.loginId = loginId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AuthSourceView#getCorrelationId() correlationId} attribute.
     * @param correlationId The value for correlationId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final AuthSource.Builder setCorrelationId(UUID correlationId)
    {
      this.correlationId = Objects.requireNonNull(correlationId, "correlationId");
      unsetRequiredBits &= ~CORRELATION_ID_SET_BIT;
      return this;
    }

    /**
     * Builds a new {@link AuthSource AuthSource}.
     * @return An immutable instance of AuthSource
     * @throws IncompleteBuilderException if any required attributes are missing
     */
    public AuthSource build() throws IncompleteBuilderException
    {
      checkRequiredAttributes();
      return new AuthSource(
          authName,
          authLevel,
          zkGroup,
          internalCookie,
          accessToken,
          hubId,
          userId,
          appId,
          originIpAddress,
          loginId,
          correlationId);
    }

    private boolean isAuthNameSet()
    {
      return (unsetRequiredBits & AUTH_NAME_SET_BIT) == 0;
    }

    private boolean isOriginIpAddressSet()
    {
      return (unsetRequiredBits & ORIGIN_IP_SET_BIT) == 0;
    }

    private boolean isCorrelationIdSet()
    {
      return (unsetRequiredBits & CORRELATION_ID_SET_BIT) == 0;
    }

    private void checkRequiredAttributes() throws IncompleteBuilderException
    {
      // Any bit still set fails the build. The message is built only on this failure path.
      if (unsetRequiredBits != 0) {
        throw new IncompleteBuilderException(requiredAttributesMessage());
      }
    }

    private String requiredAttributesMessage()
    {
      List<String> attributes = new ArrayList<String>();
      if (!isAuthNameSet()) {
        attributes.add("authName");
      }
      if (!isOriginIpAddressSet()) {
        attributes.add("originIpAddress");
      }
      if (!isCorrelationIdSet()) {
        attributes.add("correlationId");
      }
      // Missing names appear in declaration order, for example "...are not set [authName,
      // correlationId]".
      return "Cannot build AuthSource, some of required attributes are not set " + attributes;
    }
  }
}
