/*
 * Client for the pages HTTP API. Each shorter send overload fills its missing arguments with null
 * and delegates to the full form, which builds a request with buildRequest and executes it on the
 * injected HTTP client. Every request carries the portal id and API key as query parameters, plus
 * any extra parameters, headers and body the caller supplies.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

public class PagesApi {

  /**
   * Filled with domain, version number and caller path, so version 2 and path "foo" give the
   * domain followed by "/pages/v2/foo".
   */
  private static final  String PAGES_PATH_FORMAT = "%s/pages/v%d/%s";

  private String domain;
  private Integer apiVersion;
  private String key;
  /**
   * Set only through setHttpClient injection; send needs it set first, or the execute call throws
   * NullPointerException.
   */
  private HttpClient2 httpClient;

  public PagesApi(String domain, Integer apiVersion, String key) {
    this.domain = domain;
    this.apiVersion = apiVersion;
    this.key = key;
  }

  @Inject
  public void setHttpClient(@Named("Pages API HttpClient") HttpClient2 httpClient) {
    this.httpClient = httpClient;
  }

  protected HttpResponse2 send(int portalId, String path, HttpRequest2.HttpMethod method) throws ApiException3 {
    return send(portalId, path, method, null, null, null);
  }

  protected HttpResponse2 send(int portalId, String path, HttpRequest2.HttpMethod method, List<String> additionalParams) throws ApiException3 {
    return send(portalId, path, method, additionalParams, null, null);
  }

  protected HttpResponse2 send(int portalId, String path, HttpRequest2.HttpMethod method,
                                List<String> additionalQueryParams,
                                List<String> additionalHeaders) throws ApiException3 {
    return send(portalId, path, method, additionalQueryParams, additionalHeaders, null);
  }

  protected HttpResponse2 send(int portalId, String path, HttpRequest2.HttpMethod method,
                                List<String> additionalQueryParams,
                                List<String> additionalHeaders,
                                Object body) throws ApiException3 {
    HttpRequest2.HttpRequestBuilder request = buildRequest(portalId, path, method, additionalQueryParams, additionalHeaders, body);
    try {
      return httpClient.execute(request.build());
    } catch (IOException e) {
      // Only IOException is wrapped; runtime failures from the client propagate unchanged.
      throw new ApiException3(e);
    }
  }

  /**
   * Returns the builder unbuilt; send calls build on it before executing.
   */
  protected HttpRequest2.HttpRequestBuilder buildRequest(int portalId, String path, HttpRequest2.HttpMethod method,
                                                         List<String> additionalQueryParams,
                                                         List<String> additionalHeaders,
                                                         Object body) {
    String fullPath = String.format(PAGES_PATH_FORMAT, getDomain(), apiVersion, path);
    HttpRequest2.HttpRequestBuilder request = HttpRequest2.newBuilder().setUrl(fullPath).setMethod(method);
    request.addParam("portalId", portalId);
    request.addParam("hapikey", key);

    // lists hold name/value pairs one after the other
    if (additionalQueryParams != null) {
      // An odd trailing element is dropped, so a three-element list adds only its first pair.
      for (int i = 0; i + 1 < additionalQueryParams.size(); i = i + 2) {
        request.addParam(additionalQueryParams.get(i), additionalQueryParams.get(i + 1));
      }
    }

    if (additionalHeaders != null) {
      for (int i = 0; i + 1 < additionalHeaders.size(); i = i + 2) {
        request.addHeader(additionalHeaders.get(i), additionalHeaders.get(i + 1));
      }
    }

    if (body != null) {
      request.setBody(body);
    }

    return request;
  }

  private String getDomain() {
    return this.domain;
  }

}
