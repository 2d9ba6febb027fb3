/*
 * Guice module that installs HubSpotContentModule, binds VaultClient to HierarchicalVaultClient,
 * builds TokenVaultClientFactory through assisted injection, and provides singletons: a
 * CachingVaultClient and two HttpClient2 instances told apart by @Named.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Named;

/**
 * Binds the vault clients: VaultClient reads through the hierarchy of mounts, over the caching
 * client that logs in by app id.
 */
public class ContentModule3 extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    bind(VaultClient.class).to(HierarchicalVaultClient.class);
    install(new FactoryModuleBuilder().build(TokenVaultClientFactory.class));
  }

  @Provides
  @Singleton
  public CachingVaultClient provideCachingVaultClient(AppIdVaultClient authClient,
                                                      VaultAuthConfig authConfig,
                                                      @Named("vault.client.refresh.seconds") Value2<Long> refreshSeconds) {
    CachingVaultClient client = new CachingVaultClient(authClient, authConfig, refreshSeconds);
    // startAsync is called once, while the singleton is created, so every injection point receives
    // a client that has already been started.
    client.startAsync();
    return client;
  }

  @Provides
  @Singleton
  @Named("vaultHttpClient")
  public HttpClient2 provideVaultHttpClient() {
    // The name given to the builder matches the @Named qualifier, and apart from that name the
    // client uses the builder's defaults.
    return HttpClient2.builder("vaultHttpClient").build();
  }

  @Provides
  @Singleton
  @Named("vaultManagerHttpClient")
  public HttpClient2 provideVaultManagerHttpClient() {
    return HttpClient2.builder("vaultManagerHttpClient").build();
  }
}
