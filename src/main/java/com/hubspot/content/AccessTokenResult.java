/*
 * Wraps an access token record and turns each of its four optional nested records (application,
 * authorization code, refresh token, user info) into an Optional view, built once in the
 * constructor. Scalar getters read straight from the underlying record, while the view getters
 * read those cached Optionals. The constructor ends with a cross-check that the nested records
 * carry the same client id, app id, code and token as the outer record. Any instance that exists
 * has therefore passed those checks. Validity is computed against a time the caller passes in, or
 * against the current clock.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A convenience wrapper for {@link AccessTokenResultProto} that exposes
 * its optional nested messages.
 */
public class AccessTokenResult {
  private final AccessTokenResultProto delegate;
  /**
   * Each Optional is fixed at construction. Absent means the record had no such nested message,
   * and the has/get pairs below read only these fields.
   */
  private final Optional<ApplicationView> appInfo;
  private final Optional<AuthCodeView> authCode;
  private final Optional<RefreshTokenView> refreshToken;
  private final Optional<UserInfoView> userInfo;

  /**
   * The four presence checks must run before validation, because validateReferences reads these
   * Optionals. A mismatch there throws RuntimeException, and no instance is produced.
   */
  public AccessTokenResult(AccessTokenResultProto delegate) {
    this.delegate = delegate;

    if (delegate.hasAppInfo()) {
      appInfo = Optional.of(new ApplicationView(delegate.getAppInfo()));
    } else {
      appInfo = Optional.absent();
    }

    if (delegate.hasAuthCode()) {
      authCode = Optional.of(new AuthCodeView(delegate.getAuthCode()));
    } else {
      authCode = Optional.absent();
    }
    
    if (delegate.hasRefreshTokenInfo()) {
      refreshToken = Optional.of(new RefreshTokenView(delegate.getRefreshTokenInfo()));
    } else {
      refreshToken = Optional.absent();
    }

    if (delegate.hasUserInfo()) {
      userInfo = Optional.of(new UserInfoView(delegate.getUserInfo()));
    } else {
      userInfo = Optional.absent();
    }

    // Check that the nested records agree with this token.
    validateReferences();
  }

  public int getId() {
    return delegate.getId();
  }

  public String getToken() {
    return delegate.getToken();
  }

  public int getAppId() {
    return delegate.getAppId();
  }

  public String getClientId() {
    return delegate.getClientId();
  }

  public String getAuthorizationCode() {
    return delegate.getAuthorizationCode();
  }

  public String getRefreshToken() {
    return delegate.getRefreshToken();
  }

  public long getCreatedAt() {
    return delegate.getCreatedAt();
  }

  public long getExpiresAt() {
    return delegate.getExpiresAt();
  }

  public boolean hasDeletedAt() {
    return delegate.hasDeletedAt();
  }

  public long getDeletedAt() {
    return delegate.getDeletedAt();
  }

  public boolean hasAppInfo() {
    return appInfo.isPresent();
  }

  public ApplicationView getAppInfo() {
    // Guava's Optional.get throws IllegalStateException when the nested record was absent, so call
    // the matching has method first or use the Optional getter. The same holds for the other view
    // getters.
    return appInfo.get();
  }

  public Optional<ApplicationView> getOptionalAppInfo() {
    return appInfo;
  }

  public boolean hasAuthCode() {
    return authCode.isPresent();
  }

  public AuthCodeView getAuthCodeView() {
    return authCode.get();
  }

  public Optional<AuthCodeView> getOptionalAuthCodeView() {
    return authCode;
  }

  public boolean hasRefreshToken() {
    return refreshToken.isPresent();
  }

  public RefreshTokenView getRefreshTokenView() {
    return refreshToken.get();
  }
  
  public Optional<RefreshTokenView> getOptionalRefreshTokenView() {
    return refreshToken;
  }

  public boolean hasUserInfo() {
    return userInfo.isPresent();
  }

  public UserInfoView getUserInfo() {
    return userInfo.get();
  }

  public Optional<UserInfoView> getOptionalUserInfo() {
    return userInfo;
  }

  /**
   * Returns the same Optional as getOptionalUserInfo.
   */
  public Optional<UserInfoView> getUserInfoOrAbsent() {
    return userInfo;
  }

  /**
   * Throws unless app info is present. Otherwise it is true exactly when the application record
   * carries a user id.
   */
  public boolean canDeduceUserId() {
    if (!hasAppInfo()) {
      throw new RuntimeException("Cannot deduce this with a lite version of accesstoken result!" );
    }
    return getAppInfo().hasUserId();
  }

  public boolean isValid() {
    return isValidAt(System.currentTimeMillis());
  }

  /**
   * Valid from createdAt inclusive up to expiresAt exclusive, and before deletedAt when one is
   * set. Example: created 1000, expires 2000, deleted 1500 gives true at 1000 and 1499, and false
   * at 999, 1500 and 2000.
   */
  public boolean isValidAt(long timeMs) {
    return timeMs >= getCreatedAt() &&
        timeMs < getExpiresAt() &&
        (!hasDeletedAt() || timeMs < getDeletedAt());
  }

  /**
   * Each group of checks runs only when its nested record exists. Int ids are boxed, so equals
   * compares values. User ids are compared only when both app info and the auth code carry one.
   */
  private void validateReferences() {
    if (hasAppInfo()) {
      assertEquals(getClientId(), getAppInfo().getGuid());
    }
    if (hasAuthCode()) {
      assertEquals(getAuthorizationCode(), getAuthCodeView().getCode());
      assertEquals(getClientId(), getAuthCodeView().getClientId());
      assertEquals(getAppId(), getAuthCodeView().getAppId());
    }
    if (hasRefreshToken()) {
      assertEquals(getRefreshToken(), getRefreshTokenView().getToken());
      assertEquals(getClientId(), getRefreshTokenView().getClientId());
      assertEquals(getAppId(), getRefreshTokenView().getAppId());
    }
    if (hasAppInfo() && getAppInfo().hasUserId() && hasAuthCode() && getAuthCodeView().hasUserId()) {
      assertEquals(getAppInfo().getUserId(), getAuthCodeView().getUserId());
    }
  }

  /**
   * Throws RuntimeException naming this token and both values when they differ. Expected must not
   * be null, since equals is called on it.
   */
  private void assertEquals(Object expected, Object actual) {
    if (!expected.equals(actual)) {
      throw new RuntimeException(String.format(
            "access_token (%s) failed referential sanity check!  %s expected, but %s actual.",
            delegate.getToken(), expected, actual));
    }
  }
}
