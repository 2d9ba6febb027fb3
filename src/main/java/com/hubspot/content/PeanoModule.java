/*
 * Guice module that installs the HTTP, notify-cache and content modules and provides the
 * notification components as singletons. A named HttpClient2 feeds NotificationHttpClient, which
 * backs the NotificationClient bound as NotificationService.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

public class PeanoModule extends ClassEqualityModule {

  /**
   * Binding name shared by the HttpClient2 provider and the provideClient parameter, which links
   * the two.
   */
  private static final String HTTP_CLIENT_NAME = "notifications.client.default.http.client";

  @Override
  protected void configure() {
    install(new HttpClientModule());
    install(new ProdNotifyCacheModule());
    install(new HubSpotContentModule());
  }

  @Provides
  @Singleton
  public NotificationHttpClient provideClient(@Named(HTTP_CLIENT_NAME) HttpClient2 httpClient, ConfigSource cfgSource) {
    return new NotificationHttpClient(httpClient, cfgSource);
  }

  @Provides
  @Singleton
  public NotificationService provideService(NotificationHttpClient client, ObjectMapper objectMapper) {
    return new NotificationClient(client, objectMapper);
  }

  @Provides
  @Singleton
  @Named(HTTP_CLIENT_NAME)
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("notifications.client").build();
  }
}
