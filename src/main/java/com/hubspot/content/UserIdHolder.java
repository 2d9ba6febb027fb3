/*
 * Exposes the injected user id stash and its user id as Optionals, empty when no stash was
 * injected.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.jersey.auth.common.injectables.stashes.UserIdStash;

import java.util.Optional;

/*
  The containing context may not have a user.
 */
public class UserIdHolder {
  @Inject(optional=true)
  private UserIdStash userIdStash;

  public Optional<UserIdStash> get() {
    return Optional.ofNullable(userIdStash);
  }

  public Optional<Integer> getUserId() {
    if (userIdStash == null) {
      return Optional.empty();
    } else {
      // The stash's getValueMaybe result is converted to a java.util.Optional.
      return OptionalConverter.toJavaOptional(userIdStash.getValueMaybe());
    }
  }
}
