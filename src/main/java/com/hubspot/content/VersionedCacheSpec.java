/*
 * Validates and stores the shared settings for versioned caches, namely the version node path and
 * bucket count, along with the factories needed to build them. Its inner Builder collects an
 * optional version tracker and prefetch loader, then produces a VersionedCache around a supplied
 * delegate cache. When no tracker is given, build asks the global factory for a new tracker on
 * this spec's node path and bucket count, bucketing keys with a JsonKeyBucketer. The builder's
 * type parameters begin as Object and are narrowed by each fluent call through an unchecked self
 * cast.
 */
package com.hubspot.content;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.base.Strings;
import com.google.seventeen.common.cache.Cache;

import java.util.Optional;
import java.util.function.Function;

/**
 * Spec for creating VersionedCaches.
 * 
 * This class must be constructed with
 * the following information:
 * 1) the versions path within zookeeper
 * 2) the number of buckets (global settings)
 * 3) a delegate cache factory that creates caches on-demand using a VersionedKey.
 *
 */
public class VersionedCacheSpec {

  private final GloballyInvalidatingCacheFactory globalCacheFactory;
  private final GuavaCacheFactory curatorFactory;
  private final String zkVersionsNode;
  private final int numBuckets;

  @AssistedInject
  public VersionedCacheSpec(
      GloballyInvalidatingCacheFactory globalCacheFactory,
      GuavaCacheFactory curatorFactory,
      @Assisted String zkVersionsNode,
      @Assisted int numBuckets) {
    // Rejects null or empty paths first, so the startsWith check below never sees null.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(zkVersionsNode), "zkVersionsNode must not be null or empty");
    Preconditions.checkArgument(zkVersionsNode.startsWith("/"), "zkVersionsNode must start with / character");
    // Zero or negative bucket counts are refused because trackers index their version lists by
    // bucket.
    Preconditions.checkArgument(numBuckets > 0, "numBuckets must be positive but was %s", numBuckets);

    this.curatorFactory = curatorFactory;
    this.globalCacheFactory = globalCacheFactory;
    this.zkVersionsNode = zkVersionsNode;
    this.numBuckets = numBuckets;
  }

  @AssistedInject
  public VersionedCacheSpec(
      GloballyInvalidatingCacheFactory globalCacheFactory,
      GuavaCacheFactory curatorFactory,
      @Assisted String zkVersionsNode) {
    // Falls back to 64 buckets, the same value as GloballyInvalidatingCache.DEFAULT_NUM_BUCKETS.
    this(globalCacheFactory, curatorFactory, zkVersionsNode, 64);
  }

  /**
   * Starts unconstrained at Object, Object; later calls narrow the key and value types.
   */
  @SuppressWarnings("unchecked")
  public Builder<Object, Object> builder() {
    return new Builder<>();
  }

  public class Builder<K, V> {

    private Optional<VersionTracker> versionTracker;
    /**
     * When empty at build time a JsonKeyBucketer is created for the new tracker.
     */
    private Optional<KeyBucketer> bucketHasher;
    private Optional<PrefetchLoader<K, V>> prefetchLoader;

    public Builder() {
      versionTracker = Optional.empty();
      bucketHasher = Optional.empty();
      prefetchLoader = Optional.empty();
    }

    /**
     * Once set, build uses this tracker as is and ignores the spec's node path and bucket count.
     */
    public <K1 extends K, V1 extends V> Builder<K1, V1> withVersionTracker(VersionTracker versionTracker) {
      this.versionTracker = Optional.of(versionTracker);
      return self();
    }

    /**
     * Narrowing happens before the assignment so the loader's field type matches K1 and V1.
     */
    public <K1 extends K, V1 extends V> Builder<K1, V1> withPrefetchLoader(PrefetchLoader<K1, V1> prefetchLoader) {
      Builder<K1, V1> upcastThis = self();
      upcastThis.prefetchLoader = Optional.of(prefetchLoader);
      return upcastThis;
    }
    

    /**
     * Lets the caller build the delegate from this spec's GuavaCacheFactory, then continues as the
     * overload below.
     */
    public <K1 extends K, V1 extends V> VersionedCache<K1, V1> build(
        Function<GuavaCacheFactory, Cache<VersionedKey<K1>, V1>> cache) {
      return build(cache.apply(curatorFactory));
    }

    public <K1 extends K, V1 extends V> VersionedCache<K1, V1> build(Cache<VersionedKey<K1>, V1> cache) {
      VersionTracker versionChecker;
      if (versionTracker.isPresent()) {
        versionChecker = versionTracker.get();
      } else {
        // Each build without an explicit tracker creates a separate tracker from the factory.
        KeyBucketer bucketHasher = this.bucketHasher.orElseGet(JsonKeyBucketer::new);
        versionChecker = globalCacheFactory.create(bucketHasher, zkVersionsNode, numBuckets);
      }

      Builder<K1, V1> upcastThis = self();
      return new VersionedCache<K1, V1>(versionChecker, cache, upcastThis.prefetchLoader);
    }

    // Self-typed upcast so the builder can narrow its key and value types.
    @SuppressWarnings("unchecked")
    private <K1 extends K, V1 extends V> Builder<K1, V1> self() {
      // The cast only changes the static type; erasure means nothing is checked at runtime.
      return (Builder<K1, V1>) this;
    }
  }

}
