/*
 * Guice module that installs ClientModule and supplies the Jackson mappers and HTTP clients
 * selected by the DefaultClient, HubIdClient and PythonClient binding annotations, plus an
 * executor for apex domain DNS lookups. Each provider is a singleton, so every client injecting
 * the same annotation shares one instance.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.jersey.auth.common.http.IgnoreOriginHubIdTransform;

import java.util.concurrent.ExecutorService;

public class CosApiModule extends ClassEqualityModule {
  public static final String COS_API_CLIENT_NAME = "cos-api-client";
  public static final String COS_PYTHON_API_CLIENT_NAME = "cos-python-api-client";

  @Override
  protected void configure() {
    install(new ClientModule());
  }

  @Provides
  @Singleton
  @DefaultClient
  public ObjectMapper configureMapper(ObjectMapper mapper) {
    // Works on a copy so the injected mapper is untouched, tolerates unknown JSON fields, clears
    // any naming strategy so property names are used as-is, and registers ContentModule14.
    return mapper.copy()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .setPropertyNamingStrategy(null)
        .registerModule(new ContentModule14());
  }

  @Provides
  @Singleton
  @DefaultClient
  public HttpClient2 provideDefaultHttpClient() {
    return httpClientBuilder().build();
  }

  @Provides
  @Singleton
  @HubIdClient
  public HttpClient2 provideHubIdHttpClient(IgnoreOriginHubIdTransform hubIdTransform) {
    // Uses the same client name as the default client but adds the hub id transform.
    return httpClientBuilder().withTransform(hubIdTransform).build();
  }

  /**
   * Shared by the default and hub id clients so both carry the same name and display name.
   */
  private HttpClient2.Builder httpClientBuilder() {
    return HttpClient2.builder(COS_API_CLIENT_NAME).setDisplayName(COS_API_CLIENT_NAME);
  }

  @Provides
  @Singleton
  @PythonClient
  public ObjectMapper providePythonMapper(ObjectMapper mapper) {
    // Unlike the default mapper, maps camelCase properties to snake_case JSON names.
    return mapper.copy()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES)
        .registerModule(new ContentModule14());
  }

  @Provides
  @Singleton
  @PythonClient
  public HttpClient2 providePythonHttpClient() {
    // Has its own client name, separate from the builder shared by the default and hub id clients.
    return HttpClient2.builder(COS_PYTHON_API_CLIENT_NAME).setDisplayName(COS_PYTHON_API_CLIENT_NAME).build();
  }

  @Provides
  @Singleton
  @Named("apex_domain_dns_lookup_pool")
  public ExecutorService provideApexDomainLookupPool(@Named("domainApexLookup.maxThreads") int maxThreads) {
    // The maximum pool size comes from the domainApexLookup.maxThreads setting.
    return ThreadPoolFactory.newBuilder("apex_domain_dns_lookup_pool")
        .setMaxPoolSize(maxThreads)
        .build();
  }
}
