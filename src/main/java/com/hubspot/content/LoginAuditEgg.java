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
 * Immutable record of one login audit. loginAt, loginTypeId and succeeded are required primitives.
 * The other six fields are stored as nullable references and exposed as Optional, so a null field
 * and an absent value read the same. Instances come only from the Builder, copyOf, the with*
 * methods or fromJson.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class LoginAuditEgg
    implements LoginAuditEggValue
{
  private final long loginAt;
  private final int loginTypeId;
  /**
   * Null here means absent. Getters wrap it with Optional.ofNullable, and toString leaves it out.
   */
  private final @Nullable Integer loginUserId;
  private final @Nullable Integer actingUserId;
  private final @Nullable String loginUserEmail;
  private final @Nullable Integer portalId;
  private final @Nullable String redirectUrl;
  private final @Nullable String clientIpAddress;
  private final boolean succeeded;

  /**
   * Performs no checks. Required attributes are enforced only in Builder.build. The with* methods
   * call this directly with values taken from an instance that was already built.
   */
  private LoginAuditEgg (
      long loginAt,
      int loginTypeId,
      @Nullable Integer loginUserId,
      @Nullable Integer actingUserId,
      @Nullable String loginUserEmail,
      @Nullable Integer portalId,
      @Nullable String redirectUrl,
      @Nullable String clientIpAddress,
      boolean succeeded)
  {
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
   * @return The value of the {@code loginAt} attribute
 */

  @Override
  @JsonProperty
  public long getLoginAt(){ return this.loginAt; }

  /**
   * @return The value of the {@code loginTypeId} attribute
 */

  @Override
  @JsonProperty
  public int getLoginTypeId(){ return this.loginTypeId; }

  /**
   * @return The value of the {@code loginUserId} attribute
 */

  @Override
  @JsonProperty
  public Optional<Integer> getLoginUserId(){ return Optional.ofNullable(this.loginUserId); }

  /**
   * @return The value of the {@code actingUserId} attribute
 */

  @Override
  @JsonProperty
  public Optional<Integer> getActingUserId(){ return Optional.ofNullable(this.actingUserId); }

  /**
   * @return The value of the {@code loginUserEmail} attribute
 */

  @Override
  @JsonProperty
  public Optional<String> getLoginUserEmail(){ return Optional.ofNullable(this.loginUserEmail); }

  /**
   * @return The value of the {@code portalId} attribute
 */

  @Override
  @JsonProperty
  public Optional<Integer> getPortalId(){ return Optional.ofNullable(this.portalId); }

  /**
   * @return The value of the {@code redirectUrl} attribute
 */

  @Override
  @JsonProperty
  public Optional<String> getRedirectUrl(){ return Optional.ofNullable(this.redirectUrl); }

  /**
   * @return The value of the {@code clientIpAddress} attribute
 */

  @Override
  @JsonProperty
  public Optional<String> getClientIpAddress(){ return Optional.ofNullable(this.clientIpAddress); }

  /**
   * @return The value of the {@code succeeded} attribute
 */

  @Override
  @JsonProperty
  public boolean isSucceeded(){ return this.succeeded; }

    /**
     * Copy the current immutable object by setting a value for the {@link LoginAuditEggValue#getLoginAt() loginAt} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for loginAt
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withLoginAt(long value){ return (this.loginAt == value) ? this : new LoginAuditEgg(value, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a value for the {@link LoginAuditEggValue#getLoginTypeId() loginTypeId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for loginTypeId
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withLoginTypeId(int value){ return (this.loginTypeId == value) ? this : new LoginAuditEgg(this.loginAt, value, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getLoginUserId() loginUserId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for loginUserId (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withLoginUserId(@Nullable Integer value){ return (Objects.equals(this.loginUserId, value)) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, value, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getLoginUserId() loginUserId} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for loginUserId
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withLoginUserId(Optional<Integer> optional){ Integer value = optional.orElse(null); return (Objects.equals(this.loginUserId, value)) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, value, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getActingUserId() actingUserId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for actingUserId (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withActingUserId(@Nullable Integer value){ return (Objects.equals(this.actingUserId, value)) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, value, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getActingUserId() actingUserId} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for actingUserId
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withActingUserId(Optional<Integer> optional){ Integer value = optional.orElse(null); return (Objects.equals(this.actingUserId, value)) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, value, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getLoginUserEmail() loginUserEmail} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for loginUserEmail (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withLoginUserEmail(@Nullable String value){ return Objects.equals(this.loginUserEmail, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, value, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getLoginUserEmail() loginUserEmail} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for loginUserEmail
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withLoginUserEmail(Optional<String> optional){ String value = optional.orElse(null); return Objects.equals(this.loginUserEmail, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, value, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getPortalId() portalId} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for portalId (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withPortalId(@Nullable Integer value){ return Objects.equals(this.portalId, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, value, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getPortalId() portalId} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for portalId
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withPortalId(Optional<Integer> optional){ Integer value = optional.orElse(null); return Objects.equals(this.portalId, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, value, this.redirectUrl, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getRedirectUrl() redirectUrl} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for redirectUrl (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withRedirectUrl(@Nullable String value){ return Objects.equals(this.redirectUrl, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, value, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getRedirectUrl() redirectUrl} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for redirectUrl
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withRedirectUrl(Optional<String> optional){ String value = optional.orElse(null); return Objects.equals(this.redirectUrl, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, value, this.clientIpAddress, this.succeeded); }

    /**
     * Copy the current immutable object by setting a <i>nullable</i> value for the {@link LoginAuditEggValue#getClientIpAddress() clientIpAddress} attribute.
     * An equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for clientIpAddress (can be {@code null})
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withClientIpAddress(@Nullable String value){ return Objects.equals(this.clientIpAddress, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, value, this.succeeded); }

    /**
     * Copy the current immutable object with an optional value for the {@link LoginAuditEggValue#getClientIpAddress() clientIpAddress} attribute.
     * An equality check is used on unwrapped optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional An optional value for clientIpAddress
     *
     * @return A modified copy of {@code this} object
     */

    public final LoginAuditEgg withClientIpAddress(Optional<String> optional){ String value = optional.orElse(null); return Objects.equals(this.clientIpAddress, value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, value, this.succeeded); }

    /**
     * Copy the current immutable object by setting a value for the {@link LoginAuditEggValue#isSucceeded() succeeded} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for succeeded
     *
     * @return A modified copy of the {@code this} object
     */

    public final LoginAuditEgg withSucceeded(boolean value){ return (this.succeeded == value) ? this : new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, value); }

  /**
   * This instance is equal to all instances of {@code LoginAuditEgg} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */

  @Override
  public boolean equals(@Nullable Object another)
  {
    // Identity shortcut before comparing all nine fields.
    if (this == another) return true;
    return another instanceof LoginAuditEgg
        && equalTo((LoginAuditEgg) another);
  }

  /**
   * The two primitive comparisons run first so a cheap mismatch returns early. Nullable fields go
   * through Objects.equals, so two nulls count as equal. Every field compared here must also feed
   * hashCode, or equal instances could hash differently.
   */
  private boolean equalTo(LoginAuditEgg another) {
        long loginAtEq = this.loginAt;
        long loginAtOt = another.loginAt;
        if (loginAtEq != loginAtOt){ return false; }
        int loginTypeIdEq = this.loginTypeId;
        int loginTypeIdOt = another.loginTypeId;
        if (loginTypeIdEq != loginTypeIdOt){ return false; }
        return
          Objects.equals(this.loginUserId, another.loginUserId) &&
          Objects.equals(this.actingUserId, another.actingUserId) &&
          Objects.equals(this.loginUserEmail, another.loginUserEmail) &&
          Objects.equals(this.portalId, another.portalId) &&
          Objects.equals(this.redirectUrl, another.redirectUrl) &&
          Objects.equals(this.clientIpAddress, another.clientIpAddress) &&
          (this.succeeded == another.succeeded);
        }

  /**
   * Computes a hash code from attributes: {@code loginAt}, {@code loginTypeId}, {@code loginUserId}, {@code actingUserId}, {@code loginUserEmail}, {@code portalId}, {@code redirectUrl}, {@code clientIpAddress}, {@code succeeded}.
   * @return hashCode value
   */


  @Override
  public int hashCode()
  {
        // Starts at 31, then each field does hash * 17 + fieldHash, with int overflow wrapping
        // silently. Null fields add 0 through Objects.hashCode. Example: loginAt = 5 gives
        // Long.hashCode(5) = 5, so the first step yields 31 * 17 + 5 = 532. Reordering the steps
        // changes the values produced for the same data.
        int hashCode = 31;
        int loginAtHash = Long.hashCode(this.loginAt);
        hashCode = hashCode * 17 + loginAtHash;
        int loginTypeIdHash = this.loginTypeId;
        hashCode = hashCode * 17 + loginTypeIdHash;
        int loginUserIdHash = Objects.hashCode(this.loginUserId);
        hashCode = hashCode * 17 + loginUserIdHash;
        int actingUserIdHash = Objects.hashCode(this.actingUserId);
        hashCode = hashCode * 17 + actingUserIdHash;
        int loginUserEmailHash = Objects.hashCode(this.loginUserEmail);
        hashCode = hashCode * 17 + loginUserEmailHash;
        int portalIdHash = Objects.hashCode(this.portalId);
        hashCode = hashCode * 17 + portalIdHash;
        int redirectUrlHash = Objects.hashCode(this.redirectUrl);
        hashCode = hashCode * 17 + redirectUrlHash;
        int clientIpAddressHash = Objects.hashCode(this.clientIpAddress);
        hashCode = hashCode * 17 + clientIpAddressHash;
        int succeededHash = Boolean.hashCode(this.succeeded);
        hashCode = hashCode * 17 + succeededHash;
        return hashCode;

  }


  /**
   * Prints the immutable value {@code LoginAuditEgg} with attribute values.
   * @return A string representation of the value
   */

  @Override
  public String toString()
  {
        // Required fields are always printed. Null optional fields are skipped entirely, so a
        // minimal instance prints as LoginAuditEgg{loginAt=5, loginTypeId=2, succeeded=true}.
        StringBuilder builder = new StringBuilder("LoginAuditEgg{");
        builder.append("loginAt=").append(this.loginAt);
        builder.append(", ");
        builder.append("loginTypeId=").append(this.loginTypeId);
        if (this.loginUserId != null)
        {
          builder.append(", ");
          builder.append("loginUserId=").append(this.loginUserId);
        }
        if (this.actingUserId != null)
        {
          builder.append(", ");
          builder.append("actingUserId=").append(this.actingUserId);
        }
        if (this.loginUserEmail != null)
        {
          builder.append(", ");
          builder.append("loginUserEmail=").append(this.loginUserEmail);
        }
        if (this.portalId != null)
        {
          builder.append(", ");
          builder.append("portalId=").append(this.portalId);
        }
        if (this.redirectUrl != null)
        {
          builder.append(", ");
          builder.append("redirectUrl=").append(this.redirectUrl);
        }
        if (this.clientIpAddress != null)
        {
          builder.append(", ");
          builder.append("clientIpAddress=").append(this.clientIpAddress);
        }
        // succeeded is always present and always last, so its separator is unconditional.
        builder.append(", ");
        builder.append("succeeded=").append(this.succeeded);
        return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link LoginAuditEggValue} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable LoginAuditEgg instance
   */

   public static LoginAuditEgg copyOf(
       LoginAuditEggValue instance)
  {
    // An existing LoginAuditEgg is returned as is because it cannot change. Any other
    // implementation is copied through its accessors, so a Draft passed here throws
    // UnsupportedOperationException.
    if (instance instanceof LoginAuditEgg)
    {
      return (LoginAuditEgg) instance;
    }
    return
        builder().
        from(instance).
        build();
  }

  /**
   * Creates a builder for {@code LoginAuditEgg} instances.
   * <pre>
   * {@code
   * LoginAuditEgg.builder()
   *    .from(com.hubspot.content.LoginAuditAttributes) // optionally copy fields from existing object
   *    .setLoginAt(long) // required {@link LoginAuditEggValue#getLoginAt() loginAt}
   *    .setLoginTypeId(int) // required {@link LoginAuditEggValue#getLoginTypeId() loginTypeId}
   *    .setLoginUserId(@Nullable java.lang.Integer | Optional&lt;java.lang.Integer&gt;) // optional {@link LoginAuditEggValue#getLoginUserId() loginUserId}
   *    .setActingUserId(@Nullable java.lang.Integer | Optional&lt;java.lang.Integer&gt;) // optional {@link LoginAuditEggValue#getActingUserId() actingUserId}
   *    .setLoginUserEmail(@Nullable java.lang.String | Optional&lt;java.lang.String&gt;) // optional {@link LoginAuditEggValue#getLoginUserEmail() loginUserEmail}
   *    .setPortalId(@Nullable java.lang.Integer | Optional&lt;java.lang.Integer&gt;) // optional {@link LoginAuditEggValue#getPortalId() portalId}
   *    .setRedirectUrl(@Nullable java.lang.String | Optional&lt;java.lang.String&gt;) // optional {@link LoginAuditEggValue#getRedirectUrl() redirectUrl}
   *    .setClientIpAddress(@Nullable java.lang.String | Optional&lt;java.lang.String&gt;) // optional {@link LoginAuditEggValue#getClientIpAddress() clientIpAddress}
   *    .setSucceeded(boolean) // required {@link LoginAuditEggValue#isSucceeded() succeeded}
   *    .build();
   * }
   * </pre>
   * @return A new LoginAuditEgg builder
   */

   public static LoginAuditEgg.Builder builder(){ return new LoginAuditEgg.Builder(); }

  /**
   * Builds instances of type {@code LoginAuditEgg}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */

   @NotThreadSafe
  public static final class Builder
  {
    /**
     * Each required attribute owns one bit. initBits starts with all three set (1 | 2 | 4 = 0x7),
     * and each required setter clears its own bit. Example: after only setLoginAt, initBits is 0x6
     * and build names loginTypeId and succeeded. A new required attribute needs a new bit and a
     * wider starting mask.
     */
    private static final long INIT_BIT_LOGIN_AT = 0x1L;
    private static final long INIT_BIT_LOGIN_TYPE_ID = 0x2L;
    private static final long INIT_BIT_SUCCEEDED = 0x4L;
    private long initBits = 0x7L;

    /**
     * Optional fields start as null and pass through to the instance unchanged if never set.
     */
    private long loginAt;
    private int loginTypeId;
    private @Nullable
    java.lang.Integer loginUserId;
    private @Nullable
    java.lang.Integer actingUserId;
    private @Nullable
    java.lang.String loginUserEmail;
    private @Nullable
    java.lang.Integer portalId;
    private @Nullable
    java.lang.String redirectUrl;
    private @Nullable
    java.lang.String clientIpAddress;
    private boolean succeeded;

    private Builder() { }

    /**
     * Fill builder fields from the {@link LoginAuditAttributes} instance.
     * @param instance being copied from, should not be null
     * @return {@code this} builder
     */
    public final Builder from(LoginAuditAttributes instance) {
           // The null check must happen here, because the private from(Object) would silently
           // ignore null when its instanceof test fails.
           Objects.requireNonNull(instance, "instance");
           from((Object) instance);
           return this;
          }
    /**
     * Fill builder fields from the {@link LoginAuditEggValue} instance.
     * @param instance being copied from, should not be null
     * @return {@code this} builder
     */
    public final LoginAuditEgg.Builder from(LoginAuditEggValue instance) {
           // Same null check as the other overload, for the same reason.
           Objects.requireNonNull(instance, "instance");
           from((Object) instance);
           return this;
          }

    private void from(Object object)
    {
            // Anything that is not a LoginAuditAttributes is ignored. Optional fields are copied
            // only when present, so an empty Optional on the source leaves any value already in
            // the builder untouched instead of clearing it. The three required fields are always
            // copied, which clears their init bits. No setter depends on another, so copy order
            // does not matter.
            if (object instanceof LoginAuditAttributes)
            {
              LoginAuditAttributes instance = (LoginAuditAttributes)object;
              Optional<String> clientIpAddressOption = instance.getClientIpAddress();
              if (clientIpAddressOption.isPresent())
              {
                setClientIpAddress(clientIpAddressOption);
              }
              Optional<String> redirectUrlOption = instance.getRedirectUrl();
              if (redirectUrlOption.isPresent())
              {
                setRedirectUrl(redirectUrlOption);
              }
              setLoginTypeId(instance.getLoginTypeId());
              Optional<Integer> portalIdOption = instance.getPortalId();
              if (portalIdOption.isPresent())
              {
                setPortalId(portalIdOption);
              }
              Optional<Integer> loginUserIdOption = instance.getLoginUserId();
              if (loginUserIdOption.isPresent())
              {
                setLoginUserId(loginUserIdOption);
              }
              Optional<Integer> actingUserIdOption = instance.getActingUserId();
              if (actingUserIdOption.isPresent())
              {
                setActingUserId(actingUserIdOption);
              }
              setLoginAt(instance.getLoginAt());
              Optional<String> loginUserEmailOption = instance.getLoginUserEmail();
              if (loginUserEmailOption.isPresent())
              {
                setLoginUserEmail(loginUserEmailOption);
              }
              setSucceeded(instance.isSucceeded());
            }
     }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getLoginAt() loginAt} attribute.
     * @param loginAt The value for loginAt
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginAt(long loginAt){ this.loginAt = loginAt; this.initBits &= ~INIT_BIT_LOGIN_AT; return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getLoginTypeId() loginTypeId} attribute.
     * @param loginTypeId The value for loginTypeId
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginTypeId(int loginTypeId){ this.loginTypeId = loginTypeId; this.initBits &= ~INIT_BIT_LOGIN_TYPE_ID; return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getLoginUserId() loginUserId} attribute.
     * @param loginUserId The value for loginUserId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginUserId(@Nullable java.lang.Integer loginUserId){ this.loginUserId = loginUserId; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getLoginUserId() loginUserId} to loginUserId.
     * @param loginUserId The value for loginUserId
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginUserId(Optional<Integer> loginUserId){ this.loginUserId = loginUserId.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getActingUserId() actingUserId} attribute.
     * @param actingUserId The value for actingUserId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setActingUserId(@Nullable java.lang.Integer actingUserId){ this.actingUserId = actingUserId; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getActingUserId() actingUserId} to actingUserId.
     * @param actingUserId The value for actingUserId
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setActingUserId(Optional<Integer> actingUserId){ this.actingUserId = actingUserId.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getLoginUserEmail() loginUserEmail} attribute.
     * @param loginUserEmail The value for loginUserEmail (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginUserEmail(@Nullable java.lang.String loginUserEmail){ this.loginUserEmail = loginUserEmail; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getLoginUserEmail() loginUserEmail} to loginUserEmail.
     * @param loginUserEmail The value for loginUserEmail
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setLoginUserEmail(Optional<String> loginUserEmail){ this.loginUserEmail = loginUserEmail.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getPortalId() portalId} attribute.
     * @param portalId The value for portalId (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setPortalId(@Nullable java.lang.Integer portalId){ this.portalId = portalId; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getPortalId() portalId} to portalId.
     * @param portalId The value for portalId
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setPortalId(Optional<Integer> portalId){ this.portalId = portalId.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getRedirectUrl() redirectUrl} attribute.
     * @param redirectUrl The value for redirectUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setRedirectUrl(@Nullable java.lang.String redirectUrl){ this.redirectUrl = redirectUrl; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getRedirectUrl() redirectUrl} to redirectUrl.
     * @param redirectUrl The value for redirectUrl
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setRedirectUrl(Optional<String> redirectUrl){ this.redirectUrl = redirectUrl.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#getClientIpAddress() clientIpAddress} attribute.
     * @param clientIpAddress The value for clientIpAddress (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setClientIpAddress(@Nullable java.lang.String clientIpAddress){ this.clientIpAddress = clientIpAddress; return this; }

    /**
     * Initializes the optional value {@link LoginAuditEggValue#getClientIpAddress() clientIpAddress} to clientIpAddress.
     * @param clientIpAddress The value for clientIpAddress
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setClientIpAddress(Optional<String> clientIpAddress){ this.clientIpAddress = clientIpAddress.orElse(null); return this; }

    /**
     * Initializes the value for the {@link LoginAuditEggValue#isSucceeded() succeeded} attribute.
     * @param succeeded The value for succeeded
     * @return {@code this} builder for use in a chained invocation
     */

    public final LoginAuditEgg.Builder setSucceeded(boolean succeeded){ this.succeeded = succeeded; this.initBits &= ~INIT_BIT_SUCCEEDED; return this; }


    /**
     * Builds a new {@link LoginAuditEgg LoginAuditEgg}.
     * @return An immutable instance of LoginAuditEgg
     * @throws BuildException if a required attribute is not set
     */

     public LoginAuditEgg build() throws BuildException
     {
        // Validation runs before construction, so no instance exists with a required field unset.
        // The builder is not reset afterwards, and a second build reuses every value set so far.
        checkRequiredAttributes();
        return new LoginAuditEgg(this.loginAt, this.loginTypeId, this.loginUserId, this.actingUserId, this.loginUserEmail, this.portalId, this.redirectUrl, this.clientIpAddress, this.succeeded);
     }

        /**
         * A cleared bit means the attribute was set; a remaining bit means it is still missing.
         */
        private boolean loginAtSet()
        {
          return (this.initBits & INIT_BIT_LOGIN_AT) == 0;
        }

        private boolean loginTypeIdSet()
        {
          return (this.initBits & INIT_BIT_LOGIN_TYPE_ID) == 0;
        }

        private boolean succeededSet()
        {
          return (this.initBits & INIT_BIT_SUCCEEDED) == 0;
        }

      /**
       * Throws whenever any required bit remains, however many are missing.
       */
      private void checkRequiredAttributes() throws BuildException
        {
          if (this.initBits != 0)
          {
            throw new BuildException(requiredAttributesMessage());
          }
        }

        /**
         * Missing names are listed in a fixed order: loginAt, loginTypeId, succeeded. Example:
         * "Cannot build LoginAuditEgg, some of required attributes are not set [loginTypeId,
         * succeeded]".
         */
        private String requiredAttributesMessage()
        {
          List<String> attributes = new ArrayList<>();

          if (!loginAtSet())
          {
            attributes.add("loginAt");
          }
          if (!loginTypeIdSet())
          {
            attributes.add("loginTypeId");
          }
          if (!succeededSet())
          {
            attributes.add("succeeded");
          }
          return "Cannot build LoginAuditEgg, some of required attributes are not set " + attributes;
        }
  }


  @Deprecated

  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Draft implements LoginAuditEggValue
  {
    long loginAt;
    boolean loginAtSet;

    @JsonProperty
    public void setLoginAt(long loginAt){ this.loginAt = loginAt; this.loginAtSet = true; }

    int loginTypeId;
    boolean loginTypeIdSet;

    @JsonProperty
    public void setLoginTypeId(int loginTypeId){ this.loginTypeId = loginTypeId; this.loginTypeIdSet = true; }

    /**
     * Optional properties default to empty, so an omitted property leaves the builder field null.
     */
    Optional<Integer> loginUserId = Optional.empty();

    @JsonProperty
    public void setLoginUserId(Optional<Integer> loginUserId){ this.loginUserId = loginUserId; }

    Optional<Integer> actingUserId = Optional.empty();

    @JsonProperty
    public void setActingUserId(Optional<Integer> actingUserId){ this.actingUserId = actingUserId; }

    Optional<String> loginUserEmail = Optional.empty();

    @JsonProperty
    public void setLoginUserEmail(Optional<String> loginUserEmail){ this.loginUserEmail = loginUserEmail; }

    Optional<Integer> portalId = Optional.empty();

    @JsonProperty
    public void setPortalId(Optional<Integer> portalId){ this.portalId = portalId; }

    Optional<String> redirectUrl = Optional.empty();

    @JsonProperty
    public void setRedirectUrl(Optional<String> redirectUrl){ this.redirectUrl = redirectUrl; }

    Optional<String> clientIpAddress = Optional.empty();

    @JsonProperty
    public void setClientIpAddress(Optional<String> clientIpAddress){ this.clientIpAddress = clientIpAddress; }

    boolean succeeded;
    boolean succeededSet;

    @JsonProperty
    public void setSucceeded(boolean succeeded){ this.succeeded = succeeded; this.succeededSet = true; }


    /**
     * All accessors throw, so a Draft cannot stand in for a value. Passing one to copyOf or
     * Builder.from throws UnsupportedOperationException.
     */
    @Override
    public long getLoginAt(){ throw new UnsupportedOperationException(); }

    @Override
    public int getLoginTypeId(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getLoginUserId(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getActingUserId(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getLoginUserEmail(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getPortalId(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getRedirectUrl(){ throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getClientIpAddress(){ throw new UnsupportedOperationException(); }

    @Override
    public boolean isSucceeded(){ throw new UnsupportedOperationException(); }

  }

  /**
   * Jackson entry point. It forwards only what the payload supplied and then builds, so a payload
   * without loginTypeId fails with BuildException naming loginTypeId.
   */
  @Deprecated
  @JsonCreator
  static LoginAuditEgg fromJson(Draft draft)
  {
    LoginAuditEgg.Builder builder = LoginAuditEgg.builder();
    if (draft.loginAtSet)
    {
      builder.setLoginAt(draft.loginAt);
    }
    if (draft.loginTypeIdSet)
    {
      builder.setLoginTypeId(draft.loginTypeId);
    }
    // The null checks keep a null Optional, set through a Draft setter, away from the builder's
    // Optional setters, which call orElse on their argument.
    if (draft.loginUserId != null)
    {
      builder.setLoginUserId(draft.loginUserId);
    }
    if (draft.actingUserId != null)
    {
      builder.setActingUserId(draft.actingUserId);
    }
    if (draft.loginUserEmail != null)
    {
      builder.setLoginUserEmail(draft.loginUserEmail);
    }
    if (draft.portalId != null)
    {
      builder.setPortalId(draft.portalId);
    }
    if (draft.redirectUrl != null)
    {
      builder.setRedirectUrl(draft.redirectUrl);
    }
    if (draft.clientIpAddress != null)
    {
      builder.setClientIpAddress(draft.clientIpAddress);
    }
    if (draft.succeededSet)
    {
      builder.setSucceeded(draft.succeeded);
    }
    return builder.build();
  }
}
