/*
 * Guice module that installs the HTTP, content, auth, memcached and API modules and provides user,
 * token, attribute, realm, role and audit services as singletons. Most providers build a
 * CachingFetcher chain from a factory given config and the memcached client, set a fetcher that
 * calls the API through ApiClient2 as its backing source, and set setWriteToCache and
 * setMapQueryFirst to false. Bindings marked QualifierBeta or QualifierAlpha add an extra
 * in-memory or size-limited layer over the chain, while unqualified bindings use the chain alone.
 * Each provider needing a chain builds a new one, so qualified and unqualified bindings share no
 * chain instances.
 */
package com.hubspot.content;

import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

import net.spy.memcached.MemcachedClientIF;

public class ContentBindingsModule3 extends AbstractGuiceModule {
  /**
   * Name given to both the blocking and the non-blocking HTTP client bound under QualifierGamma.
   */
  private static final String usersClientName = "usersclient";
  /**
   * Base path passed to LegacyApiClient alongside the configured hub API URL and path.
   */
  private static final String usersBasePath = "users";
  /**
   * Config key whose duration provideRoles passes as the timeout of the refreshing role holder.
   */
  public static String rolesExpiryKey = "roles.memory.expiry.millis";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new ContentModule());
    install(new AutoAuthModule());
    install(new MemcachedModule());
    install(new ApiModule());
  }

  /**
   * Chain for API-key lookups backed by HapikeyFetcher; both the plain and the QualifierBeta
   * API-key providers call this and each gets its own instance.
   */
  private QueryableCache<ApiKeyProtos.ApiKeyResult, ApiKeyProtos.ApiKeyQuery>
  createUserCache(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder builder = ApiKeyCacheFactory.buildCacheChain(configSource, memcachedClient);
    builder.setBackingFetcher(new HapikeyFetcher(apiClient2));
    builder.setWriteToCache(false);
    builder.setMapQueryFirst(false);
    return builder.build();
  }

  @QualifierBeta
  @Provides
  @Singleton
  public ApiKeyService provideCachedUsers(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    // Beta variant: the chain is wrapped by ApiKeyCacheFactory.withMemoryCache before being handed
    // to HapikeyClient, whereas provideUsers passes it unwrapped.
    return new HapikeyClient(apiClient2, ApiKeyCacheFactory.withMemoryCache(configSource, createUserCache(configSource, apiClient2, memcachedClient)), new HapikeyEventFetcher(apiClient2));
  }

  @QualifierBeta
  @Provides
  @Singleton
  public KeysAuditLogger provideUserCacheWrapper(ConfigSource configSource, @QualifierBeta ApiKeyService apiKeys) {
    // Takes the Beta API-key service rather than the plain one, so the logger wraps the
    // memory-wrapped chain.
    return new KeysAuditLogger(configSource, apiKeys);
  }

  @Provides
  @Singleton
  public ApiKeyService provideUsers(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    return new HapikeyClient(apiClient2, createUserCache(configSource, apiClient2, memcachedClient), new HapikeyEventFetcher(apiClient2));
  }

  /**
   * Token chain backed by TokenFetcher, built afresh for each token provider.
   */
  private QueryableCache<AccessTokenProtos2.TokenResponseProto, AccessTokenProtos2.TokenRequestProto> createPermissionCache(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder builder = TokenCacheConfig.createTokenCache(configSource, memcachedClient);
    builder.setBackingFetcher(new TokenFetcher(apiClient2));
    builder.setWriteToCache(false);
    builder.setMapQueryFirst(false);
    return builder.build();
  }

  @QualifierBeta
  @Provides
  @Singleton
  public TokenLookup2 providePermissionsCached(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    // Beta variant adds createSizeLimitedCache over the chain; providePermissions below passes the
    // chain directly.
    return new TokenClient(apiClient2, TokenCacheConfig.createSizeLimitedCache(configSource, createPermissionCache(configSource, apiClient2, memcachedClient)));
  }

  @QualifierBeta
  @Provides
  @Singleton
  public TokenService providePermissionsWrapper(ConfigSource configSource, @QualifierBeta TokenLookup2 tokens) {
    // Takes the Beta lookup, so TokenService reads through the size-limited layer.
    return new TokenService(configSource, tokens);
  }

  @Provides
  @Singleton
  public TokenLookup2 providePermissions(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    return new TokenClient(apiClient2, createPermissionCache(configSource, apiClient2, memcachedClient));
  }

  @Provides
  @Singleton
  public UserStore providePermissionApi(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {

    // UserClient gets three separate chains, one each for user records, user ids and the email
    // lookup, each with its own config from CacheFactory4 and its own API fetcher.
    CachingFetcher.Builder userCache = CacheFactory4.userCacheConfig(configSource, memcachedClient);
    userCache.setBackingFetcher(new UsersFetcher(apiClient2));
    userCache.setWriteToCache(false);
    userCache.setMapQueryFirst(false);

    CachingFetcher.Builder idCache = CacheFactory4.idCacheConfig(configSource, memcachedClient);
    idCache.setBackingFetcher(new UserIdsFetcher(apiClient2));
    idCache.setWriteToCache(false);
    idCache.setMapQueryFirst(false);

    CachingFetcher.Builder emailCache = CacheFactory4.emailCacheConfig(configSource, memcachedClient);
    emailCache.setBackingFetcher(new UserEmailsFetcher(apiClient2));
    emailCache.setWriteToCache(false);
    emailCache.setMapQueryFirst(false);

    return new UserClient(
      apiClient2,
      userCache.build(),
      idCache.build(),
      emailCache.build());
  }

  @Provides
  @Singleton
  public LoginAuditQuery provideLoginAuditQuery(ScopeApiClient scopeApiClientImpl) {
    // Binds LoginAuditQuery to the ScopeApiClient instance Guice creates, which itself uses the
    // QualifierGamma LegacyApiClient.
    return scopeApiClientImpl;
  }

  @Provides
  @Singleton
  public RoleStore2 provideRealms(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {

    // RealmClient gets two chains, one backed by RealmIdFetcher and one by RealmFetcher.
    CachingFetcher.Builder hubCache = RoleCaches.hubCache(configSource, memcachedClient);
    hubCache.setBackingFetcher(new RealmIdFetcher(apiClient2));
    hubCache.setWriteToCache(false);
    hubCache.setMapQueryFirst(false);

    CachingFetcher.Builder realmCache = RoleCaches.realmCache(configSource, memcachedClient);
    realmCache.setBackingFetcher(new RealmFetcher(apiClient2));
    realmCache.setWriteToCache(false);
    realmCache.setMapQueryFirst(false);

    return new RealmClient(
      apiClient2,
      hubCache.build(),
      realmCache.build());
  }

  private QueryableCache<AttributeProtos.AttributeResponse, AttributeProtos.AttributeQuery> createAttributeCache(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder builder = AttributeCaches.attributeCache(configSource, memcachedClient);
    builder.setBackingFetcher(new AttributeFetcher(apiClient2));
    builder.setWriteToCache(false);
    builder.setMapQueryFirst(false);
    return builder.build();
  }

  private QueryableCache<AttributeProtos.AttributeIdsResponse, AttributeProtos.AttributeQuery> createAttributeIdCache(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    CachingFetcher.Builder builder = AttributeCaches.attributeIdsCache(configSource, memcachedClient);
    builder.setBackingFetcher(new AttributeIdFetcher(apiClient2));
    builder.setWriteToCache(false);
    builder.setMapQueryFirst(false);
    return builder.build();
  }

  @QualifierAlpha
  @Provides
  @Singleton
  public AttributeService2 provideAttributes(Injector injector, ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    // Alpha variant: both attribute chains are wrapped by the memoryBounded helpers;
    // provideAttributesUncached passes them bare.
    return new AttributeService(
      apiClient2,
      AttributeCaches.memoryBoundedAttributes(configSource, createAttributeCache(configSource, apiClient2, memcachedClient)),
      AttributeCaches.memoryBoundedAttributeIds(configSource, createAttributeIdCache(configSource, apiClient2, memcachedClient)));
  }

  @QualifierAlpha
  @Provides
  @Singleton
  public AuthClientAttributeFetcher provideCachedAttributes(@QualifierAlpha AttributeService2 attributeService2, @Named("auth.client.all.users.limit") Value2<Integer> userLimit) {
    // Takes the Alpha attribute service together with the configured user limit setting.
    return new AuthClientAttributeFetcher(attributeService2, userLimit);
  }

  @Provides
  @Singleton
  public AttributeService2 provideAttributesUncached(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    // Not wrapped by the memory-bounded helpers, though each chain still comes from
    // AttributeCaches configured with the memcached client.
    return new AttributeService(
      apiClient2,
      createAttributeCache(configSource, apiClient2, memcachedClient),
      createAttributeIdCache(configSource, apiClient2, memcachedClient));
  }

  @Provides
  @Singleton
  public RoleSource provideRoles(ConfigSource configSource, ApiClient2 apiClient2, MemcachedClientIF memcachedClient) {
    // Roles use a generational chain on which only setWriteToCache is set; the built chain is held
    // by a RefreshingValueHolder whose timeout comes from rolesExpiryKey.
    CachingGenerationalFetcher.Builder cacheChain = RoleGenerationalCaches.createRoleCache(configSource, memcachedClient);
    cacheChain.setBackingFetcher(new RoleFetcher(apiClient2));
    cacheChain.setWriteToCache(false);

    LiveLongDuration timeout = new LiveLongDuration(configSource, rolesExpiryKey);
    RefreshingValueHolder holder = new RefreshingValueHolder<>(cacheChain.build(), timeout);
    return new RoleClient(apiClient2, new RoleEntryStore(holder));
  }

  @Provides
  @Singleton
  public KeyValueStore provideRoleCache(ApiClient2 apiClient2) {
    // Binds KeyValueStore to a PasswordResetClient over the shared ApiClient2; this and the next
    // few plain providers wrap ApiClient2 with no cache chain.
    return new PasswordResetClient(apiClient2);
  }

  @Provides
  @Singleton
  public PasswordResetService2 provideUserSettings(ApiClient2 apiClient2) {
    return new PasswordService(apiClient2);
  }

  @Provides
  @Singleton
  public WelcomeEmailService provideHubs(ApiClient2 apiClient2) {
    return new HubFlowClient(apiClient2);
  }

  @Provides
  @Singleton
  public LoginAuditService provideMemberships(ApiClient2 apiClient2) {
    return new LoginAuditClient(apiClient2);
  }

  @Provides
  @Singleton
  @QualifierGamma
  public LegacyApiClient provideUsersApiClient(
    @Named("hubapi.url") Value2<String> hubapiUrl,
    @Named("hubspot.users.api.basePath") String apiBasePath,
    @QualifierGamma HttpClient2 httpClient, @QualifierGamma NioHttpClient nioHttpClient) {
    // hubapiUrl.get() runs once at provision time, so this singleton keeps the URL it saw then.
    return new LegacyApiClient(httpClient, nioHttpClient, usersBasePath, hubapiUrl.get(), apiBasePath);
  }

  @Provides
  @Singleton
  @QualifierGamma
  public HttpClient2 provideUsersClientConfig() {
    return HttpClient2.builder(usersClientName).build();
  }

  @Provides
  @Singleton
  @QualifierGamma
  public NioHttpClient provideUsersClientOptions() {
    return NioHttpClient.newBuilder(usersClientName).build();
  }

}
