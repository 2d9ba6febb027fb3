package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Who did a tracked thing: a user known by email, or by numeric id. Exactly one is present.
 */
public final class HublyticsActor {
  private final Optional<String> email;
  private final Optional<Integer> id;

  private HublyticsActor(Optional<String> email, Optional<Integer> id) {
    this.email = email;
    this.id = id;
  }

  public static HublyticsActor ofEmail(String email) {
    return new HublyticsActor(Optional.of(email), Optional.<Integer>absent());
  }

  public static HublyticsActor ofId(int id) {
    return new HublyticsActor(Optional.<String>absent(), Optional.of(id));
  }

  public Optional<String> getEmail() {
    return email;
  }

  public Optional<Integer> getId() {
    return id;
  }
}
