package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Instances never change after construction. Every "with" method and the builder create a new
 * object, and a null field stands for an absent optional attribute, which the getters expose as
 * Optional.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LoginAudit implements IdentifiedLoginAudit {
  /**
   * The four primitive fields are required attributes and have no absent state. The builder
   * refuses to build until each one has been set, even when the wanted value is 0 or false.
   */
  private final int id;
  private final long loginAt;
  private final int loginTypeId;
  /**
   * A null here means the optional attribute is absent. equals and hashCode compare null like any
   * other value, while toString leaves absent attributes out.
   */
  private final @Nullable Integer loginUserId;
  private final @Nullable Integer actingUserId;
  private final @Nullable String loginUserEmail;
  private final @Nullable Integer portalId;
  private final @Nullable String redirectUrl;
  private final @Nullable String clientIpAddress;
  private final boolean succeeded;

  /**
   * The constructor performs no checks. Its callers are the builder, which has already checked the
   * required attributes, and the with methods, which copy from an existing instance.
   */
  private LoginAudit(
      int id,
      long loginAt,
      int loginTypeId,
      @Nullable Integer loginUserId,
      @Nullable Integer actingUserId,
      @Nullable String loginUserEmail,
      @Nullable Integer portalId,
      @Nullable String redirectUrl,
      @Nullable String clientIpAddress,
      boolean succeeded) {
    this.id = id;
    this.loginAt = loginAt;
    this.loginTypeId = loginTypeId;
    this.loginUserId = loginUserId;
    this.actingUserId = actingUserId;
    this.loginUserEmail = loginUserEmail;
    this.portalId = portalId;
    this.redirectUrl = redirectUrl;
    this.clientIpAddress = clientIpAddress;
    this.succeeded = succeeded;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty
  @Override
  public int getId() {
    return id;
  }

  /**
   * @return The value of the {@code loginAt} attribute
   */
  @JsonProperty
  @Override
  public long getLoginAt() {
    return loginAt;
  }

  /**
   * @return The value of the {@code loginTypeId} attribute
   */
  @JsonProperty
  @Override
  public int getLoginTypeId() {
    return loginTypeId;
  }

  /**
   * @return The value of the {@code loginUserId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getLoginUserId() {
    // Each call wraps the stored field, so an absent value comes back as Optional.empty(), never
    // as null.
    return Optional.ofNullable(loginUserId);
  }

  /**
   * @return The value of the {@code actingUserId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getActingUserId() {
    return Optional.ofNullable(actingUserId);
  }

  /**
   * @return The value of the {@code loginUserEmail} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getLoginUserEmail() {
    return Optional.ofNullable(loginUserEmail);
  }

  /**
   * @return The value of the {@code portalId} attribute
   */
  @JsonProperty
  @Override
  public Optional<Integer> getPortalId() {
    return Optional.ofNullable(portalId);
  }

  /**
   * @return The value of the {@code redirectUrl} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getRedirectUrl() {
    return Optional.ofNullable(redirectUrl);
  }

  /**
   * @return The value of the {@code clientIpAddress} attribute
   */
  @JsonProperty
  @Override
  public Optional<String> getClientIpAddress() {
    return Optional.ofNullable(clientIpAddress);
  }

  /**
   * @return The value of the {@code succeeded} attribute
   */
  @JsonProperty
  @Override
  public boolean isSucceeded() {
    return succeeded;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdentifiedLoginAudit#getId() id} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final LoginAudit withId(int value) {
    // The same instance comes back when the value is unchanged, so callers must not expect a
    // distinct object. An identity comparison on the result shows whether anything changed.
    if (this.id == value) return this;
    return new LoginAudit(value, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdentifiedLoginAudit#getLoginAt() loginAt} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for loginAt
   * @return A modified copy of the {@code this} object
   */
  public final LoginAudit withLoginAt(long value) {
    if (this.loginAt == value) return this;
    return new LoginAudit(this.id, value, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdentifiedLoginAudit#getLoginTypeId() loginTypeId} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for loginTypeId
   * @return A modified copy of the {@code this} object
   */
  public final LoginAudit withLoginTypeId(int value) {
    if (this.loginTypeId == value) return this;
    return new LoginAudit(this.id, this.loginAt, value, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getLoginUserId() loginUserId} attribute.
   * @param value The value for loginUserId, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withLoginUserId(@Nullable Integer value) {
    // Passing null clears the attribute. The copy is skipped when the stored value already equals
    // the argument, including null against null.
    Integer newValue = value;
    if (Objects.equals(this.loginUserId, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, newValue, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getLoginUserId() loginUserId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for loginUserId
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withLoginUserId(Optional<Integer> optional) {
    // An empty Optional clears the attribute, the same as passing null to the other overload. A
    // null Optional itself fails in orElse with a NullPointerException.
    Integer value = optional.orElse(null);
    if (Objects.equals(this.loginUserId, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, value, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getActingUserId() actingUserId} attribute.
   * @param value The value for actingUserId, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withActingUserId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.actingUserId, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, newValue, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getActingUserId() actingUserId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for actingUserId
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withActingUserId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.actingUserId, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, value, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getLoginUserEmail() loginUserEmail} attribute.
   * @param value The value for loginUserEmail, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withLoginUserEmail(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.loginUserEmail, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, newValue, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getLoginUserEmail() loginUserEmail} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for loginUserEmail
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withLoginUserEmail(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.loginUserEmail, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, value, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getPortalId() portalId} attribute.
   * @param value The value for portalId, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withPortalId(@Nullable Integer value) {
    Integer newValue = value;
    if (Objects.equals(this.portalId, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, newValue, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getPortalId() portalId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for portalId
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withPortalId(Optional<Integer> optional) {
    Integer value = optional.orElse(null);
    if (Objects.equals(this.portalId, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, value, this.redirectUrl, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getRedirectUrl() redirectUrl} attribute.
   * @param value The value for redirectUrl, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withRedirectUrl(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.redirectUrl, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, newValue, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getRedirectUrl() redirectUrl} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for redirectUrl
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withRedirectUrl(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.redirectUrl, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, value, this.clientIpAddress, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the optional {@link IdentifiedLoginAudit#getClientIpAddress() clientIpAddress} attribute.
   * @param value The value for clientIpAddress, may be {@code null}
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withClientIpAddress(@Nullable String value) {
    String newValue = value;
    if (Objects.equals(this.clientIpAddress, newValue)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, newValue, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link IdentifiedLoginAudit#getClientIpAddress() clientIpAddress} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for clientIpAddress
   * @return A modified copy of {@code this} object
   */
  public final LoginAudit withClientIpAddress(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.clientIpAddress, value)) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, value, this.succeeded);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link IdentifiedLoginAudit#isSucceeded() succeeded} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for succeeded
   * @return A modified copy of the {@code this} object
   */
  public final LoginAudit withSucceeded(boolean value) {
    if (this.succeeded == value) return this;
    return new LoginAudit(this.id, this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, value);
  }

  /**
   * This instance is equal to all instances of {@code LoginAudit} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // The identity check is only a shortcut. Because the class is final, the instanceof test keeps
    // equality symmetric without a getClass comparison.
    if (this == another) return true;
    return another instanceof LoginAudit
        && equalTo((LoginAudit) another);
  }

  private boolean equalTo(LoginAudit another) {
    // Every attribute is compared here. A new attribute must be added here, in hashCode and in
    // toString; otherwise equal objects could hash differently.
    return id == another.id
        && loginAt == another.loginAt
        && loginTypeId == another.loginTypeId
        && Objects.equals(loginUserId, another.loginUserId)
        && Objects.equals(actingUserId, another.actingUserId)
        && Objects.equals(loginUserEmail, another.loginUserEmail)
        && Objects.equals(portalId, another.portalId)
        && Objects.equals(redirectUrl, another.redirectUrl)
        && Objects.equals(clientIpAddress, another.clientIpAddress)
        && succeeded == another.succeeded;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code loginAt}, {@code loginTypeId}, {@code loginUserId}, {@code actingUserId}, {@code loginUserEmail}, {@code portalId}, {@code redirectUrl}, {@code clientIpAddress}, {@code succeeded}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each attribute is folded into the hash in the same order as equalTo, and int overflow simply
    // wraps. For example, with id 1 the second step gives 31*17+1=528.
    int h = 31;
    h = h * 17 + id;
    // Long.hashCode mixes the high and low 32 bits, so timestamps that differ only in the upper
    // half still change the hash.
    h = h * 17 + Long.hashCode(loginAt);
    h = h * 17 + loginTypeId;
    h = h * 17 + Objects.hashCode(loginUserId);
    h = h * 17 + Objects.hashCode(actingUserId);
    h = h * 17 + Objects.hashCode(loginUserEmail);
    h = h * 17 + Objects.hashCode(portalId);
    h = h * 17 + Objects.hashCode(redirectUrl);
    h = h * 17 + Objects.hashCode(clientIpAddress);
    h = h * 17 + Boolean.hashCode(succeeded);
    return h;
  }

  /**
   * Prints the immutable value {@code LoginAudit} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("LoginAudit{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("loginAt=").append(loginAt);
    builder.append(", ");
    builder.append("loginTypeId=").append(loginTypeId);
    // Absent optional attributes are left out entirely. An instance with no optionals prints only
    // id, loginAt, loginTypeId and succeeded.
    if (loginUserId != null) {
      builder.append(", ");
      builder.append("loginUserId=").append(loginUserId);
    }
    if (actingUserId != null) {
      builder.append(", ");
      builder.append("actingUserId=").append(actingUserId);
    }
    if (loginUserEmail != null) {
      builder.append(", ");
      builder.append("loginUserEmail=").append(loginUserEmail);
    }
    if (portalId != null) {
      builder.append(", ");
      builder.append("portalId=").append(portalId);
    }
    if (redirectUrl != null) {
      builder.append(", ");
      builder.append("redirectUrl=").append(redirectUrl);
    }
    if (clientIpAddress != null) {
      builder.append(", ");
      builder.append("clientIpAddress=").append(clientIpAddress);
    }
    // succeeded is always printed last, after whichever optionals are present. The separator
    // before it is unconditional because loginTypeId is always printed earlier.
    builder.append(", ");
    builder.append("succeeded=").append(succeeded);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class LoginAuditJson implements IdentifiedLoginAudit {
    /**
     * This is a mutable holder that Jackson fills through the annotated setters, and fromJson then
     * turns it into a LoginAudit. Each required primitive has a companion Set flag, because its
     * default 0 or false cannot show whether the JSON carried the property.
     */
    int id;
    boolean idSet;
    long loginAt;
    boolean loginAtSet;
    int loginTypeId;
    boolean loginTypeIdSet;
    /**
     * The Optional fields start empty, so a property missing from the JSON leaves the attribute
     * absent. A setter may still replace the field with null, and fromJson checks for that.
     */
    Optional<Integer> loginUserId = Optional.empty();
    Optional<Integer> actingUserId = Optional.empty();
    Optional<String> loginUserEmail = Optional.empty();
    Optional<Integer> portalId = Optional.empty();
    Optional<String> redirectUrl = Optional.empty();
    Optional<String> clientIpAddress = Optional.empty();
    boolean succeeded;
    boolean succeededSet;

    /**
     * Field auto-detection is off for this class, so Jackson writes only through these setters.
     * That keeps each Set flag in step with its value.
     */
    @JsonProperty
    public void setId(int id) {
      this.id = id;
      this.idSet = true;
    }

    @JsonProperty
    public void setLoginAt(long loginAt) {
      this.loginAt = loginAt;
      this.loginAtSet = true;
    }

    @JsonProperty
    public void setLoginTypeId(int loginTypeId) {
      this.loginTypeId = loginTypeId;
      this.loginTypeIdSet = true;
    }

    @JsonProperty
    public void setLoginUserId(Optional<Integer> loginUserId) {
      this.loginUserId = loginUserId;
    }

    @JsonProperty
    public void setActingUserId(Optional<Integer> actingUserId) {
      this.actingUserId = actingUserId;
    }

    @JsonProperty
    public void setLoginUserEmail(Optional<String> loginUserEmail) {
      this.loginUserEmail = loginUserEmail;
    }

    @JsonProperty
    public void setPortalId(Optional<Integer> portalId) {
      this.portalId = portalId;
    }

    @JsonProperty
    public void setRedirectUrl(Optional<String> redirectUrl) {
      this.redirectUrl = redirectUrl;
    }

    @JsonProperty
    public void setClientIpAddress(Optional<String> clientIpAddress) {
      this.clientIpAddress = clientIpAddress;
    }

    @JsonProperty
    public void setSucceeded(boolean succeeded) {
      this.succeeded = succeeded;
      this.succeededSet = true;
    }

    /**
     * These accessors are not meant to be read; fromJson takes the fields directly. Any call here
     * throws UnsupportedOperationException.
     */
    @Override
    public int getId() { throw new UnsupportedOperationException(); }

    @Override
    public long getLoginAt() { throw new UnsupportedOperationException(); }

    @Override
    public int getLoginTypeId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getLoginUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getActingUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getLoginUserEmail() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getRedirectUrl() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getClientIpAddress() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isSucceeded() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator
  static LoginAudit fromJson(LoginAuditJson json) {
    // A required attribute is passed on only when its Set flag is true. JSON missing any of id,
    // loginAt, loginTypeId or succeeded therefore makes build() throw a BuildException that lists
    // the missing names.
    LoginAudit.Builder builder = LoginAudit.builder();
    if (json.idSet) {
      builder.withId(json.id);
    }
    if (json.loginAtSet) {
      builder.withLoginAt(json.loginAt);
    }
    if (json.loginTypeIdSet) {
      builder.withLoginTypeId(json.loginTypeId);
    }
    // Skipping a null Optional leaves the builder's attribute absent instead of calling orElse on
    // null.
    if (json.loginUserId != null) {
      builder.withLoginUserId(json.loginUserId);
    }
    if (json.actingUserId != null) {
      builder.withActingUserId(json.actingUserId);
    }
    if (json.loginUserEmail != null) {
      builder.withLoginUserEmail(json.loginUserEmail);
    }
    if (json.portalId != null) {
      builder.withPortalId(json.portalId);
    }
    if (json.redirectUrl != null) {
      builder.withRedirectUrl(json.redirectUrl);
    }
    if (json.clientIpAddress != null) {
      builder.withClientIpAddress(json.clientIpAddress);
    }
    if (json.succeededSet) {
      builder.withSucceeded(json.succeeded);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link IdentifiedLoginAudit} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoginAudit instance
   */
  public static LoginAudit of(IdentifiedLoginAudit instance) {
    // An instance that is already a LoginAudit is returned as it is, with no copy. Other
    // implementations are read through their accessors.
    if (instance instanceof LoginAudit) {
      return (LoginAudit) instance;
    }
    return LoginAudit.builder()
        .fromIdentified(instance)
        .build();
  }

  /**
   * Creates a builder for {@link LoginAudit LoginAudit}.
   * <pre>
   * LoginAudit.builder()
   *    .withId(int) // required {@link IdentifiedLoginAudit#getId() id}
   *    .withLoginAt(long) // required {@link IdentifiedLoginAudit#getLoginAt() loginAt}
   *    .withLoginTypeId(int) // required {@link IdentifiedLoginAudit#getLoginTypeId() loginTypeId}
   *    .withLoginUserId(Integer) // optional {@link IdentifiedLoginAudit#getLoginUserId() loginUserId}
   *    .withActingUserId(Integer) // optional {@link IdentifiedLoginAudit#getActingUserId() actingUserId}
   *    .withLoginUserEmail(String) // optional {@link IdentifiedLoginAudit#getLoginUserEmail() loginUserEmail}
   *    .withPortalId(Integer) // optional {@link IdentifiedLoginAudit#getPortalId() portalId}
   *    .withRedirectUrl(String) // optional {@link IdentifiedLoginAudit#getRedirectUrl() redirectUrl}
   *    .withClientIpAddress(String) // optional {@link IdentifiedLoginAudit#getClientIpAddress() clientIpAddress}
   *    .withSucceeded(boolean) // required {@link IdentifiedLoginAudit#isSucceeded() succeeded}
   *    .build();
   * </pre>
   * @return A new LoginAudit builder
   */
  public static LoginAudit.Builder builder() {
    return new LoginAudit.Builder();
  }

  /**
   * Builds instances of type {@link LoginAudit LoginAudit}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all four set (0xf), and each
     * required setter clears its own bit. For example, after only withId and withLoginAt, initBits
     * is 0xc and build reports loginTypeId and succeeded as missing. A new required attribute
     * needs the next bit (0x10) and a matching change to the starting mask.
     */
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_LOGIN_AT = 0x2L;
    private static final long INIT_BIT_LOGIN_TYPE_ID = 0x4L;
    private static final long INIT_BIT_SUCCEEDED = 0x8L;
    private long initBits = 0xfL;

    private int id;
    private long loginAt;
    private int loginTypeId;
    /**
     * Optional attributes have no bit. Null is their absent state, and build accepts them unset.
     */
    private @Nullable Integer loginUserId;
    private @Nullable Integer actingUserId;
    private @Nullable String loginUserEmail;
    private @Nullable Integer portalId;
    private @Nullable String redirectUrl;
    private @Nullable String clientIpAddress;
    private boolean succeeded;

    /**
     * The constructor is private, so builders come only from LoginAudit.builder().
     */
    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code LoginAuditAttributes} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromAttributes(LoginAuditAttributes instance) {
      // A null instance fails here with the message "instance" before anything is copied.
      Objects.requireNonNull(instance, "instance");
      from(instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code IdentifiedLoginAudit} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder fromIdentified(IdentifiedLoginAudit instance) {
      Objects.requireNonNull(instance, "instance");
      // The cast to Object sends the call to the private from(Object). That method applies each
      // interface check in turn, so one instance can supply both its attributes and its id.
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Absent optionals are skipped rather than written as null, so values already in the builder
      // survive. Required attributes are always overwritten.
      if (object instanceof LoginAuditAttributes) {
        LoginAuditAttributes instance = (LoginAuditAttributes) object;
        Optional<String> clientIpAddressOptional = instance.getClientIpAddress();
        if (clientIpAddressOptional.isPresent()) {
          withClientIpAddress(clientIpAddressOptional);
        }
        Optional<String> redirectUrlOptional = instance.getRedirectUrl();
        if (redirectUrlOptional.isPresent()) {
          withRedirectUrl(redirectUrlOptional);
        }
        withLoginTypeId(instance.getLoginTypeId());
        Optional<Integer> portalIdOptional = instance.getPortalId();
        if (portalIdOptional.isPresent()) {
          withPortalId(portalIdOptional);
        }
        Optional<Integer> loginUserIdOptional = instance.getLoginUserId();
        if (loginUserIdOptional.isPresent()) {
          withLoginUserId(loginUserIdOptional);
        }
        Optional<Integer> actingUserIdOptional = instance.getActingUserId();
        if (actingUserIdOptional.isPresent()) {
          withActingUserId(actingUserIdOptional);
        }
        withLoginAt(instance.getLoginAt());
        Optional<String> loginUserEmailOptional = instance.getLoginUserEmail();
        if (loginUserEmailOptional.isPresent()) {
          withLoginUserEmail(loginUserEmailOptional);
        }
        withSucceeded(instance.isSucceeded());
      }
      // Only IdentifiedLoginAudit carries an id. A plain LoginAuditAttributes leaves id unset, so
      // build fails unless withId is also called.
      if (object instanceof IdentifiedLoginAudit) {
        IdentifiedLoginAudit instance = (IdentifiedLoginAudit) object;
        withId(instance.getId());
      }
    }

    /**
     * Initializes the value for the {@link LoginAudit#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withId(int id) {
      this.id = id;
      // Clearing the bit marks id as supplied even when the value is 0. Calling again just
      // overwrites the value.
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link LoginAudit#getLoginAt() loginAt} attribute.
     * @param loginAt The value for loginAt 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginAt(long loginAt) {
      this.loginAt = loginAt;
      initBits &= ~INIT_BIT_LOGIN_AT;
      return this;
    }

    /**
     * Initializes the value for the {@link LoginAudit#getLoginTypeId() loginTypeId} attribute.
     * @param loginTypeId The value for loginTypeId 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginTypeId(int loginTypeId) {
      this.loginTypeId = loginTypeId;
      initBits &= ~INIT_BIT_LOGIN_TYPE_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getLoginUserId() loginUserId} to loginUserId.
     * Can be set to {@code null} to set the value to absent value.
     * @param loginUserId The value for loginUserId, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginUserId(@Nullable Integer loginUserId) {
      this.loginUserId = loginUserId;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getLoginUserId() loginUserId} to loginUserId.
     * @param loginUserId The value for loginUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginUserId(Optional<Integer> loginUserId) {
      // An empty Optional resets the attribute to absent, overwriting any earlier value.
      this.loginUserId = loginUserId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getActingUserId() actingUserId} to actingUserId.
     * Can be set to {@code null} to set the value to absent value.
     * @param actingUserId The value for actingUserId, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withActingUserId(@Nullable Integer actingUserId) {
      this.actingUserId = actingUserId;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getActingUserId() actingUserId} to actingUserId.
     * @param actingUserId The value for actingUserId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withActingUserId(Optional<Integer> actingUserId) {
      this.actingUserId = actingUserId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getLoginUserEmail() loginUserEmail} to loginUserEmail.
     * Can be set to {@code null} to set the value to absent value.
     * @param loginUserEmail The value for loginUserEmail, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginUserEmail(@Nullable String loginUserEmail) {
      this.loginUserEmail = loginUserEmail;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getLoginUserEmail() loginUserEmail} to loginUserEmail.
     * @param loginUserEmail The value for loginUserEmail
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withLoginUserEmail(Optional<String> loginUserEmail) {
      this.loginUserEmail = loginUserEmail.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getPortalId() portalId} to portalId.
     * Can be set to {@code null} to set the value to absent value.
     * @param portalId The value for portalId, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withPortalId(@Nullable Integer portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getPortalId() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withPortalId(Optional<Integer> portalId) {
      this.portalId = portalId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getRedirectUrl() redirectUrl} to redirectUrl.
     * Can be set to {@code null} to set the value to absent value.
     * @param redirectUrl The value for redirectUrl, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withRedirectUrl(@Nullable String redirectUrl) {
      this.redirectUrl = redirectUrl;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getRedirectUrl() redirectUrl} to redirectUrl.
     * @param redirectUrl The value for redirectUrl
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withRedirectUrl(Optional<String> redirectUrl) {
      this.redirectUrl = redirectUrl.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getClientIpAddress() clientIpAddress} to clientIpAddress.
     * Can be set to {@code null} to set the value to absent value.
     * @param clientIpAddress The value for clientIpAddress, may be {@code null}
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withClientIpAddress(@Nullable String clientIpAddress) {
      this.clientIpAddress = clientIpAddress;
      return this;
    }

    /**
     * Initializes the optional value {@link LoginAudit#getClientIpAddress() clientIpAddress} to clientIpAddress.
     * @param clientIpAddress The value for clientIpAddress
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withClientIpAddress(Optional<String> clientIpAddress) {
      this.clientIpAddress = clientIpAddress.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link LoginAudit#isSucceeded() succeeded} attribute.
     * @param succeeded The value for succeeded 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder withSucceeded(boolean succeeded) {
      this.succeeded = succeeded;
      initBits &= ~INIT_BIT_SUCCEEDED;
      return this;
    }

    /**
     * Builds a new {@link LoginAudit LoginAudit}.
     * @return An immutable instance of LoginAudit
     * @throws BuildException if any required attributes are missing
     */
    public LoginAudit build() throws BuildException {
      // The builder keeps its state after build. It can build again to make equal instances, or
      // take more setter calls and build an adjusted one.
      checkRequiredAttributes();
      return new LoginAudit(id, loginAt, loginTypeId, loginUserId, actingUserId, loginUserEmail, portalId, redirectUrl, clientIpAddress, succeeded);
    }

    private boolean idUnset() {
      return (initBits & INIT_BIT_ID) != 0;
    }

    private boolean loginAtUnset() {
      return (initBits & INIT_BIT_LOGIN_AT) != 0;
    }

    private boolean loginTypeIdUnset() {
      return (initBits & INIT_BIT_LOGIN_TYPE_ID) != 0;
    }

    private boolean succeededUnset() {
      return (initBits & INIT_BIT_SUCCEEDED) != 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one required attribute was never set, and the message
      // names exactly those.
      if (initBits != 0) {
        throw new BuildException(missingAttributesMessage());
      }
    }

    /**
     * Missing names are listed in a fixed order. For example, if only succeeded is unset the
     * message is "Cannot build LoginAudit, some of required attributes are not set [succeeded]".
     */
    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (idUnset()) attributes.add("id");
      if (loginAtUnset()) attributes.add("loginAt");
      if (loginTypeIdUnset()) attributes.add("loginTypeId");
      if (succeededUnset()) attributes.add("succeeded");
      return "Cannot build LoginAudit, some of required attributes are not set " + attributes;
    }
  }
}
