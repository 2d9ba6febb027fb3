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
 * Immutable value holding five required attributes (portalId, accessToken, expiration,
 * refreshToken, currencyCode) and six that may be null. Every field is final, and each withX
 * method returns either a new instance or this one.
 */
@ParametersAreNonnullByDefault
@SuppressFBWarnings
@Immutable
public final class AuthInfo extends OAuthCredentials {
  private final int portalId;
  private final String accessToken;
  private final long expiration;
  private final String refreshToken;
  /**
   * The nullable fields are exposed under other getter names: mccId through getUserId, accountId
   * through getAccountId, companyName through getScope, descriptiveName through getTokenType,
   * createdBy through getSeats, and managedAcceptedAt through getLicenseId. The withX and builder
   * setters use the field names.
   */
  private final @Nullable Long mccId;
  private final @Nullable Long accountId;
  private final @Nullable String companyName;
  private final @Nullable String descriptiveName;
  private final String currencyCode;
  private final @Nullable Integer createdBy;
  private final @Nullable Long managedAcceptedAt;
  /**
   * Captured once in the constructor and never recomputed, so it keeps the value it had when the
   * instance was built.
   */
  private final boolean expired;

  private AuthInfo(
      int portalId,
      String accessToken,
      long expiration,
      String refreshToken,
      @Nullable Long mccId,
      @Nullable Long accountId,
      @Nullable String companyName,
      @Nullable String descriptiveName,
      String currencyCode,
      @Nullable Integer createdBy,
      @Nullable Long managedAcceptedAt) {
    this.portalId = portalId;
    this.accessToken = accessToken;
    this.expiration = expiration;
    this.refreshToken = refreshToken;
    this.mccId = mccId;
    this.accountId = accountId;
    this.companyName = companyName;
    this.descriptiveName = descriptiveName;
    this.currencyCode = currencyCode;
    this.createdBy = createdBy;
    this.managedAcceptedAt = managedAcceptedAt;
    // Kept after every assignment. If the inherited check calls the getters overridden here, they
    // then return the values just set instead of zeros or nulls.
    this.expired = super.isExpired();
  }

  /**
   * Portal id
   * @return integer property
   */
  @Override
  @JsonProperty
  public int getPortalId() {
    return portalId;
  }

  /**
   * Active access token
   * @return access token
   */
  @Override
  @JsonProperty
  public String getAccessToken() {
    return accessToken;
  }

  /**
   * Expiration timestamp
   * @return expiration timestamp
   */
  @Override
  @JsonProperty
  public long getExpiration() {
    return expiration;
  }

  /**
   * Active refresh token
   * @return refresh token
   */
  @Override
  @JsonProperty
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  @JsonProperty
  public Optional<Long> getUserId() {
    return Optional.ofNullable(mccId);
  }

  @Override
  @JsonProperty
  public Optional<Long> getAccountId() {
    return Optional.ofNullable(accountId);
  }

  @Override
  @JsonProperty
  public Optional<String> getScope() {
    return Optional.ofNullable(companyName);
  }

  @Override
  @JsonProperty
  public Optional<String> getTokenType() {
    return Optional.ofNullable(descriptiveName);
  }

  @Override
  @JsonProperty
  public String getCurrencyCode() {
    return currencyCode;
  }

  @Override
  @JsonProperty
  public Optional<Integer> getSeats() {
    return Optional.ofNullable(createdBy);
  }

  @Override
  @JsonProperty
  public Optional<Long> getLicenseId() {
    return Optional.ofNullable(managedAcceptedAt);
  }

  /**
   * A fresh call to the inherited check, so it turns true once the expiration has passed.
   */
  @Override
  @JsonProperty
  public boolean isExpired() {
    return super.isExpired();
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OAuthCredentials#getPortalId() portalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for portalId
   * @return A modified copy of the {@code this} object
   */
  public final AuthInfo withPortalId(int value) {
    int newValue = value;
    // An unchanged value returns this same object rather than an equal copy.
    if (this.portalId == newValue) return this;
    return new AuthInfo(
        newValue,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OAuthCredentials#getAccessToken() accessToken} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accessToken
   * @return A modified copy of the {@code this} object
   */
  public final AuthInfo withAccessToken(String value) {
    // A null argument never equals the stored token, so it falls through to requireNonNull and
    // throws with the message "accessToken".
    if (this.accessToken.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "accessToken");
    return new AuthInfo(
        this.portalId,
        newValue,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OAuthCredentials#getExpiration() expiration} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expiration
   * @return A modified copy of the {@code this} object
   */
  public final AuthInfo withExpiration(long value) {
    // Rebuilding the instance also recomputes the expired flag from the new expiration.
    if (this.expiration == value) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        value,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OAuthCredentials#getRefreshToken() refreshToken} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for refreshToken
   * @return A modified copy of the {@code this} object
   */
  public final AuthInfo withRefreshToken(String value) {
    // A null argument gets past the equality check and is rejected by requireNonNull, which
    // reports "refreshToken".
    if (this.refreshToken.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "refreshToken");
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        newValue,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getUserId() mccId} attribute.
   * @param value The value for mccId
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withMccId(@Nullable Long value) {
    @Nullable Long newValue = value;
    // Null stands for an absent value. Passing null when the field is already null returns this.
    if (Objects.equals(this.mccId, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        newValue,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getUserId() mccId} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for mccId
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withMccId(Optional<Long> optional) {
    // An empty Optional clears the field to null. A null Optional argument throws from orElse.
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.mccId, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        value,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getAccountId() accountId} attribute.
   * @param value The value for accountId
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withAccountId(@Nullable Long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.accountId, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        newValue,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getAccountId() accountId} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for accountId
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withAccountId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.accountId, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        value,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getScope() companyName} attribute.
   * @param value The value for companyName
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withCompanyName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.companyName, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        newValue,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getScope() companyName} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for companyName
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withCompanyName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.companyName, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        value,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getTokenType() descriptiveName} attribute.
   * @param value The value for descriptiveName
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withDescriptiveName(@Nullable String value) {
    @Nullable String newValue = value;
    if (Objects.equals(this.descriptiveName, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        newValue,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getTokenType() descriptiveName} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for descriptiveName
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withDescriptiveName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.descriptiveName, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        value,
        this.currencyCode,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OAuthCredentials#getCurrencyCode() currencyCode} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for currencyCode
   * @return A modified copy of the {@code this} object
   */
  public final AuthInfo withCurrencyCode(String value) {
    // A null argument does not match and then fails in requireNonNull with the message
    // "currencyCode".
    if (this.currencyCode.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "currencyCode");
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        newValue,
        this.createdBy,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getSeats() createdBy} attribute.
   * @param value The value for createdBy
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withCreatedBy(@Nullable Integer value) {
    // Null clears the value, which getSeats then reports as empty.
    @Nullable Integer newValue = value;
    if (Objects.equals(this.createdBy, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        newValue,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getSeats() createdBy} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for createdBy
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withCreatedBy(Optional<Integer> optional) {
    // An empty Optional clears createdBy. This is treated as no change when it is already null.
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.createdBy, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        value,
        this.managedAcceptedAt);
  }

  /**
   * Copy the current immutable object by setting a nullable value for the optional {@link OAuthCredentials#getLicenseId() managedAcceptedAt} attribute.
   * @param value The value for managedAcceptedAt
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withManagedAcceptedAt(@Nullable Long value) {
    // Null clears the value behind getLicenseId.
    @Nullable Long newValue = value;
    if (Objects.equals(this.managedAcceptedAt, newValue)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        newValue);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link OAuthCredentials#getLicenseId() managedAcceptedAt} attribute.
   * An equality check is used on the unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for managedAcceptedAt
   * @return A modified copy of {@code this} object
   */
  public final AuthInfo withManagedAcceptedAt(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.managedAcceptedAt, value)) return this;
    return new AuthInfo(
        this.portalId,
        this.accessToken,
        this.expiration,
        this.refreshToken,
        this.mccId,
        this.accountId,
        this.companyName,
        this.descriptiveName,
        this.currencyCode,
        this.createdBy,
        value);
  }

  /**
   * This instance is equal to all instances of {@code AuthInfo} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    // Only another AuthInfo can be equal. Other OAuthCredentials implementations with the same
    // values are not.
    if (this == another) return true;
    return another instanceof AuthInfo
        && equalTo((AuthInfo) another);
  }

  private boolean equalTo(AuthInfo another) {
    // The expired flag is compared as well. Two instances with identical attributes are unequal if
    // the flags captured in their constructors differ.
    return portalId == another.portalId
        && accessToken.equals(another.accessToken)
        && expiration == another.expiration
        && refreshToken.equals(another.refreshToken)
        && Objects.equals(mccId, another.mccId)
        && Objects.equals(accountId, another.accountId)
        && Objects.equals(companyName, another.companyName)
        && Objects.equals(descriptiveName, another.descriptiveName)
        && currencyCode.equals(another.currencyCode)
        && Objects.equals(createdBy, another.createdBy)
        && Objects.equals(managedAcceptedAt, another.managedAcceptedAt)
        && expired == another.expired;
  }

  /**
   * Computes a hash code from attributes: {@code portalId}, {@code accessToken}, {@code expiration}, {@code refreshToken}, {@code mccId}, {@code accountId}, {@code companyName}, {@code descriptiveName}, {@code currencyCode}, {@code createdBy}, {@code managedAcceptedAt}, {@code expired}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Seed 31, multiplier 17, overflow wraps silently. For example, portalId 5 gives 31 * 17 + 5 =
    // 532 after the first step. This must cover the same fields as equalTo, including expired.
    int h = 31;
    h = h * 17 + portalId;
    h = h * 17 + accessToken.hashCode();
    h = h * 17 + Long.hashCode(expiration);
    h = h * 17 + refreshToken.hashCode();
    h = h * 17 + Objects.hashCode(mccId);
    h = h * 17 + Objects.hashCode(accountId);
    h = h * 17 + Objects.hashCode(companyName);
    h = h * 17 + Objects.hashCode(descriptiveName);
    h = h * 17 + currencyCode.hashCode();
    h = h * 17 + Objects.hashCode(createdBy);
    h = h * 17 + Objects.hashCode(managedAcceptedAt);
    h = h * 17 + Boolean.hashCode(expired);
    return h;
  }

  /**
   * Prints the immutable value {@code AuthInfo} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("AuthInfo{");
    builder.append("portalId").append("=").append(portalId);
    builder.append(", ");
    builder.append("accessToken").append("=").append(accessToken);
    builder.append(", ");
    builder.append("expiration").append("=").append(expiration);
    builder.append(", ");
    builder.append("refreshToken").append("=").append(refreshToken);
    // Null optional attributes are left out together with their separator, so the number of
    // entries varies between instances.
    if (mccId != null) {
      builder.append(", ");
      builder.append("mccId").append("=").append(mccId);
    }
    if (accountId != null) {
      builder.append(", ");
      builder.append("accountId").append("=").append(accountId);
    }
    if (companyName != null) {
      builder.append(", ");
      builder.append("companyName").append("=").append(companyName);
    }
    if (descriptiveName != null) {
      builder.append(", ");
      builder.append("descriptiveName").append("=").append(descriptiveName);
    }
    builder.append(", ");
    builder.append("currencyCode").append("=").append(currencyCode);
    if (createdBy != null) {
      builder.append(", ");
      builder.append("createdBy").append("=").append(createdBy);
    }
    if (managedAcceptedAt != null) {
      builder.append(", ");
      builder.append("managedAcceptedAt").append("=").append(managedAcceptedAt);
    }
    builder.append(", ");
    builder.append("expired").append("=").append(expired);
    return builder.append("}").toString();
  }

  /**
   * Jackson binds incoming JSON to this mutable holder, and fromJson converts it. Field visibility
   * is NONE, so only the annotated setters receive values.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class JsonBuilder extends OAuthCredentials {
    int portalId;
    /**
     * A primitive has no null, so this flag is the only way to tell that portalId was sent. A
     * value of 0 alone cannot tell it.
     */
    boolean portalIdSet;
    @Nullable String accessToken;
    long expiration;
    /**
     * Same purpose as portalIdSet: separates a missing expiration from a sent 0.
     */
    boolean expirationSet;
    @Nullable String refreshToken;
    /**
     * Starts empty so that an attribute missing from the JSON reaches fromJson as absent.
     */
    Optional<Long> mccId = Optional.empty();
    Optional<Long> accountId = Optional.empty();
    Optional<String> companyName = Optional.empty();
    Optional<String> descriptiveName = Optional.empty();
    @Nullable String currencyCode;
    Optional<Integer> createdBy = Optional.empty();
    Optional<Long> managedAcceptedAt = Optional.empty();

    @JsonProperty
    public void setPortalId(int portalId) {
      this.portalId = portalId;
      this.portalIdSet = true;
    }

    @JsonProperty
    public void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
    }

    @JsonProperty
    public void setExpiration(long expiration) {
      this.expiration = expiration;
      this.expirationSet = true;
    }

    @JsonProperty
    public void setRefreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
    }

    @JsonProperty
    public void setMccId(Optional<Long> mccId) {
      this.mccId = mccId;
    }

    @JsonProperty
    public void setAccountId(Optional<Long> accountId) {
      this.accountId = accountId;
    }

    @JsonProperty
    public void setCompanyName(Optional<String> companyName) {
      this.companyName = companyName;
    }

    @JsonProperty
    public void setDescriptiveName(Optional<String> descriptiveName) {
      this.descriptiveName = descriptiveName;
    }

    @JsonProperty
    public void setCurrencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
    }

    @JsonProperty
    public void setCreatedBy(Optional<Integer> createdBy) {
      this.createdBy = createdBy;
    }

    @JsonProperty
    public void setManagedAcceptedAt(Optional<Long> managedAcceptedAt) {
      this.managedAcceptedAt = managedAcceptedAt;
    }

    /**
     * This holder is only a setter target. Every accessor throws, so it must never be passed where
     * an OAuthCredentials is read.
     */
    @Override
    public int getPortalId() { throw new UnsupportedOperationException(); }

    @Override
    public String getAccessToken() { throw new UnsupportedOperationException(); }

    @Override
    public long getExpiration() { throw new UnsupportedOperationException(); }

    @Override
    public String getRefreshToken() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getUserId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getAccountId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getScope() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<String> getTokenType() { throw new UnsupportedOperationException(); }

    @Override
    public String getCurrencyCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Integer> getSeats() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Long> getLicenseId() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isExpired() { throw new UnsupportedOperationException(); }
  }

  /**
   * Only attributes that were actually set are copied. The builder's required-bit check then
   * reports any of the five required ones that the JSON lacked.
   */
  @Deprecated
  @JsonCreator
  static AuthInfo fromJson(JsonBuilder json) {
    AuthInfo.Builder builder = AuthInfo.builder();
    if (json.portalIdSet) {
      builder.setPortalId(json.portalId);
    }
    if (json.accessToken != null) {
      builder.setAccessToken(json.accessToken);
    }
    if (json.expirationSet) {
      builder.setExpiration(json.expiration);
    }
    if (json.refreshToken != null) {
      builder.setRefreshToken(json.refreshToken);
    }
    // Skips the setter when a null was stored instead of an Optional, which leaves the builder's
    // value null.
    if (json.mccId != null) {
      builder.setMccId(json.mccId);
    }
    if (json.accountId != null) {
      builder.setAccountId(json.accountId);
    }
    if (json.companyName != null) {
      builder.setCompanyName(json.companyName);
    }
    if (json.descriptiveName != null) {
      builder.setDescriptiveName(json.descriptiveName);
    }
    if (json.currencyCode != null) {
      builder.setCurrencyCode(json.currencyCode);
    }
    if (json.createdBy != null) {
      builder.setCreatedBy(json.createdBy);
    }
    if (json.managedAcceptedAt != null) {
      builder.setManagedAcceptedAt(json.managedAcceptedAt);
    }
    // Throws BuildException, listing the missing names, if a required attribute never arrived.
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link OAuthCredentials} value.
   * Uses accessor methods to find out attributes for copy.
   * @param instance The instance to copy
   * @return A copied immutable AuthInfo instance
   */
  public static AuthInfo copyOf(OAuthCredentials instance) {
    // No copy is made for an AuthInfo. The same instance is returned.
    if (instance instanceof AuthInfo) {
      return (AuthInfo) instance;
    }
    return AuthInfo.builder()
        .copyFrom(instance)
        .build();
  }

  /**
   * Creates a builder for {@link AuthInfo AuthInfo}.
   * @return A new AuthInfo builder
   */
  public static AuthInfo.Builder builder() {
    return new AuthInfo.Builder();
  }

  /**
   * Builds instances of type {@link AuthInfo AuthInfo}.
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * One bit per required attribute. Bits 0x1 to 0x10 together make up the initial mask 0x1f.
     */
    private static final long INIT_BIT_PORTAL_ID = 0x1L;
    private static final long INIT_BIT_ACCESS_TOKEN = 0x2L;
    private static final long INIT_BIT_EXPIRATION = 0x4L;
    private static final long INIT_BIT_REFRESH_TOKEN = 0x8L;
    private static final long INIT_BIT_CURRENCY_CODE = 0x10L;
    /**
     * All five bits start set. Each required setter clears its bit, and build succeeds only at 0.
     * For example, setting only portalId and accessToken leaves 0x1f & ~0x1 & ~0x2 = 0x1c, which
     * lists expiration, refreshToken and currencyCode as missing.
     */
    private long initBits = 0x1fL;

    private int portalId;
    private @Nullable String accessToken;
    private long expiration;
    private @Nullable String refreshToken;
    private @Nullable Long mccId;
    private @Nullable Long accountId;
    private @Nullable String companyName;
    private @Nullable String descriptiveName;
    private @Nullable String currencyCode;
    private @Nullable Integer createdBy;
    private @Nullable Long managedAcceptedAt;

    private Builder() {
    }

    /**
     * The required getters are read unconditionally. An instance whose required getter returns
     * null therefore fails in the corresponding setter.
     */
    public final Builder copyFrom(OAuthCredentials instance) {
      Objects.requireNonNull(instance, "instance");
      setPortalId(instance.getPortalId());
      setAccessToken(instance.getAccessToken());
      setExpiration(instance.getExpiration());
      setRefreshToken(instance.getRefreshToken());
      {
        // An empty Optional is skipped rather than applied. A value set earlier on this builder
        // survives a copy from an instance that lacks it.
        Optional<Long> userIdOptional = instance.getUserId();
        if (userIdOptional.isPresent()) {
          setMccId(userIdOptional);
        }
      }
      {
        Optional<Long> accountIdOptional = instance.getAccountId();
        if (accountIdOptional.isPresent()) {
          setAccountId(accountIdOptional);
        }
      }
      {
        Optional<String> scopeOptional = instance.getScope();
        if (scopeOptional.isPresent()) {
          setCompanyName(scopeOptional);
        }
      }
      {
        Optional<String> tokenTypeOptional = instance.getTokenType();
        if (tokenTypeOptional.isPresent()) {
          setDescriptiveName(tokenTypeOptional);
        }
      }
      setCurrencyCode(instance.getCurrencyCode());
      {
        Optional<Integer> seatsOptional = instance.getSeats();
        if (seatsOptional.isPresent()) {
          setCreatedBy(seatsOptional);
        }
      }
      {
        Optional<Long> licenseIdOptional = instance.getLicenseId();
        if (licenseIdOptional.isPresent()) {
          setManagedAcceptedAt(licenseIdOptional);
        }
      }
      return this;
    }

    public final Builder setPortalId(int portalId) {
      this.portalId = portalId;
      // Clearing an already cleared bit is harmless, so a required setter may be called more than
      // once.
      initBits &= ~INIT_BIT_PORTAL_ID;
      return this;
    }

    public final Builder setAccessToken(String accessToken) {
      // requireNonNull throws before the assignment and before the bit is cleared. A rejected null
      // leaves the previous value and the missing state unchanged.
      this.accessToken = Objects.requireNonNull(accessToken, "accessToken");
      initBits &= ~INIT_BIT_ACCESS_TOKEN;
      return this;
    }

    public final Builder setExpiration(long expiration) {
      this.expiration = expiration;
      initBits &= ~INIT_BIT_EXPIRATION;
      return this;
    }

    public final Builder setRefreshToken(String refreshToken) {
      this.refreshToken = Objects.requireNonNull(refreshToken, "refreshToken");
      initBits &= ~INIT_BIT_REFRESH_TOKEN;
      return this;
    }

    /**
     * Optional attributes have no init bit. Leaving them unset, or setting null, never blocks
     * build.
     */
    public final Builder setMccId(@Nullable Long mccId) {
      this.mccId = mccId;
      return this;
    }

    /**
     * An empty Optional stores null. A null Optional argument throws from orElse.
     */
    public final Builder setMccId(Optional<Long> mccId) {
      this.mccId = mccId.orElse(null);
      return this;
    }

    public final Builder setAccountId(@Nullable Long accountId) {
      this.accountId = accountId;
      return this;
    }

    public final Builder setAccountId(Optional<Long> accountId) {
      this.accountId = accountId.orElse(null);
      return this;
    }

    public final Builder setCompanyName(@Nullable String companyName) {
      this.companyName = companyName;
      return this;
    }

    public final Builder setCompanyName(Optional<String> companyName) {
      this.companyName = companyName.orElse(null);
      return this;
    }

    public final Builder setDescriptiveName(@Nullable String descriptiveName) {
      this.descriptiveName = descriptiveName;
      return this;
    }

    public final Builder setDescriptiveName(Optional<String> descriptiveName) {
      this.descriptiveName = descriptiveName.orElse(null);
      return this;
    }

    public final Builder setCurrencyCode(String currencyCode) {
      this.currencyCode = Objects.requireNonNull(currencyCode, "currencyCode");
      initBits &= ~INIT_BIT_CURRENCY_CODE;
      return this;
    }

    public final Builder setCreatedBy(@Nullable Integer createdBy) {
      this.createdBy = createdBy;
      return this;
    }

    public final Builder setCreatedBy(Optional<Integer> createdBy) {
      this.createdBy = createdBy.orElse(null);
      return this;
    }

    public final Builder setManagedAcceptedAt(@Nullable Long managedAcceptedAt) {
      this.managedAcceptedAt = managedAcceptedAt;
      return this;
    }

    public final Builder setManagedAcceptedAt(Optional<Long> managedAcceptedAt) {
      this.managedAcceptedAt = managedAcceptedAt.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link AuthInfo AuthInfo}.
     * @return An immutable instance of AuthInfo
     * @throws BuildException if any required attributes are missing
     */
    public AuthInfo build() throws BuildException {
      // The check runs before construction, so the constructor never sees a null required
      // reference.
      checkRequiredAttributes();
      return new AuthInfo(
          portalId,
          accessToken,
          expiration,
          refreshToken,
          mccId,
          accountId,
          companyName,
          descriptiveName,
          currencyCode,
          createdBy,
          managedAcceptedAt);
    }

    private boolean isPortalIdSet() {
      return (initBits & INIT_BIT_PORTAL_ID) == 0;
    }

    private boolean isAccessTokenSet() {
      return (initBits & INIT_BIT_ACCESS_TOKEN) == 0;
    }

    private boolean isExpirationSet() {
      return (initBits & INIT_BIT_EXPIRATION) == 0;
    }

    private boolean isRefreshTokenSet() {
      return (initBits & INIT_BIT_REFRESH_TOKEN) == 0;
    }

    private boolean isCurrencyCodeSet() {
      return (initBits & INIT_BIT_CURRENCY_CODE) == 0;
    }

    private void checkRequiredAttributes() throws BuildException {
      // Any remaining bit means at least one required setter was never called.
      if (initBits != 0) {
        throw new BuildException(buildMissingAttributesMessage());
      }
    }

    private String buildMissingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      // Names are listed in bit order, from portalId to currencyCode.
      if (!isPortalIdSet()) attributes.add("portalId");
      if (!isAccessTokenSet()) attributes.add("accessToken");
      if (!isExpirationSet()) attributes.add("expiration");
      if (!isRefreshTokenSet()) attributes.add("refreshToken");
      if (!isCurrencyCodeSet()) attributes.add("currencyCode");
      return "Cannot build AuthInfo, some of required attributes are not set " + attributes;
    }
  }
}
