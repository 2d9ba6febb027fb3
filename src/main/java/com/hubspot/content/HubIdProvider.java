/*
 * Supplies the current hub id from HubIdStash, looked up from the injector on every get so the
 * value follows the scope active at call time. Any exception during lookup gives empty instead of
 * propagating.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.hubspot.jersey.auth.common.injectables.stashes.HubIdStash;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class HubIdProvider implements Provider<Optional<Integer>> {

  private final Injector injector;

  @Inject
  public HubIdProvider(Injector injector) {
    this.injector = injector;
  }

  @Override
  public Optional<Integer> get() {
    try {
      // getValueMaybe's result is turned to null through orNull, then back into a
      // java.util.Optional.
      return Optional.ofNullable(injector.getInstance(HubIdStash.class).getValueMaybe().orNull());
    } catch (Exception e) {
      return Optional.empty();
    }
  }
}
