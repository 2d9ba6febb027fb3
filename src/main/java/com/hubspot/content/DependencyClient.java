/*
 * Posts a dependency request as JSON to the rendering API's dependency endpoint, scoped by the
 * request's portal id. It decodes the reply into a DependenciesResult using the injected unnamed
 * ObjectMapper. Non-success responses are turned into IOExceptions before any decoding happens.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.model.index.dependencies.DependenciesResult;
import com.hubspot.content.model.requests.DependencyRequest;

import java.io.IOException;

public class DependencyClient {

  private final HttpClient2 httpClient;
  private ObjectMapper mapper;
  private final Value2<String> baseUrl;

  @Inject
  public DependencyClient(ObjectMapper mapper, @Named(ContentRenderingModule.DEFAULT_HTTP_CLIENT_NAME) HttpClient2 httpClient,
                          @Named("content.rendering.api.base.url") Value2<String> baseUrl) {
    this.httpClient = httpClient;
    this.mapper = mapper;
    this.baseUrl = baseUrl;
  }


  public DependenciesResult getDependencies(DependencyRequest request) throws IOException {
    // The base URL is read on every call, so a changed configured value applies to later requests.
    // The path is appended directly, so a base ending in a slash would yield a double slash.
    HttpResponse2 response = postJson(String.format("%s%s", baseUrl.get(), "/dependency/source"), request, request.getPortalId());
    return mapper.readValue(response.getAsString(), DependenciesResult.class);
  }

  private HttpResponse2 postJson(String url, Object requestObj, int portalId) throws IOException {
    HttpRequest2 httpRequest = HttpRequest2.newBuilder()
      .setUrl(url)
      .setQueryParam("portalId", portalId)
      .setMethod(HttpRequest2.HttpMethod.POST)
      .setContentType(HttpRequest2.ContentType2.JSON)
      .setBody(requestObj)
      .build();

    HttpResponse2 response = httpClient.execute(httpRequest);
    // Failure is raised here, so getDependencies only parses bodies of successful responses.
    if (!response.isSuccess()) { throw new IOException(String.format("Dependency API Error: portalId:%s, response:%s", portalId,
      response.toString(true))); }
    return response;
  }
}
