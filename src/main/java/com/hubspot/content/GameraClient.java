/*
 * Thin HTTP wrapper around one HttpClient2 for the Gamera API: every request targets baseUrl plus
 * a caller-supplied path suffix and carries a portalId query parameter, optionally with extra
 * query params and, for POST and PUT, a string body.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.Method.DELETE;
import static com.hubspot.content.HttpRequest2.Method.POST;
import static com.hubspot.content.HttpRequest2.Method.PUT;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.io.IOException;
import java.util.Map;

@Singleton
public class GameraClient {
  private final HttpClient2 client;
  private final String baseUrl;

  @Inject
  public GameraClient(@Named("int.hubapi.domain") String vulcanDomain, @Named("hubspot.gamera.api.version") String apiVersion) {
    this.client = HttpClient2.builder("gamera").build();
    // Built once here; with domain D and version 3 the base is D/gamera/v3, and a suffix item/a/b
    // becomes D/gamera/v3/item/a/b.
    this.baseUrl = String.format("%s/gamera/v%s", vulcanDomain, apiVersion);
  }

  /**
   * pathSuffix is inserted as is, so callers must escape its segments themselves; portalId is set
   * before any extra params are added.
   */
  private HttpRequestBuilder buildRequest(String pathSuffix, long portalId) {
    return HttpRequest2.newBuilder().setUrl(String.format("%s/%s", baseUrl, pathSuffix)).setQueryParam("portalId", portalId);
  }

  public HttpResponse2 get(String pathSuffix, long portalId) throws IOException {
    return client.execute(buildRequest(pathSuffix, portalId).build());
  }

  public HttpResponse2 getWithParams(String pathSuffix, long portalId, Map<String, String> queryParams) throws IOException {
    HttpRequestBuilder builder = buildRequest(pathSuffix, portalId);
    // Extra params are added after portalId in the map's iteration order; an empty map adds
    // nothing.
    queryParams.entrySet().forEach(entry -> builder.addQueryParam(entry.getKey(), entry.getValue()));
    return client.execute(builder.build());
  }

  public HttpResponse2 post(String pathSuffix, String content, long portalId) throws IOException {
    return client.execute(buildRequest(pathSuffix, portalId).setMethod(POST).setBody(content).build());
  }

  public HttpResponse2 postWithParams(String pathSuffix, String content, long portalId, Map<String, String> queryParams) throws IOException {
    HttpRequestBuilder builder = buildRequest(pathSuffix, portalId).setMethod(POST).setBody(content);
    queryParams.entrySet().forEach(entry -> builder.addQueryParam(entry.getKey(), entry.getValue()));
    return client.execute(builder.build());
  }

  /**
   * Unlike post, put always takes a params map; callers with none pass an empty map.
   */
  public HttpResponse2 put(String pathSuffix, String content, long portalId, Map<String, String> queryParams) throws IOException {
    HttpRequestBuilder builder = buildRequest(pathSuffix, portalId).setMethod(PUT).setBody(content);
    queryParams.entrySet().forEach(entry -> builder.addQueryParam(entry.getKey(), entry.getValue()));
    return client.execute(builder.build());
  }

  public HttpResponse2 delete(String pathSuffix, long portalId) throws IOException {
    return client.execute(buildRequest(pathSuffix, portalId).setMethod(DELETE).build());
  }
}
