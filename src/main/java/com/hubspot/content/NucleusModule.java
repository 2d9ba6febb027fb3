/*
 * Guice module that installs the content, HTTP client and memcached modules, binds ScopeStore to
 * NucleusAccessService, and provides the singleton HttpClient2 that NucleusClient injects under
 * DEFAULT_HTTP_CLIENT_NAME.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class NucleusModule extends ClassEqualityModule {

  public static final String DEFAULT_HTTP_CLIENT_NAME = "Nucleus Default Http Client";

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new HttpClientModule());

    install(new MemcachedModule());

    bind(ScopeStore.class).to(NucleusAccessService.class);
  }

  @Provides
  @Singleton
  @Named(DEFAULT_HTTP_CLIENT_NAME)
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("nucleus").build();
  }
}
