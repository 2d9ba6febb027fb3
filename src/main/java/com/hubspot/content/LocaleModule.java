/*
 * Wires the locale services, with useAlternate choosing the path. When it is set, the hub locale
 * service queries HubLocaleCache and user lookups go through LocaleRequestService, both built with
 * expiry and size limits. When it is unset, they use HubLocaleFetcher and UserHubLocaleResolver
 * directly. The providers form a chain: the fetcher feeds the hub cache and the service, the
 * service feeds the user resolver, and the resolver feeds the request service.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class LocaleModule extends ClassEqualityModule {

  private final boolean useAlternate;

  public LocaleModule(boolean useAlternate)
  {
    this.useAlternate = useAlternate;
  }

  @Override
  protected void configure()
  {
    install(new ContentGuiceModule());
    install(new ContentBindingsModule3());
    // Both interfaces resolve to the singletons made by the @Provides methods below, so the flag
    // decides what sits behind them.
    bind(HubLocaleClient.class).to(HubLocaleService.class).in(Singleton.class);
    bind(LocaleLookup.class).to(LocaleLookupClient.class).in(Singleton.class);
    // The hub locale fetcher takes its time zones from the provider that reads each hub's setting.
    bind(HubTimeZoneProvider.class).annotatedWith(PrimaryTimeZoneProvider.class).to(HubTimeZoneProvider.class);
  }

  @Provides
  @Singleton
  public LocaleLookupClient provideUserLocaleService(UserHubLocaleResolver userHubLocaleResolver, LocaleRequestService localeRequestService) {
    // With the flag set, user lookups go through the request service, which wraps the same
    // resolver with an expiry and a size limit.
    if (useAlternate) {
      return new LocaleLookupClient(localeRequestService);
    }

    return new LocaleLookupClient(userHubLocaleResolver);
  }

  @Provides
  @Singleton
  public HubLocaleService provideHubLocaleService(HubLocaleFetcher hubLocaleFetcher, HubLocaleCache hubLocaleCache) {
    // HubLocaleCache and HubLocaleFetcher both serve as the QueryableCache that HubLocaleService
    // queries, and the cache wraps that same fetcher.
    if (useAlternate) {
      return new HubLocaleService(hubLocaleCache);
    }

    return new HubLocaleService(hubLocaleFetcher);
  }

  @Provides
  @Singleton public LocaleRequestService provideUserLocaleCache(
    UserHubLocaleResolver userHubLocaleResolver,
    @Named("carmen.userhub.cache.expiry") LongDuration cacheExpiry,
    @Named("carmen.userhub.cache.maxsize") Value2<Integer> maxSize
  ) {
    // Expiry and maximum size come from the named user-hub cache settings.
    return new LocaleRequestService(
      userHubLocaleResolver, cacheExpiry, maxSize);
  }

  @Provides
  @Singleton
  public HubLocaleCache provideHubLocaleCache(
    HubLocaleFetcher hubLocaleFetcher,
    @Named("carmen.hub.cache.expiry") LongDuration cacheExpiry,
    @Named("carmen.hub.cache.maxsize") Value2<Integer> maxSize) {

    // Wraps the singleton fetcher with the hub cache's named expiry and size settings.
    return new HubLocaleCache(hubLocaleFetcher, cacheExpiry, maxSize);
  }

  @Provides
  @Singleton public UserHubLocaleResolver provideUserLocaleFetcher(
    HubLocaleService hubLocaleService,
    UserService userPermissionService,
    AuthClientAttributeFetcher attributeFetcher,
    LangRevampFlags langRevampFlags) {
    // The resolver depends on HubLocaleService, so user locales go through whichever hub path the
    // flag selected.
    return new UserHubLocaleResolver(
      hubLocaleService, userPermissionService, attributeFetcher, langRevampFlags);
  }

  @Provides
  @Singleton
  public HubLocaleFetcher provideHubLocaleFetcher(
    HubLimitsService hubLimitsService,
    TimezoneSettingsService timezoneSettingsService,
    @PrimaryTimeZoneProvider HubTimeZoneProvider timezoneService,
    GateCheckerProxy gateCheckerProxy,
    LangRevampFlags langRevampFlags) {

    // The timezone provider is the one bound under PrimaryTimeZoneProvider in configure.
    return new HubLocaleFetcher(hubLimitsService, timezoneSettingsService, timezoneService, gateCheckerProxy, langRevampFlags);
  }

  @Provides
  @Singleton
  public LangRevampFlags provideReleasedLanguages(
    ConfigSource configSource,
    GateCheckerProxy gateCheckerProxy) {
    // Released languages are read from the config string list "i18n.released.languages".
    return new LangRevampFlags(configSource.getStringList("i18n.released.languages"), gateCheckerProxy);
  }
}
