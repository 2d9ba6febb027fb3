/*
 * Guice module that installs the HTTP client module and provides three singleton HTTP clients,
 * each bound under its own name with its own client name and user agent.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class HublyticsModule extends ClassEqualityModule {
  /**
   * Shared with injection sites such as PartnerUsageClient, so the binding name and the name used
   * to look it up stay the same.
   */
  public static final String PARTNERS_CLIENT_NAME = "hublytics.api.http.partners.client";

  protected void configure() {
    install(new HttpClientModule());
  }

  @Provides
  @Singleton
  @Named("hublytics.api.http.client")
  HttpClient2 provideHttpClient() {
    return HttpClient2.builder("hublytics")
        .setUserAgent("Acme Hublytics API Client")
        .build();
  }

  @Provides
  @Singleton
  @Named("hublytics.api.niohttp.client")
  NioHttpClient provideAsyncHttpClient() {
    return NioHttpClient.newBuilder("hublytics")
        .setUserAgent("Acme Hublytics Async API Client")
        .build();
  }

  @Named(PARTNERS_CLIENT_NAME)
  @Provides
  @Singleton
  HttpClient2 providePartnersHttpClient() {
    return HttpClient2.builder("hublytics-partner")
        .setUserAgent("Acme Hublytics Partners API Client")
        .build();
  }
}
