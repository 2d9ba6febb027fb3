/*
 * Serves typed configuration values for usage events, keyed by the event's app and screen. Each
 * getter builds an app:screen key from the event's location. It then fetches the sub-config for
 * that key from the cache, loading it from ConfigSource on a miss, and reads one value from it.
 * Loader failures come back wrapped in ExecutionException and are rethrown unchecked.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@Singleton
public class UsageLoggingConfigCache {

  private LoadingCache<String, ConfigSource> configCache;

  @Inject
  public UsageLoggingConfigCache(final ConfigSource source, GuavaCacheFactory cacheFactory) {
    // The cache holds up to 100 sub-configs, each dropped an hour after loading. Soft values let
    // the garbage collector clear entries under memory pressure, which only forces a reload on the
    // next lookup.
    this.configCache = cacheFactory.newBuilder("usageLogging.config")
        .maximumSize(100)
        .expireAfterWrite(1, TimeUnit.HOURS)
        .recordStats()
        .softValues()
        .build(new CacheLoader<String, ConfigSource>() {
          @Override
          public ConfigSource load(String app) throws Exception {
            // The argument is the full cache key, such as blog:editor, not just the app name.
            return source.getSubConfig(app);
          }
        });
  }

  public Optional<String> getString(String key, Event3 event) {
    try {
      // Each lookup can trigger a load, so a slow ConfigSource delays the first getter call for a
      // new app and screen pair.
      return configCache.get(cacheKey(event)).getOptionalString(key);
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  public List<String> getStringList(String key, Event3 event) {
    try {
      return configCache.get(cacheKey(event)).getStringList(key);
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  public Optional<Boolean> getBoolean(String key, Event3 event) {
    try {
      return configCache.get(cacheKey(event)).getOptionalBoolean(key);
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  public Optional<Integer> getInteger(String key, Event3 event) {
    try {
      return configCache.get(cacheKey(event)).getOptionalInt(key);
    } catch (ExecutionException e) {
      throw Throwables.propagate(e);
    }
  }

  private static String cacheKey(Event3 event) {
    // An app of blog and screen editor give blog:editor; a null app or screen appears as the text
    // null in the key.
    return String.format("%s:%s", event.getLocation().getApp(), event.getLocation().getScreen());
  }
}
