package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.util.Collection;

@Singleton
public class HubGenerationProvider {

  private final Provider<MemcachedKeyBuilder> cacheProvider;

  @Inject
  public HubGenerationProvider(ConfigSource configSource, MemcachedConnection connection) {
    this.cacheProvider = HubCacheConfig.createProvider(configSource, connection);
  }

  /**
   * A single id gets the per-hub key "hub-<id>". Any other count, including zero, shares "hubs",
   * the same split as HubIdsQuerySpec.toKeys. Each call takes a fresh key builder.
   */
  public GenerationCounter generationFor(Collection<Integer> ids) {
    if (ids.size() == 1) {
      return new GenerationCounter(cacheProvider.get(), "hub-" + ids.iterator().next());
    } else {
      return new GenerationCounter(cacheProvider.get(), "hubs");
    }
  }

}
