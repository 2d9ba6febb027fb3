/*
 * Checks a usage event in a fixed order: the user, location, action and meta objects must be
 * present, then app, screen and action names must be non-empty, then the user id. It throws
 * IllegalArgumentException with the message of the first check that fails.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public class UsageLogValidator {

  public static void validate(Event3 event) {
    Preconditions.checkArgument(event.getUser() != null, "Missing user object");
    Preconditions.checkArgument(event.getLocation() != null, "Missing location object");
    Preconditions.checkArgument(event.getAction() != null, "Missing action object");
    Preconditions.checkArgument(event.getMeta() != null, "Missing meta object");

    // These calls dereference location and action, so they rely on the null checks above having
    // run first.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(event.getLocation().getApp()),
        "Missing app name for usage logging");
    Preconditions.checkArgument(!Strings.isNullOrEmpty(event.getLocation().getScreen()),
        "Missing screen name for usage logging");
    Preconditions.checkArgument(!Strings.isNullOrEmpty(event.getAction().getName()),
        "Missing action name for usage logging");

    validateUser(event.getUser());
  }

  public static void validateUser(User2 user) {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(user.getId()), "Missing user id");
  }
}
