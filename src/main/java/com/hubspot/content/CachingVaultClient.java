/*
 * Caches fetched Vault responses in a concurrent map keyed by mount and key, serving repeat reads
 * from memory. A Guava fixed-delay schedule refreshes every cached entry. Misses go through
 * AppIdVaultClient.fetchSecret, and only present results are stored, so absent secrets are fetched
 * again on each call. A refresh overwrites entries with fresh responses and keeps the old value
 * when a fetch fails or returns absent. close stops the schedule if it is running, then closes the
 * wrapped client.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.AbstractScheduledService;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class CachingVaultClient extends AbstractScheduledService implements VaultClient {

  private static final Logger LOG = LoggerFactory.getLogger(CachingVaultClient.class);

  private final AppIdVaultClient authClient;

  private final ConcurrentMap<VaultCacheKey, VaultResponse> cache;
  private final VaultAuthConfig authConfig;
  private final Value2<Long> refreshSeconds;

  public CachingVaultClient(AppIdVaultClient authClient,
                            VaultAuthConfig authConfig,
                            @Named("vault.client.refresh.seconds") Value2<Long> refreshSeconds) {
    this.authClient = authClient;
    this.authConfig = authConfig;
    cache = Maps.newConcurrentMap();
    this.refreshSeconds = refreshSeconds;
  }

  @Override
  public Optional<String> getSecret(String key) {
    return readSecretValue(authConfig.getMount(), key);
  }

  public Optional<String> readSecretValue(String mount, String key) {
    VaultCacheKey cacheKey = cacheKey(mount, key);

    // Entries are only added or replaced, never removed, so get after containsKey finds a value.
    // Two concurrent misses may both fetch, and putIfAbsent keeps the first response stored.
    if (cache.containsKey(cacheKey)) {
      return Optional.of(cache.get(cacheKey).getValue());
    } else {
      Optional<VaultResponse> optionalResponse = authClient.fetchSecret(mount, key);
      if (optionalResponse.isPresent()) {
        cache.putIfAbsent(cacheKey, optionalResponse.get());
        LOG.info("Added secret {} to cache.", cacheKey);
        return Optional.of(optionalResponse.get().getValue());
      } else {
        return Optional.absent();
      }
    }
  }

  @Override
  protected void runOneIteration() throws Exception {
    LOG.debug("Refreshing cache.");
    // The concurrent map allows puts during iteration, and a ConfigRuntimeException on one key is
    // logged so the remaining keys still refresh.
    for (Map.Entry<VaultCacheKey, VaultResponse> entry : cache.entrySet()) {
      VaultCacheKey cacheKey = entry.getKey();

      try {
        Optional<VaultResponse> optionalResponse = authClient.fetchSecret(cacheKey.getMount(), cacheKey.getKey());

        if (optionalResponse.isPresent()) {
          cache.put(cacheKey, optionalResponse.get());
        }
      } catch (ConfigRuntimeException e) {
        LOG.warn("Failed to refresh Vault secret {}/{}", cacheKey.getMount(), cacheKey.getKey(), e);
      }
    }
  }

  @Override
  protected Scheduler scheduler() {
    // refreshSeconds sets both the first delay and the gap between runs, read when the service
    // starts; a value of 60 waits a minute before the first refresh.
    return Scheduler.newFixedDelaySchedule(refreshSeconds.get(), refreshSeconds.get(), TimeUnit.SECONDS);
  }

  private VaultCacheKey cacheKey(String mount, String key) {
    return VaultCacheKey.builder()
        .setKey(key)
        .setMount(mount)
        .build();
  }

  @Override
  public void close() throws IOException {
    try {
      if (isRunning()) {
        // awaitTerminated lets an in-flight refresh end before the finally block revokes the
        // wrapped client's token.
        stopAsync().awaitTerminated();
      }
    } catch (Exception e) {
      LOG.error("Failed to shutdown CachingVaultClient scheduler", e);
    } finally {
      authClient.close();
    }
  }
}
