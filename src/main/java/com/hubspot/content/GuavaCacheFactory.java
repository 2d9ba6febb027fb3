/*
 * Fluent builders collect cache settings per namespace and hand themselves to a CacheRegistry,
 * which returns the actual cache. At build time each size, duration and reference setting is first
 * looked up in configuration under "guavacache.<namespace>.<setting>", falling back to the value
 * set on the builder. The result is turned into a Caffeine builder on a shared daemon executor.
 * After building, optional gauges are registered that read the cache's stats through a weak
 * reference.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.CacheLoader;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.seventeen.common.base.Ticker;
import com.google.seventeen.common.cache.Cache;
import com.google.seventeen.common.cache.CacheStats;
import com.google.seventeen.common.cache.LoadingCache;
import com.google.seventeen.common.cache.RemovalListener;
import com.google.seventeen.common.cache.Weigher;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Gauge;
import com.yammer.metrics.core.MetricName;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Factory for namespaced caches backed by Caffeine. Builder settings can be overridden per
 * namespace through configuration, and cache statistics can be registered as metrics.
 */
public class GuavaCacheFactory {
  /**
   * One static daemon executor is passed to every Caffeine builder, so all caches share it for
   * asynchronous work such as refreshes.
   */
  private static final ExecutorService ASYNC_EXECUTOR =
    ExecutorBuilders.daemonBuilder("guavacachefactory-async")
      .buildExecutorService();

  /**
   * Serves as the first segment of configuration keys and as the group of registered Yammer
   * metrics.
   */
  private static final String METRIC_GROUP = "guavacache";

  private final ConfigSource configService;
  /**
   * The build methods pass the builder itself to this registry. The package-private buildCache and
   * buildLoadingCache turn the builder's state into a Caffeine-backed cache.
   */
  private final CacheRegistry invalidatingCacheFactory;
  private final HubMetricsRegistry metricRegistry;

  @Inject
  public GuavaCacheFactory(ConfigSource configService,
                           CacheRegistry invalidatingCacheFactory,
                           HubMetricsRegistry metricRegistry) {
    this.configService = configService;
    this.invalidatingCacheFactory = invalidatingCacheFactory;
    this.metricRegistry = metricRegistry;
  }

  /**
   * Starts untyped. The setters narrow K and V through unchecked casts on the same instance.
   */
  public CacheBuilder2<Object, Object> newBuilder(String namespace) {
    return new CacheBuilder2<>(namespace);
  }

  /**
   * A mutable, single-use builder. Setters only record values, and nothing is applied to Caffeine
   * until buildCaffeine runs. Once a build method sets built, further setter calls fail
   * checkNotBuilt with IllegalStateException.
   */
  public class CacheBuilder2<K, V> {

    private final String namespace;
    private boolean yammerMetricsEnabled = false;
    private boolean metricsRegistryEnabled = false;
    private boolean statsRecording = false;
    private boolean statsEnabled = false;
    private boolean built = false;

    /**
     * Durations are held in milliseconds, the same unit DURATION_PARSER produces for configured
     * values, so both sources feed buildCaffeine alike.
     */
    private Optional<Long> expireAfterAccessDuration = Optional.empty();
    private Optional<Long> expireAfterWriteDuration = Optional.empty();
    private Optional<Integer> initialCapacityValue = Optional.empty();
    private Optional<Long> maximumSizeValue = Optional.empty();
    private Optional<Long> maximumWeightValue = Optional.empty();
    private Optional<Long> refreshAfterWriteDuration = Optional.empty();
    /**
     * The reference-strength flags start as Optional.of(false) rather than empty, so without
     * configuration they resolve to false.
     */
    private Optional<Boolean> softValuesEnabled = Optional.of(false);
    private Optional<Boolean> weakKeysEnabled = Optional.of(false);
    private Optional<Boolean> weakValuesEnabled = Optional.of(false);

    private Optional<CacheLoader<? super K, V>> loader = Optional.empty();
    private Optional<Weigher<? super K, ? super V>> weigherValue = Optional.empty();
    private Optional<RemovalListener<? super K, ? super V>> removalListenerValue = Optional.empty();
    private Optional<Ticker> tickerValue = Optional.empty();

    public CacheBuilder2(String namespace) {
      this.namespace = namespace;
    }

    /**
     * The value is not stored. Only the not-built check runs and the type narrows.
     */
    @Deprecated
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> concurrencyLevel(int concurrencyLevel) {
      checkNotBuilt();
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> expireAfterAccess(long duration, TimeUnit unit) {
      checkNotBuilt();
      // For example, expireAfterAccess(2, TimeUnit.MINUTES) stores 120000.
      this.expireAfterAccessDuration = Optional.of(unit.toMillis(duration));
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> expireAfterWrite(long duration, TimeUnit unit) {
      checkNotBuilt();
      this.expireAfterWriteDuration = Optional.of(unit.toMillis(duration));
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> initialCapacity(int initialCapacity) {
      checkNotBuilt();
      this.initialCapacityValue = Optional.of(initialCapacity);
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> maximumSize(long maximumSize) {
      checkNotBuilt();
      this.maximumSizeValue = Optional.of(maximumSize);
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> maximumWeight(long maximumWeight) {
      checkNotBuilt();
      this.maximumWeightValue = Optional.of(maximumWeight);
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> refreshAfterWrite(long duration, TimeUnit unit) {
      checkNotBuilt();
      this.refreshAfterWriteDuration = Optional.of(unit.toMillis(duration));
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> softValues() {
      checkNotBuilt();
      this.softValuesEnabled = Optional.of(true);
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> weakKeys() {
      checkNotBuilt();
      this.weakKeysEnabled = Optional.of(true);
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> weakValues() {
      checkNotBuilt();
      this.weakValuesEnabled = Optional.of(true);
      return self();
    }

    /**
     * The field is set through the narrowed self so a weigher typed on K1 and V1 fits the field's
     * wildcard bounds. removalListener does the same.
     */
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> weigher(Weigher<? super K1, ? super V1> weigher) {
      checkNotBuilt();
      CacheBuilder2<K1, V1> self = self();
      self.weigherValue = Optional.of(weigher);
      return self;
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> removalListener(
      RemovalListener<? super K1, ? super V1> removalListener) {
      checkNotBuilt();
      CacheBuilder2<K1, V1> self = self();
      self.removalListenerValue = Optional.of(removalListener);
      return self;
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> guavaTicker(Ticker ticker) {
      checkNotBuilt();
      tickerValue = Optional.of(ticker);
      return self();
    }

    /**
     * Adapts a Guava base Ticker to the ticker type the builder stores by delegating read().
     * buildCaffeine then adapts it again to Caffeine's ticker.
     */
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> guavaTicker(com.google.common.base.Ticker ticker) {
      return guavaTicker(new Ticker() {
        @Override
        public long read() {
          return ticker.read();
        }
      });
    }

    /**
     * The cast is unchecked but sound at runtime, because generics are erased and the same
     * instance is returned.
     */
    @SuppressWarnings("unchecked")
    private <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> self() {
      return (CacheBuilder2<K1, V1>) this;
    }

    /**
     * Adds miss count, hit count and size gauges to the injected HubMetricsRegistry. Like
     * registerYammerMetrics and recordStats, it also turns on Caffeine stats recording in
     * buildCaffeine.
     */
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> registerMetrics() {
      checkNotBuilt();
      metricsRegistryEnabled = true;
      return self();
    }

    /**
     * Registers thirteen gauges in the Yammer default registry, named guavacache / namespace /
     * stat.
     */
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> registerYammerMetrics() {
      checkNotBuilt();
      yammerMetricsEnabled = true;
      return self();
    }

    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> recordStats() {
      checkNotBuilt();
      statsRecording = true;
      return self();
    }

    /**
     * Only exposed through isStatsEnabled. It does not by itself turn on Caffeine stats recording,
     * which buildCaffeine enables only for the three flags above.
     */
    public <K1 extends K, V1 extends V> CacheBuilder2<K1, V1> enableStats() {
      checkNotBuilt();
      statsEnabled = true;
      return self();
    }

    private void checkNotBuilt() {
      Preconditions.checkState(!built, "Cannot set on the builder after it's built.");
    }

    public <K1 extends K, V1 extends V> Cache<K1, V1> build() {
      // Marked built before the registry is called, so the builder cannot be changed while or
      // after the cache is made.
      built = true;
      @SuppressWarnings({ "rawtypes", "unchecked" })
      Cache<K1, V1> cache = invalidatingCacheFactory.newCache((CacheBuilder2) this);
      return registerCacheGauges(cache);
    }

    /**
     * Wraps a Guava-style loader as a Caffeine loader. loadAll copies the bulk result into a new
     * HashMap and casts its keys to K1. reload blocks on the returned future with get(), so an
     * exception thrown from it propagates from reload.
     */
    public <K1 extends K, V1 extends V> LoadingCache<K1, V1> build(
      final com.google.seventeen.common.cache.CacheLoader<? super K1, V1> loader) {

      return buildLoading(new CacheLoader<K1, V1>() {

        @Override
        public V1 load(@Nonnull K1 key) throws Exception {
          return loader.load(key);
        }

        @Nonnull
        @SuppressWarnings("unchecked")
        public Map<K1, V1> loadAll(@Nonnull Iterable<? extends K1> keys) throws Exception {
          Map<K1, V1> map = new HashMap<>();
          for (Map.Entry<?, V1> entry : loader.loadAll(keys).entrySet()) {
            map.put((K1) entry.getKey(), entry.getValue());
          }
          return map;
        }

        public V1 reload(@Nonnull K1 key, @Nonnull V1 oldValue) throws Exception {
          return loader.reload(key, oldValue).get();
        }
      });
    }

    public <K1 extends K, V1 extends V> LoadingCache<K1, V1> buildLoading(
      CacheLoader<? super K1, V1> loader) {
      built = true;
      CacheBuilder2<K1,V1> self = self();
      // The loader is stored before the registry call, because buildLoadingCache reads it.
      self.loader = Optional.of(loader);

      @SuppressWarnings( { "rawtypes", "unchecked" })
      LoadingCache<K1, V1> cache = invalidatingCacheFactory.newLoadingCache((CacheBuilder2) self);

      return registerCacheGauges(cache);
    }

    /**
     * Only single-key loading is defined here. Bulk loads use whatever Caffeine's CacheLoader
     * default provides.
     */
    public <K1 extends K, V1 extends V> LoadingCache<K1, V1> buildWithFunction(
      Function<? super K1, V1> loader) {
      built = true;
      CacheBuilder2<K1,V1> self = self();
      self.loader = Optional.of((CacheLoader<K1, V1>) loader::apply);

      @SuppressWarnings({ "rawtypes", "unchecked" })
      LoadingCache<K1, V1> cache = invalidatingCacheFactory.newLoadingCache((CacheBuilder2) self);
      return registerCacheGauges(cache);
    }

    /**
     * Single-key misses go to loader, and bulk loads go to bulkLoader unchanged.
     */
    public <K1 extends K, V1 extends V> LoadingCache<K1, V1> buildWithBulkLoader(
      Function<? super K1, V1> loader,
      Function<Iterable<? extends K1>, Map<K1, V1>> bulkLoader) {
      built = true;
      CacheBuilder2<K1,V1> self = self();
      self.loader = Optional.of(new CacheLoader<K1, V1>() {
        @Override
        public V1 load(K1 key) throws Exception {
          return loader.apply(key);
        }

        public Map<K1, V1> loadAll(Iterable<? extends K1> keys) throws Exception {
          return bulkLoader.apply(keys);
        }
      });

      @SuppressWarnings( { "rawtypes", "unchecked" })
      LoadingCache<K1, V1> cache = invalidatingCacheFactory.newLoadingCache((CacheBuilder2) self);

      return registerCacheGauges(cache);
    }

    /**
     * For example, namespace "pages" gives "guavacache.pages.".
     */
    String namespacePrefix() {
      return GuavaCacheFactory.METRIC_GROUP + "." + namespace + ".";
    }

    @SuppressWarnings("unchecked")
    Cache<K, V> buildCache() {
      Caffeine<Object, Object> caffeine = buildCaffeine();
      Cache<K, V> cache = (Cache<K, V>)CaffeineCaches.newCache(caffeine);

      return cache;
    }

    /**
     * loader.get() throws NoSuchElementException if no loader was set. Only the loading build
     * methods set one before the registry is called.
     */
    LoadingCache<K, V> buildLoadingCache() {
      Caffeine<Object, Object> caffeine = buildCaffeine();
      LoadingCache<K, V> cache = CaffeineCaches.newLoadingCache(caffeine, loader.get());

      return cache;
    }

    boolean isStatsEnabled() {
      return statsEnabled;
    }

    /**
     * Each resolveSetting call lets configuration override the builder. Weigher, removal listener
     * and ticker come only from the builder, because they are objects with no config form.
     */
    private Caffeine<Object, Object> buildCaffeine() {
      Caffeine<Object, Object> builder = Caffeine.newBuilder()
                                                 .executor(ASYNC_EXECUTOR);

      resolveSetting("maximumSize", maximumSizeValue, ValueParsers.LONG_PARSER)
        .ifPresent(builder::maximumSize);
      resolveSetting("maximumWeight", maximumWeightValue, ValueParsers.LONG_PARSER)
        .ifPresent(builder::maximumWeight);
      resolveSetting("initialCapacity", initialCapacityValue, ValueParsers.INT_PARSER)
        .ifPresent(builder::initialCapacity);

      resolveSetting("expireAfterWrite", expireAfterWriteDuration, DURATION_PARSER)
        .ifPresent(duration -> builder.expireAfterWrite(duration, TimeUnit.MILLISECONDS));
      resolveSetting("expireAfterAccess", expireAfterAccessDuration, DURATION_PARSER)
        .ifPresent(duration -> builder.expireAfterAccess(duration, TimeUnit.MILLISECONDS));
      resolveSetting("refreshAfterWrite", refreshAfterWriteDuration, DURATION_PARSER)
        .ifPresent(duration -> builder.refreshAfterWrite(duration, TimeUnit.MILLISECONDS));

      weigherValue.ifPresent(weigher -> builder.weigher(weigher::weigh));
      removalListenerValue.ifPresent(removalListener -> builder.removalListener(RemovalListeners.adapt(removalListener)));
      tickerValue.ifPresent(ticker -> builder.ticker(ticker::read));

      // The configured value wins even when it is "false". A config value of false can therefore
      // turn off softValues() called on the builder, and the same holds for weak keys and values.
      if(resolveSetting("softValues", softValuesEnabled, ValueParsers.BOOLEAN_PARSER).orElse(false)) {
        builder.softValues();
      }

      if(resolveSetting("weakKeys", weakKeysEnabled, ValueParsers.BOOLEAN_PARSER).orElse(false)) {
        builder.weakKeys();
      }

      if(resolveSetting("weakValues", weakValuesEnabled, ValueParsers.BOOLEAN_PARSER).orElse(false)) {
        builder.weakValues();
      }

      // Stats gauges read CacheStats, which Caffeine only records when recordStats is set, so any
      // gauge-registering flag turns it on.
      if (yammerMetricsEnabled || metricsRegistryEnabled || statsRecording) {
        builder.recordStats();
      }
      return builder;
    }

    /**
     * The metric name is group "guavacache", type namespace, and the given name.
     */
    private <N extends Number> void registerGauge(String name, Gauge<N> gauge) {
      Metrics
        .defaultRegistry()
        .newGauge(new MetricName(GuavaCacheFactory.METRIC_GROUP, namespace, name), gauge);
    }

    /**
     * Gauges hold only a weak reference, so registration does not keep the cache reachable. After
     * the cache is collected, each gauge reports null.
     */
    private <T extends Cache<?, ?>> T registerCacheGauges(T cache) {
      WeakReference<Cache<?,?>> ref = new WeakReference<>(cache);

      if (yammerMetricsEnabled) {
        registerGauge("averageLoadPenalty", new CacheGauges.AverageLoadPenaltyGauge(ref));
        registerGauge("evictionCount", new CacheGauges.EvictionCountGauge(ref));
        registerGauge("hitCount", new CacheGauges.HitCountGauge(ref));
        registerGauge("hitRate", new CacheGauges.HitRateGauge(ref));
        registerGauge("loadCount", new CacheGauges.LoadCountGauge(ref));
        registerGauge("loadExceptionCount", new CacheGauges.LoadExceptionCountGauge(ref));
        registerGauge("loadExceptionRate", new CacheGauges.LoadExceptionRateGauge(ref));
        registerGauge("loadSuccessCount", new CacheGauges.LoadSuccessCountGauge(ref));
        registerGauge("missCount", new CacheGauges.MissCountGauge(ref));
        registerGauge("missRate", new CacheGauges.MissRateGauge(ref));
        registerGauge("requestCount", new CacheGauges.RequestCountGauge(ref));
        registerGauge("totalLoadTime", new CacheGauges.TotalLoadTimeGauge(ref));
        registerGauge("size", new CacheGauges.SizeGauge(ref));
      }

      if (metricsRegistryEnabled) {
        // These names are space-separated, for example "guavacache pages hitCount", unlike the
        // dotted Yammer names.
        metricRegistry.addGauge("guavacache " + namespace + " missCount", new CacheGauges.MissCountGauge(ref));
        metricRegistry.addGauge("guavacache " + namespace + " hitCount", new CacheGauges.HitCountGauge(ref));
        metricRegistry.addGauge("guavacache " + namespace + " size", new CacheGauges.SizeGauge(ref));
      }

      return cache;
    }

    // Looks up "guavacache.<namespace>.<setting>" in the configuration, falling back to the builder's value.
    private <T> Optional<T> resolveSetting(String setting, Optional<T> defaultValue, Function<String, T> parser) {
      // For example, setting "maximumSize" in namespace "pages" looks up
      // "guavacache.pages.maximumSize". A configured "500" is parsed to 500L, and when nothing is
      // configured the builder's Optional is returned unchanged.
      String property = namespacePrefix() + setting;
      com.google.common.base.Optional<T> value = configService.lookup(new String[]{property}, parser);
      // Converts between Guava and java.util Optionals, because the config lookup uses Guava's
      // type.
      return OptionalConverter.toJavaOptional(value.or(OptionalConverter.fromJavaOptional(defaultValue)));
    }
  }

  /**
   * Parses configured durations as Dropwizard Duration strings in milliseconds, so "5 minutes"
   * becomes 300000. A null input yields null.
   */
  private static final Function<String, Long> DURATION_PARSER = (d) -> parseDuration(d);
  private static Long parseDuration(String duration) {
    if (duration == null) { return null; }
    return com.yammer.dropwizard.util.Duration.parse(duration).toMilliseconds();
  }

  /**
   * Reads a fresh CacheStats snapshot on every value() call. Subclasses pick one field of it.
   */
  abstract static class CacheStatGauge<N extends Number> extends Gauge<N> {
    private final WeakReference<Cache<?,?>> cacheRef;

    protected CacheStatGauge(WeakReference<Cache<?, ?>> cacheRef) {
      this.cacheRef = cacheRef;
    }

    protected abstract N readStat(CacheStats stat);

    @Override
    public N value() {
      Cache<?, ?> cache = cacheRef.get();

      return cache == null ? null : readStat(cache.stats());
    }
  }

  /**
   * Each gauge maps to one CacheStats accessor. The constructors are private, so only
   * GuavaCacheFactory code creates them.
   */
  static class CacheGauges {
    private CacheGauges() { }

    static class AverageLoadPenaltyGauge extends CacheStatGauge<Double> {
      private AverageLoadPenaltyGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Double averageLoadPenalty(CacheStats stats) { return stats.averageLoadPenalty(); }

      @Override
      protected Double readStat(CacheStats stat) {
        return averageLoadPenalty(stat);
      }
    }

    static class EvictionCountGauge extends CacheStatGauge<Long> {
      private EvictionCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long evictionCount(CacheStats stats) { return stats.evictionCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return evictionCount(stat);
      }
    }

    static class HitCountGauge extends CacheStatGauge<Long> {
      private HitCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long hitCount(CacheStats stats) { return stats.hitCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return hitCount(stat);
      }
    }

    static class HitRateGauge extends CacheStatGauge<Double> {
      private HitRateGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Double hitRate(CacheStats stats) { return stats.hitRate(); }

      @Override
      protected Double readStat(CacheStats stat) {
        return hitRate(stat);
      }
    }

    static class LoadCountGauge extends CacheStatGauge<Long> {
      private LoadCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long loadCount(CacheStats stats) { return stats.loadCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return loadCount(stat);
      }
    }

    static class LoadExceptionCountGauge extends CacheStatGauge<Long> {
      private LoadExceptionCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long loadExceptionCount(CacheStats stats) { return stats.loadExceptionCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return loadExceptionCount(stat);
      }
    }

    static class LoadSuccessCountGauge extends CacheStatGauge<Long> {
      private LoadSuccessCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long loadSuccessCount(CacheStats stats) { return stats.loadSuccessCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return loadSuccessCount(stat);
      }
    }

    static class LoadExceptionRateGauge extends CacheStatGauge<Double> {
      private LoadExceptionRateGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Double loadExceptionRate(CacheStats stats) { return stats.loadExceptionRate(); }

      @Override
      protected Double readStat(CacheStats stat) {
        return loadExceptionRate(stat);
      }
    }

    static class MissCountGauge extends CacheStatGauge<Long> {
      private MissCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long missCount(CacheStats stats) { return stats.missCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return missCount(stat);
      }
    }

    static class MissRateGauge extends CacheStatGauge<Double> {
      private MissRateGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Double missRate(CacheStats stats) { return stats.missRate(); }

      @Override
      protected Double readStat(CacheStats stat) {
        return missRate(stat);
      }
    }

    static class RequestCountGauge extends CacheStatGauge<Long> {
      private RequestCountGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long requestCount(CacheStats stats) { return stats.requestCount(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return requestCount(stat);
      }
    }

    static class TotalLoadTimeGauge extends CacheStatGauge<Long> {
      private TotalLoadTimeGauge(WeakReference<Cache<?, ?>> cacheRef) {
        super(cacheRef);
      }

      protected Long totalLoadTime(CacheStats stats) { return stats.totalLoadTime(); }

      @Override
      protected Long readStat(CacheStats stat) {
        return totalLoadTime(stat);
      }
    }

    /**
     * Reads cache.size() rather than CacheStats, so it reports entries even when stats recording
     * is off.
     */
    static class SizeGauge extends Gauge<Long> {
      private final WeakReference<Cache<?, ?>> cacheRef;

      private SizeGauge(WeakReference<Cache<?, ?>> cacheRef) {
        this.cacheRef = cacheRef;
      }

      @Override
      public Long value() {
        Cache<?, ?> cache = cacheRef.get();
        return cache == null ? null : cache.size();
      }
    }
  }
}
