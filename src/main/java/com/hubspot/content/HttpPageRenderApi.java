/*
 * Sends page render and preview requests to the rendering service over HTTP and returns the raw
 * response without checking its status. Every method starts from newRequestBuilder, which fixes
 * POST, a URL under the base path public/_hcms/, and the portalId and hapikey query parameters. A
 * method then adds a JSON body or query parameters as needed before the injected client executes
 * the request.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.collect.Multimap;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.hubspot.content.model.layout.Layout;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class HttpPageRenderApi implements PageRenderApi {

  /**
   * Path segments for rendering the portal's not-found and server-error pages; both requests carry
   * no body.
   */
  private static final String NOT_FOUND_PATH = "404";
  private static final String SERVER_ERROR_PATH = "500";

  private final HttpClient2 renderingClient;
  private final Value2<String> hapiKey;
  private final Value2<String> baseUrl;

  @Inject
  public HttpPageRenderApi(
      @Named("contentrenderingclient.default.http.client") HttpClient2 renderingClient,
      @Named("hapikey") Value2<String> hapiKey,
      @Named("content.rendering.api.base.url") Value2<String> baseUrl) {
    this.renderingClient = renderingClient;
    this.hapiKey = hapiKey;
    this.baseUrl = baseUrl;
  }

  @Override
  public HttpResponse2 previewLayout(int portalId, Layout layout) throws IOException {
    HttpRequestBuilder requestBuilder = newRequestBuilder("preview/layout", portalId, Optional.empty());
    requestBuilder.setContentType(ContentType2.JSON);
    // Layouts are written with a copy of the shared mapper set to snake_case names, so
    // Json.mapper's own naming stays unchanged for other callers.
    requestBuilder.setBody(Json.mapper.copy().setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES).writeValueAsString(layout));

    return renderingClient.execute(requestBuilder.build());
  }

  @Override
  public HttpResponse2 previewTemplate(int portalId, Map<String, Object> template, Multimap<String, String> searchParams) throws IOException {
    HttpRequestBuilder requestBuilder = newRequestBuilder("preview/template", portalId, Optional.empty());
    requestBuilder.setContentType(ContentType2.JSON);
    // An empty template map sends no body at all, though the JSON content type is still set.
    if (!template.isEmpty()) {
      requestBuilder.setBody(Json.mapper.writeValueAsString(template));
    }
    requestBuilder.addQueryParams(searchParams);

    return renderingClient.execute(requestBuilder.build());
  }

  @Override
  public HttpResponse2 render404(int portalId, Optional<String> host) throws IOException {
    return renderingClient.execute(newRequestBuilder(NOT_FOUND_PATH, portalId, host).build());
  }

  @Override
  public HttpResponse2 render500(int portalId, Optional<String> host) throws IOException {
    return renderingClient.execute(newRequestBuilder(SERVER_ERROR_PATH, portalId, host).build());
  }

  private HttpRequestBuilder newRequestBuilder(String path, int portalId, Optional<String> host) throws IOException {
    // The base URL and key are read on every request. For example, path 404 gives the base URL
    // followed by /public/_hcms/404.
    String url = String.format("%s/public/_hcms/%s", baseUrl.get(), path);
    HttpRequestBuilder requestBuilder = HttpRequest2.newBuilder()
        .setMethod(HttpMethod.POST)
        .setUrl(url)
        .addQueryParam("portalId", portalId)
        .addQueryParam("hapikey", hapiKey.get());

    // The X-HS-Public-Host header is added only when a host is given.
    if (host.isPresent()) {
      requestBuilder.addHeader("X-HS-Public-Host", host.get());
    }
    return requestBuilder;
  }
}
