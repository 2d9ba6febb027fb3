/*
 * Warms the rendering service's cache for a URL by POSTing the URL as the request body to the
 * cache warm endpoint under the configured base URL. The portal id is sent as a query parameter.
 * The response is discarded and its status is not checked here.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class HttpCacheWarmer implements CacheWarmer {

  private final HttpClient2 httpClient;
  private final Value2<String> baseUrl;

  @Inject
  public HttpCacheWarmer(
    @Named(ContentRenderingModule.DEFAULT_HTTP_CLIENT_NAME) HttpClient2 httpClient,
    @Named("content.rendering.api.base.url") Value2<String> baseUrl
  ) {
    this.httpClient = httpClient;
    this.baseUrl = baseUrl;
  }

  @Override
  public void warmCache(int portalId, String url) throws IOException {
    HttpRequest2.HttpRequestBuilder request = HttpRequest2.newBuilder()
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setUrl(baseUrl.get() + "/cache/warm")
        .setBody(url)
        .setContentType(HttpRequest2.ContentType2.HTML)
        .setQueryParam("portalId", portalId);
    httpClient.execute(request.build());
  }
}
