package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.util.concurrent.Futures;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.base.Strings;
import com.google.seventeen.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.OperationTimeoutException;

import org.apache.commons.lang.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Values are versioned by a generation kept per portal and resource. Invalidation never deletes
 * values: bumping the generation changes every value key, so old entries become unreachable and
 * age out on their own TTL.
 */
@Singleton
/*
 * Rendering Cache key format:
 *   - Value key:       asdf:12345:dashboard_pages:0
 *   - Generation key:  contentrenderingapiweb:portalId:12345:dashboard_pages
 */
public class ContentRenderingCache extends BaseMemcachedCache {

  private static final Logger LOG = LoggerFactory.getLogger(ContentRenderingCache.class);

  // Empty cache implementation
  public static final ContentRenderingCache EMPTY = new ContentRenderingCache(
      new EmptyMemcachedClient(),
      0,
      FixedValue.of(""),
      FixedValue.of(""),
      null);

  /**
   * Comma-separated list of resource names that may be cached; invalidatePortal splits it on
   * commas.
   */
  private final Value2<String> resourceTypes;
  private final CacheSkipState skipCache;

  @Inject
  public ContentRenderingCache(
      MemcachedClientIF memcachedClient,
      @Named("memcached.max.object.size.bytes") int maxObjectSizeBytes,
      @Named("content.rendering.cache.root.gen") Value2<String> rootGeneration,
      @Named("content.rendering.cache.resource.types") Value2<String> resourceTypes,
      CacheSkipState skipCache) {
    super(memcachedClient, rootGeneration, maxObjectSizeBytes);
    this.resourceTypes = resourceTypes;
    this.skipCache = skipCache;
  }

  protected String buildKey(Integer portalId, String resource) {
    return new StringBuilder("contentrenderingapiweb:portalId:")
      .append(portalId)
      .append(':')
      .append(resource)
      .toString();
  }

  @Cacheable
  protected Object getGeneration(Integer portalId, String resource) {
    return getOrCreateGeneration(portalId, resource, false);
  }

  /**
  * When called with forceBump raises the generation for the given portalId & resource.
  * Otherwise (when called with !forceBump) fetches the current generation or creates
  * a new one if no generation exists.
  */
  protected Object getOrCreateGeneration(Integer portalId, String resource, boolean forceBump) {
    final String key = buildKey(portalId, resource);
    final Object generation = get(key);

    // A missing generation (never set, or its 30-day entry expired) is replaced, which orphans
    // every value stored under the old one.
    if ((generation == null) || forceBump) {
      // The generation is the current time in millis and lives 30 days (2,592,000 seconds).
      final Long newGeneration = System.currentTimeMillis();
      set(key, (int) TimeUnit.DAYS.toSeconds(30), newGeneration);
      return newGeneration;
    }
    return generation;
  }

  /**
   * A null key becomes the text "null". Key "asdf", portal 12345, resource "dashboard_pages" and
   * generation 7 give "asdf:12345:dashboard_pages:7".
   */
  public String versionedKey(Integer portalId, String resource, String key) {
    return new StringBuilder(ObjectUtils.toString(key, "null"))
      .append(':').append(portalId)
      .append(':').append(resource)
      .append(':').append(getGeneration(portalId, resource))
      .toString();
  }

  /**
   * The generation is read once and shared by all keys. The output follows the input order, and
   * empty input gives an empty list.
   */
  public Collection<String> versionedKeys(Integer portalId, String resource, Collection<String> keys) {
    final String suffix = new StringBuilder(":")
      .append(portalId)
      .append(':').append(resource)
      .append(':').append(getGeneration(portalId, resource))
      .toString();

    final List<String> versionedKeys = new ArrayList<>(keys.size());
    for (String key : keys) {
      versionedKeys.add(key + suffix);
    }
    return versionedKeys;
  }

  protected boolean isCacheableResource(String resource) {
    // Null or empty resources are never cached. Membership is tested against the split list, as in
    // invalidatePortal.
    return !Strings.isNullOrEmpty(resource) && Iterables.contains(resourceTypeNames(), resource);
  }

  /**
   * The configured resource types; entries are trimmed and blank entries dropped.
   */
  private Iterable<String> resourceTypeNames() {
    return Splitter.on(',').omitEmptyStrings().trimResults().split(resourceTypes.get());
  }

  public <T> T getCached(Integer portalId, String resource, String key) {
    // EMPTY is built with a null CacheSkipState, so skipCache.get() must only be reached after
    // isCacheableResource passes.
    if (isCacheableResource(resource) && !skipCache.get()) {
      // Unchecked cast to the caller's type. Null means a miss, an uncacheable resource or a
      // skipped request.
      return (T) get(versionedKey(portalId, resource, key));
    } else {
      return null;
    }
  }

  public Map<String, Object> getBulkCached(Integer portalId, String resource, Collection<String> keys) {
    if (isCacheableResource(resource) && !skipCache.get()) {
      return getBulk(versionedKeys(portalId, resource, keys));
    } else {
      // Callers always get a map, never null.
      return Collections.emptyMap();
    }
  }

  public Future<Boolean> setCached(Integer portalId, String resource, String key, long ttl, Object value) {
    if (isCacheableResource(resource) && !skipCache.get()) {
      // The TTL is narrowed to int seconds; values above Integer.MAX_VALUE wrap. Uncacheable or
      // skipped writes return an already completed FALSE future.
      return set(versionedKey(portalId, resource, key), (int) ttl, value);
    } else {
      return Futures.immediateFuture(Boolean.FALSE);
    }
  }

  /**
  * Blows away the entire cache for the given portal. It does this by iterating over the value set
  * of data types and bumping the version.
  */
  public void invalidatePortal(Integer portalId) {
    if (portalId != null) {
      final Iterable<String> resources = resourceTypeNames();

      // Shared by every resource in this call, so each resource and dependent is bumped at most
      // once.
      final Set<String> processedResources = new HashSet<>();
      for (String resource : resources) {
        invalidateWithDependents(portalId, resource, processedResources);
      }
    }
  }

  /**
  * Bumps the version for just the given portal & resource. It also bumps the version for
  * any resources which are dependent upon this resource.
  */
  public void invalidateResource(Integer portalId, String resource) {
    if (portalId != null && resource != null) {
      invalidateWithDependents(portalId, resource, new HashSet<String>());
    }
  }

  /**
   * The resource is marked before recursing, which stops the cycles in the map (contents and
   * blog_authors, menus and site_maps). The filter runs per element, so dependents bumped deeper
   * in the recursion are skipped. A resource with no entries gets an empty collection from
   * ArrayListMultimap. Dependents are bumped whether or not they are in resourceTypes.
   */
  private void invalidateWithDependents(int portalId, String resource, Set<String> processedResources) {
    bumpGeneration(portalId, resource);
    processedResources.add(resource);
    resourceDependencies
        .get(resource)
        .stream()
        .filter(d -> !processedResources.contains(d))
        .forEach(d -> invalidateWithDependents(portalId, d, processedResources));
  }

  /**
  * Raises the generation for a given portalId and resource. Once the generation is advanced the versioned
  * keys will lead to a non-existent key for the new generation.
  */
  private void bumpGeneration(int portalId, String resource) {
    LOG.debug("invalidating gen for portalId:{}, resource:{}", portalId, resource);

    // raises the generation which invalidates all keys for the current generation
    getOrCreateGeneration(portalId, resource, true);
  }

  // dependencies are treated as all-or-nothing
  private final Multimap<String, String> resourceDependencies = buildDependencies();

  private static Multimap<String, String> buildDependencies() {
    // Each key is a bumped resource, and its values are the resources bumped with it.
    final Multimap<String, String> dependencies = ArrayListMultimap.create();

    // Each key represents a resource which should have the version of the
    // value set incremented when the version of the given key is updated.
    dependencies.put("blog_authors", "contents");
    dependencies.put("blog_authors", "rss_feed_output");

    dependencies.put("can_spam_settings", "contents");

    dependencies.put("contents", "blog_authors");
    dependencies.put("contents", "extension_resources");
    dependencies.put("contents", "menus");
    dependencies.put("contents", "popular_posts");
    dependencies.put("contents", "rss_feed_output");
    dependencies.put("contents", "site_maps");
    dependencies.put("contents", "topics");
    dependencies.put("contents", "url_mappings");

    dependencies.put("content_groups", "blog_authors");
    dependencies.put("content_groups", "contents");
    dependencies.put("content_groups", "menus");
    dependencies.put("content_groups", "popular_posts");
    dependencies.put("content_groups", "rss_feed_output");
    dependencies.put("content_groups", "site_maps");
    dependencies.put("content_groups", "topics");
    dependencies.put("content_groups", "url_mappings");

    dependencies.put("domains", "contents");
    dependencies.put("domains", "content_groups");
    dependencies.put("domains", "favicon_src");
    dependencies.put("domains", "url_mappings");

    dependencies.put("extension_resources_user_meta", "extension_resources");

    dependencies.put("menus", "site_maps");

    dependencies.put("rss_feed_output", "rss_data");

    dependencies.put("site_maps", "menus");

    dependencies.put("site_settings", "contents");
    dependencies.put("site_settings", "favicon_src");
    dependencies.put("site_settings", "menus");
    dependencies.put("site_settings", "site_maps");

    dependencies.put("topics", "contents");
    dependencies.put("topics", "rss_feed_output");

    return dependencies;
  }

  @Override
  protected void onStoreError(Object key, Exception error) {
    // A timeout turns off caching for the rest of the request. IllegalArgumentException is only
    // logged, and other errors are dropped.
    if (error instanceof OperationTimeoutException) {
      // Set the skipCache flag so we do avoid any additional cache calls
      // for the lifetime of the request
      skipCache.set(true);
    } else if (error instanceof IllegalArgumentException) {
      LOG.error("Error setting cache value for key: {}. Error: {}", key, error.getMessage());
    }
  }
}
