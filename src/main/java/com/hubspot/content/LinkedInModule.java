/*
 * Guice wiring for the LinkedIn clients. It binds an assisted factory so
 * ApiClientFactory.create(token) builds a LinkedInApiClient with its other dependencies injected.
 * It also provides one singleton HTTP client under the name that both the API client and the
 * OAuth2 service inject.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.assistedinject.FactoryProvider;

import javax.inject.Named;
import javax.inject.Singleton;

public class LinkedInModule extends AbstractGuiceModule {

  private static final String PROVIDER_NAME = "linkedin";

  @Override
  protected void configure() {
    bind(LinkedInApiClient.ApiClientFactory.class).toProvider(FactoryProvider.newFactory(
      LinkedInApiClient.ApiClientFactory.class, LinkedInApiClient.class));

  }

  @Provides
  @Singleton
  @Named("linkedin.api.http.client")
  HttpClient2 linkedInHttpClient() {
    return HttpClient2.builder(PROVIDER_NAME)
      .setDisplayName("Hubspot LinkedIn API Client")
      .build();
  }
}
