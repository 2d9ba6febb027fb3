/*
 * Holds the qualifier-bound mapper and HTTP client and passes them to each CrudApiClient it
 * creates. All clients made by one factory therefore share one mapper and one client instance.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

public class CrudApiClientFactory {

  private final ObjectMapper mapper;
  private final HttpClient2 httpClient;

  @Inject
  public CrudApiClientFactory(@ClientQualifier ObjectMapper mapper,
                              @ClientQualifier HttpClient2 httpClient) {
    this.mapper = mapper;
    this.httpClient = httpClient;
  }

  /**
   * Each call makes a new client; the model class, base URL and base path are set per client.
   */
  public <T extends Model<I> & PortalScoped, I> CrudApiClient<T,I> create(Class<T> modelClass, Value2<String> baseUrlProvider, String basePath) {
    return new CrudApiClient<>(
        mapper,
        httpClient,
        baseUrlProvider,
        modelClass,
        basePath
    );
  }

  public ObjectMapper getMapper() {
    return mapper;
  }

  public HttpClient2 getHttpClient() {
    return httpClient;
  }

}
