/*
 * Supplies the current UserBrief from UserBriefStash, fetched from the injector on each get. An
 * absent value, or any exception during the lookup, gives empty.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.hubspot.jersey.auth.common.UserBrief;
import com.hubspot.jersey.auth.common.injectables.stashes.UserBriefStash;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class UserBriefProvider implements Provider<Optional<UserBrief>> {

  private final Injector injector;

  @Inject
  public UserBriefProvider(Injector injector) {
    this.injector = injector;
  }

  @Override
  public Optional<UserBrief> get() {
    try {
      // Resolving the stash on each call lets this singleton follow the current scope; orNull
      // bridges the stash's optional value into a java.util.Optional.
      return Optional.ofNullable(injector.getInstance(UserBriefStash.class).getValueMaybe().orNull());
    } catch (Exception e) {
      return Optional.empty();
    }
  }
}
