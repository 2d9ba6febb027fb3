/*
 * Guice module that installs shared infrastructure modules and provides a singleton HttpClient2
 * for "gates", bound under a name, plus a singleton ClientGatesManager as the GateManager.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class GatesModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());
    install(new MemcachedModule());
    install(new AutoAuthModule());
    install(new ApiModule());
  }

  @Provides
  @Singleton
  @Named("GatesClient HttpClient")
  public HttpClient2 provideGatesHttpClient() {
    return HttpClient2.builder("gates").build();
  }

  @Provides
  @Singleton
  public GateManager provideGatesManager(GatesClient gatesClient, CacheFactory cacheFactory) {
    // One instance per injector, so its two caches are shared by every consumer.
    return new ClientGatesManager(gatesClient, cacheFactory);
  }
}
