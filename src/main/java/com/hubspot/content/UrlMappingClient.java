/*
 * CRUD client for URL mappings under the url-mappings path, built with UrlMappingModule2's named
 * object mapper and HTTP client and a configured base URL.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.UrlMapping;

import java.util.Optional;

public class UrlMappingClient extends CrudApiClient<UrlMapping, Long> {
  private static final String BASE_PATH = "url-mappings";
  private static final String ROUTE_PREFIX_PARAM = "routePrefix";
  @Inject
  public UrlMappingClient(
    @Named(UrlMappingModule2.OBJECT_MAPPER_NAMED) ObjectMapper objectMapper,
    @Named(UrlMappingModule2.HTTP_CLIENT_NAMED) HttpClient2 apiClient,
    @Named("hubspot.urlmappings.api.base.url") Value2<String> urlMappingsApiBaseUrl
  ) {
    super(objectMapper, apiClient, urlMappingsApiBaseUrl, UrlMapping.class, BASE_PATH);
  }

  public Optional<UrlMapping> findByRoutePrefix(int portalId, String routePrefix) {
    ContentQuery query = ContentQuery.builder()
      .addExtraParam(ROUTE_PREFIX_PARAM, routePrefix)
      .build();
    // routePrefix is sent as an extra query parameter, and the result is whatever findFirst
    // returns for this portal.
    return findFirst(portalId, query);
  }

}
