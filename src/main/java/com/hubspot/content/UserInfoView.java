/*
 * Read-only wrapper over a user info record. Id, active flag and email pass straight through,
 * while first and last name each get a has check and an Optional form that is absent when the
 * field is unset.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A convenience view providing an Optional<> interface to a UserInfoProto.
 */
public class UserInfoView {
  private final UserInfoProto delegate;

  public UserInfoView(UserInfoProto delegate) {
    this.delegate = delegate;
  }

  public int getId() {
    return delegate.getId();
  }

  public boolean isActive() {
    // Reads the active field with no presence check, so an unset field yields the message's
    // default value.
    return delegate.getActive();
  }

  public String getEmail() {
    return delegate.getEmail();
  }

  public boolean hasFirstName() {
    return delegate.hasFirstName();
  }

  public String getFirstName() {
    return delegate.getFirstName();
  }

  public Optional<String> getOptionalFirstName() {
    return hasFirstName() ? Optional.of(getFirstName()) : Optional.<String>absent();
  }

  public boolean hasLastName() {
    return delegate.hasLastName();
  }

  public String getLastName() {
    return delegate.getLastName();
  }

  public Optional<String> getOptionalLastName() {
    return hasLastName() ? Optional.of(getLastName()) : Optional.<String>absent();
  }
}
