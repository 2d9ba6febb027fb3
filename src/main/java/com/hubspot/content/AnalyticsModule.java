/*
 * Guice module that provides the two named HTTP clients the analytics clients inject. The first is
 * a standard client and the second an NIO client, and both are configured with
 * AnalyticsResponseValidator. configure also installs the content and HTTP client modules.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.ContentModule;

public class AnalyticsModule extends AbstractGuiceModule {
  public static final String ANALYTICS_HTTP_CLIENT_NAME = "Analytics HTTP Client";
  public static final String ANALYTICS_NIO_CLIENT_NAME = "Analytics NioHttpClient";

  @Provides
  @Singleton
  @Named(ANALYTICS_HTTP_CLIENT_NAME)
  HttpClient2 provideHttpClient() {
    return HttpClient2.builder("analytics")
        .setUserAgent(ApiClientType.ANALYTICS_API.getUserAgent())
        .setConnectionManager(new AnalyticsResponseValidator())
        .build();
  }

  @Provides
  @Singleton
  @Named(ANALYTICS_NIO_CLIENT_NAME)
  NioHttpClient provideNioHttpClient() {
    return NioHttpClient.newBuilder("analytics")
        .setUserAgent(ApiClientType.ANALYTICS_API_NIO.getUserAgent())
        .withRetryPolicy(new AnalyticsResponseValidator())
        .build();
  }

  @Override
  protected void configure() {
    install(new ContentModule());
    install(new HttpClientModule());
  }
}
