/*
 * Read-only wrapper over a refresh token record, with an Optional form of its deletion time. There
 * is no expiry field, so validity runs from createdAt inclusive until deletedAt exclusive. For
 * example, created 1000 and deleted 3000 gives true at 2999 and false at 999 and at 3000.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A convenience view providing an Optional<> interface to a RefreshTokenProto.
 */
public class RefreshTokenView {
  private final RefreshTokenProto delegate;

  public RefreshTokenView(RefreshTokenProto delegate) {
    this.delegate = delegate;
  }

  public String getToken() {
    return delegate.getToken();
  }

  public long getCreatedAt() {
    return delegate.getCreatedAt();
  }

  public String getClientId() {
    return delegate.getClientId();
  }

  public int getAppId() {
    return delegate.getAppId();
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

  public boolean isValidAt(long timeMs) {
    return timeMs >= getCreatedAt() && (!hasDeletedAt() || timeMs < getDeletedAt());
  }
}
