/*
 * Guice module that wires the content services. It installs a fixed set of other modules, binds
 * interfaces to implementations, and has provider methods that build the hub, settings and id
 * caches from config values, the memcached client and the hubs client. The builder is the only way
 * to skip the product-client or memcached module; the public no-argument constructor installs
 * both. The provider methods feed one another through Guice: provideHubLimits takes the HubIdCache
 * from provideLimitsFactory, and provideHubSettings takes the GenerationalQueryCache2 from
 * provideStampedeGuard.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;

import java.time.Duration;

import net.spy.memcached.MemcachedClientIF;

public class ContentGuiceModule extends AbstractGuiceModule {
  private final boolean skipMemcached;
  private final boolean skipDefaultModules;

  public ContentGuiceModule() {
    this(false, false);
  }

  private ContentGuiceModule(boolean skipMemcached, boolean skipDefaultModules) {
    this.skipMemcached = skipMemcached;
    this.skipDefaultModules = skipDefaultModules;
  }

  @Override
  protected void configure() {
    // Only ProductClientModule and MemcachedModule can be skipped; every other module is always
    // installed.
    if (!skipDefaultModules) {
      install(new ProductClientModule());
    }
    install(new HubSpotContentModule());
    install(new HttpClientModule());
    if (!skipMemcached) {
      install(new MemcachedModule());
    }
    install(new AutoAuthModule());
    install(new ApiModule());
    install(new GloballyInvalidatingCacheModule());
    install(new GatesModule());

    // The plain TimeZoneProvider2 binding gets the caching implementation as a singleton, while
    // the @UncachedTimeZone-qualified binding gets the hub implementation with no scope given
    // here.
    bind(TimeZoneProvider2.class).to(CachingTimeZoneProvider.class).in(Scopes.SINGLETON);
    bind(TimeZoneProvider2.class).annotatedWith(UncachedTimeZone.class).to(HubTimeZoneProvider.class);
    bind(ContentLookupService.class).to(SignupClient.class).in(Scopes.SINGLETON);
    bind(TrialStore.class).to(UpgradeTrialsClient.class).in(Scopes.SINGLETON);
    bind(RequestFactory.class).in(Scopes.SINGLETON);

    // Adds MemcachedStatsRecorder to the set of ConfigOverride listeners and creates it eagerly
    // when the injector is built rather than on first use.
    Multibinder.newSetBinder(binder(), ConfigOverride.class)
        .addBinding()
        .to(MemcachedStatsRecorder.class)
        .asEagerSingleton();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each without* call only turns a skip flag on and nothing turns it back off; build can be
   * called more than once to get modules with the same flags.
   */
  public static class Builder {
    private boolean skipMemcached = false;
    private boolean skipDefaultModules = false;

    private Builder() {
    }

    public Builder withoutMemcached() {
      skipMemcached = true;
      return this;
    }

    public Builder withoutDefaultModules() {
      skipDefaultModules = true;
      return this;
    }

    public ContentGuiceModule build() {
      return new ContentGuiceModule(skipMemcached, skipDefaultModules);
    }
  }

  @Provides
  @Singleton
  @Named("HubsClient HttpClient")
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("hubs").build();
  }

  @Provides
  @Singleton
  public SettingsStore provideHubSettings(
    ConfigSource env,
    HubsClient hubsClient,
    MemcachedClientIF memcachedClient,
    GenerationalQueryCache2 cache,
    MemcachedStatsRecorder statsRecorder,
    CacheFactory cacheBuilder
  ) {
    // Two cached fetchers are built on the same memcached client, one for per-hub settings and one
    // for hub ids, each backed by a fetcher over the hubs client.
    CachingFetcher.Builder settingCacheBuilder = HubCacheConfig.settingsBuilder(env, memcachedClient);
    settingCacheBuilder.setBackingFetcher(new SettingsFetcher(hubsClient));

    CachingFetcher.Builder all = HubCacheConfig.settingsHubIdsBuilder(env, memcachedClient);
    all.setBackingFetcher(new HubIdsFetcher(hubsClient));

    // Default expiry of one day in seconds, 86400; toIntExact would throw on int overflow, but
    // this value fits. The key settings.cache.expire-after-write overrides it.
    int ttl = Math.toIntExact(Duration.ofDays(1).getSeconds());

    return new HubSettingsManager(
        hubsClient,
        settingCacheBuilder.build(),
        all.build(),
        cache,
        statsRecorder,
        cacheBuilder,
        env.getIntValue("settings.cache.expire-after-write", ttl),
        env.getBooleanValue("settings.use-new-cache")
    );
  }

  @Provides
  @Singleton
  public ContentWriter provideEntryStore(
      HubsClient hubsClient,
      RequestFactory requestFactory) {
    return new HubConfigWriter(hubsClient, requestFactory);
  }

  @Provides
  @Singleton
  public HubService provideHubLimits(
      ConfigSource env,
      HubsClient hubsClient,
      RequestFactory requestFactory,
      MemcachedClientIF memcachedClient,
      HubIdCache limitsFactoryV2,
      MemcachedStatsRecorder statsRecorder,
      CacheFactory cacheBuilder,
      Injector injector
  ) {
    // The construction is passed as a lambda to InjectorProxies.wrap instead of being run here, so
    // the hub and id-to-hub fetchers are built only when that lambda runs.
    return InjectorProxies.wrap(HubService.class, injector, () -> {
      CachingFetcher.Builder hubCacheBuilder = HubCacheConfig.hubsBuilder(env, memcachedClient);
      hubCacheBuilder.setBackingFetcher(new HubLoader(hubsClient, requestFactory));

      CachingFetcher.Builder idToHubBuilder = HubCacheConfig.hubIdsBuilder(env, memcachedClient);
      idToHubBuilder.setBackingFetcher(new HubListLoader(hubsClient, requestFactory));

      // Same one-day default as the settings cache, overridable by hubs.cache.expire-after-write.
      int ttl = Math.toIntExact(Duration.ofDays(1).getSeconds());

      return new HubServiceImpl(
          hubsClient,
          requestFactory,
          hubCacheBuilder.build(),
          idToHubBuilder.build(),
          limitsFactoryV2,
          statsRecorder,
          cacheBuilder,
          env.getIntValue("hubs.cache.expire-after-write", ttl),
          env.getBooleanValue("hubs.use-v2-ids")
      );
    });
  }

  @Provides
  @Singleton
  public HubIdCache provideLimitsFactory(
      HubsClient hubsClient,
      RequestFactory requestFactory,
      CacheFactory cacheBuilder,
      HubGenerationProvider generationProvider
  ) {
    return HubIdCache.create(
        cacheBuilder,
        generationProvider,
        new IdsV2Loader(hubsClient, requestFactory)
    );
  }

  @Provides
  @Singleton
  public GenerationalQueryCache2 provideStampedeGuard(
      HubsClient hubsClient,
      RequestFactory requestFactory,
      CacheFactory cacheBuilder,
      GenerationService generationService,
      @Named("settings.cache.stampede-timeout-in-millis") Value2<Integer> stampedeTimeout
  ) {
    // The stampede timeout goes in as the Value2 holder itself rather than an int read now.
    return GenerationalQueryCache2.createWithExpiryMillis(
        cacheBuilder,
        generationService,
        new SettingsQueryFetcher(hubsClient, requestFactory),
        stampedeTimeout
    );
  }
}
