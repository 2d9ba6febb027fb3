/*
 * Read-only wrapper over an authorization code record, with Optional forms of its user id, expiry
 * and deletion time that are absent when the field is unset.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A convenience view providing an Optional<> interface to an AuthCodeProto.
 */
public class AuthCodeView {
  private final AuthCodeProto delegate;

  public AuthCodeView(AuthCodeProto delegate) {
    this.delegate = delegate;
  }

  public String getCode() {
    return delegate.getCode();
  }

  public long getCreatedAt() {
    return delegate.getCreatedAt();
  }

  public String getClientId() {
    return delegate.getClientId();
  }

  public String getRedirectUri() {
    return delegate.getRedirectUri();
  }

  public int getAppId() {
    return delegate.getAppId();
  }

  public boolean hasUserId() {
    return delegate.hasUserId();
  }

  public int getUserId() {
    return delegate.getUserId();
  }

  public Optional<Integer> getOptionalUserId() {
    return hasUserId() ? Optional.of(getUserId()) : Optional.<Integer>absent();
  }

  public boolean hasExpiresAt() {
    return delegate.hasExpiresAt();
  }

  public long getExpiresAt() {
    return delegate.getExpiresAt();
  }

  public Optional<Long> getOptionalExpiresAt() {
    return hasExpiresAt() ? Optional.of(getExpiresAt()) : Optional.<Long>absent();
  }

  public boolean hasDeletedAt() {
    return delegate.hasDeletedAt();
  }

  public long getDeletedAt() {
    return delegate.getDeletedAt();
  }

  public Optional<Long> getOptionalDeletedAt() {
    return hasDeletedAt() ? Optional.of(getDeletedAt()) : Optional.<Long>absent();
  }

  public boolean isValid() {
    return isValidAt(System.currentTimeMillis());
  }

  /**
   * Unlike AccessTokenResult, expiry here is inclusive: with expiresAt 2000, a check at 2000 is
   * valid and one at 2001 is not. Deletion stays exclusive, and an unset expiry or deletion time
   * removes that bound entirely.
   */
  public boolean isValidAt(long timeMs) {
    return timeMs >= getCreatedAt() &&
      (!hasExpiresAt() || timeMs <= getExpiresAt()) &&
      (!hasDeletedAt() || timeMs < getDeletedAt());
  }
}
