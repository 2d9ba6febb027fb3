/*
 * Normalizes a URL with a per-portal list of query parameters to ignore. The list is read from
 * configuration and memoized per portal id in a loading cache.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;

import java.util.Collection;
import java.util.List;

@RegisteredComponent
public class CanonicalUrlIgnoredParams implements ContentUrlResolver {

  public static final String IGNORED_PARAMS_KEY_FORMAT = "canonical.url.extra.ignored.params.%s";

  private final ConfigSource paramsProvider;

  /**
   * No size or expiry limit is set, so each portal's list is loaded once on first use and kept for
   * the life of this instance. Configuration changes made after that are not seen.
   */
  private final LoadingCache<Integer, List<String>> ignoredParamsCache = CacheBuilder.newBuilder()
      .build(new CacheLoader<Integer, List<String>>() {
        @Override
        public List<String> load(Integer key) throws Exception {
          return loadIgnoredParams(key);
        }
      });

  @Inject
  public CanonicalUrlIgnoredParams(ConfigSource paramsProvider) {
    this.paramsProvider = paramsProvider;
  }

  @Override
  public String resolve(String url, int portalId) {
    return UrlUtils2.normalizeUrl(url, getIgnoredParams(portalId));
  }

  protected Collection<String> getIgnoredParams(int portalId) {
    return ignoredParamsCache.getUnchecked(portalId);
  }

  private List<String> loadIgnoredParams(int portalId) {
    // Portal 123, for example, reads the key "canonical.url.extra.ignored.params.123".
    String key = String.format(IGNORED_PARAMS_KEY_FORMAT, portalId);
    return paramsProvider.getStringList(key);
  }
}
