/*
 * Hands out generation counters backed by memcached keys: one counter key per hub, or a shared one
 * for settings not tied to a hub.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Optional;

@Singleton
public class GenerationService {

  private final Provider<MemcachedKeyBuilder> clientProvider;

  @Inject
  public GenerationService(
    ConfigSource configSource,
    MemcachedClientProvider memcachedClientProvider
  ) {
    this.clientProvider = HubCacheConfig.createProvider(configSource, memcachedClientProvider);
  }

  /**
   * Example: portal 42 gives the counter key "hub-42", and an empty Optional gives "settings". A
   * client is drawn from the provider on each call.
   */
  public GenerationCounter fetchGeneration(Optional<Integer> portalId) {
    if (portalId.isPresent()) {
      return new GenerationCounter(clientProvider.get(), "hub-" + portalId.get());
    } else {
      return new GenerationCounter(clientProvider.get(), "settings");
    }
  }
}
