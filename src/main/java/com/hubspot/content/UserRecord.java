package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A user as the users service returns it: id, email and the names that are set. UserWrapper2 is
 * the implementation.
 */
public interface UserRecord {
  int getId();

  String getEmail();

  Optional<String> getFirstNameOptional();

  Optional<String> getLastNameOptional();
}
