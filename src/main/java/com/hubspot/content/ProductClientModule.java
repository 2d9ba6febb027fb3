/*
 * Guice module that wires the product API client and the services built on it. configure runs the
 * parent module's bindings, installs the supporting modules and binds ProductApiClient as a
 * singleton. For each catalogue type it provides two singletons. One is a @ProductCacheBinding
 * ValueSource that wraps a fetch task over the shared client in a remote cache. The other is a
 * service built from that client and a @ProductStoreBinding loader. It also provides the
 * @ProductHttp HTTP clients, a legacy API client and an unscoped ImmutableInventory.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class ProductClientModule extends ProductCacheModule {
  private static final String clientName = "productclient";
  private static final String basePath = "product";

  /**
   * With no argument, caching is disabled.
   */
  public ProductClientModule() {
    this(false);
  }

  public ProductClientModule(boolean cacheEnabled) {
    // The first argument to the parent is always false. Only the second one follows the caller's
    // cacheEnabled.
    super(false, cacheEnabled);
  }

  @Override
  protected void configure() {
    // Runs first so that the parent's bindings are in place alongside the modules installed below.
    super.configure();
    install(new MemcachedModule());
    install(new HubSpotContentModule());
    install(new HttpClientModule());
    install(new AutoAuthModule());
    install(new ApiModule());
    bind(ProductApiClient.class).in(Scopes.SINGLETON);
  }

  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<ScopeProtos.FeatureFlagRef> provideSchemaCache(
    CacheFactory3<ScopeProtos.FeatureFlagRef> cacheFactory,
    ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new ScopesTask(productApiClient));
  }


  @Provides
  @Singleton
  public ScopeStore3 provideSchemaService(
      @ProductStoreBinding FlagCacheFactory flagCacheFactory,
      final ProductApiClient productApiClient
  ) {
    return new ScopeService(productApiClient, flagCacheFactory);
  }

  /**
   * Remote-cached ValueSource over a LimitFetcher for the LimitList.
   */
  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<FeatureSchema.LimitList> provideEventCache(
    CacheFactory3<FeatureSchema.LimitList> cacheFactory,
    ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new LimitFetcher(productApiClient));
  }

  @Provides
  @Singleton
  public LimitService provideEventService(
      @ProductStoreBinding LimitSetProvider limitSetProvider,
      final ProductApiClient productApiClient
  ){
    return new LimitClient(productApiClient, limitSetProvider);
  }

  /**
   * Remote-cached ValueSource over a FamilyFetcher for the FamilyList.
   */
  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<FamilyMessages.FamilyList> provideWidgetCache(
      CacheFactory3<FamilyMessages.FamilyList> cacheFactory,
      ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new FamilyFetcher(productApiClient));
  }

  @Provides
  @Singleton
  public FamilyService provideWidgetService(
      @ProductStoreBinding FamilyCacheLoader familyCacheLoader,
      final ProductApiClient productApiClient
  ) {
    return new FamilyClient(productApiClient, familyCacheLoader);
  }

  /**
   * Remote-cached ValueSource over a ProductsTask for the ProductList.
   */
  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<ProductProtos.ProductList> provideAddonCache(
      CacheFactory3<ProductProtos.ProductList> cacheFactory,
      ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new ProductsTask(productApiClient));
  }

  @Provides
  @Singleton
  public ProductCatalogDao provideAddonTypeService(
    @ProductStoreBinding ProductCatalogLoader productCatalogLoader,
    final ProductApiClient productApiClient
  ) {
    return new ProductClient(productApiClient, productCatalogLoader);
  }

  /**
   * Remote-cached ValueSource over a FactionFetcher for the FactionList.
   */
  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<FactionMessages.FactionList> provideLinkCache(
      CacheFactory3<FactionMessages.FactionList> cacheFactory,
      ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new FactionFetcher(productApiClient));
  }

  @Provides
  @Singleton
  public FactionService provideLinkService(
    @ProductStoreBinding FactionCacheLoader factionCacheLoader,
    final ProductApiClient productApiClient
  ) {
    return new FactionClient(productApiClient, factionCacheLoader);
  }

  /**
   * The AddonList source wraps AddonsLoader, so each remote-cache miss ends in GET "addons".
   */
  @Provides
  @Singleton
  @ProductCacheBinding
  public ValueSource<AddonProtos.AddonList> provideScopeCache(
      CacheFactory3<AddonProtos.AddonList> cacheFactory,
      ProductApiClient productApiClient
  ) {
    return cacheFactory.wrapWithRemoteCache(new AddonsLoader(productApiClient));
  }

  /**
   * AddonService reads through this ScopedFactionCacheLoader and invalidates it after each write.
   */
  @Provides
  @Singleton
  public AddonRepository provideScopeService(
      @ProductStoreBinding ScopedFactionCacheLoader scopedFactionCacheLoader,
      final ProductApiClient productApiClient
  ) {
    return new AddonService(productApiClient, scopedFactionCacheLoader);
  }

  /**
   * Both settings are read once with get() here. Because the client is a singleton, it keeps the
   * values it had when it was created.
   */
  @Provides
  @Singleton
  @ProductHttp
  public LegacyApiClient provideApiConfig(
    @Named("hubapi.url") Value2<String> hubapiUrlSetting,
    @Named("hubspot.product.api.basePath") Value2<String> basePathSetting,
    @ProductHttp HttpClient2 productHttpClient,
    @ProductHttp NioHttpClient productNioHttpClient
  ) {
    return new LegacyApiClient(productHttpClient, productNioHttpClient, basePath, hubapiUrlSetting.get(), basePathSetting.get()
    );
  }

  /**
   * Named by clientName, the same name the NIO client below uses.
   */
  @Provides
  @Singleton
  @ProductHttp
  public HttpClient2 provideClientBuilder() {
    return HttpClient2.builder(clientName)
        .setDisplayName("Product Client")
        .build();
  }


  @Provides
  @Singleton
  @ProductHttp
  public NioHttpClient provideClientMeta() {
    return NioHttpClient.newBuilder(clientName)
        .setNamespace("Product Client")
        .build();
  }

  /**
   * Has no scope annotation, so getInventory is called again for each injection.
   */
  @Provides
  public ImmutableInventory provideProductApi(InventoryCache inventoryCache) {
    return inventoryCache.getInventory();
  }
}
