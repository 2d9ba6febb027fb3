/*
 * Read-only wrapper over an application record that adds Optional forms of the user id and the
 * deletion time, each absent when its field is unset. Validity has no expiry: it holds from
 * createdAt inclusive until deletedAt exclusive, or with no end when no deletion time is set.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A convenience view providing an Optional<> interface to an ApplicationProto.
 */
public class ApplicationView {
  private final ApplicationProto delegate;

  public ApplicationView(ApplicationProto delegate) {
    this.delegate = delegate;
  }

  public String getGuid() {
    return delegate.getGuid();
  }

  public long getCreatedAt() {
    return delegate.getCreatedAt();
  }

  public String getName() {
    return delegate.getName();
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
