/*
 * Rewrites a URL for a portal by calling the renderer's internal rewrite endpoint.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Optional;

/**
 * Rewrites URLs through the public API client.
 */
public class HttpUrlRewriteApi implements UrlRewriteApi {

  private final PublicApiClient renderClient;

  @Inject
  public HttpUrlRewriteApi(PublicApiClient renderClient) {
    this.renderClient = renderClient;
  }

  @Override
  public UploadResult rewriteUrl(int portalId, String url) throws IOException {
    // The URL travels as the url query parameter with no body, and the camel-case mapper parses
    // the reply into UploadResult.
    Multimap<String, String> searchParams = ArrayListMultimap.create();
    searchParams.put("url", url);
    return renderClient.getAs(
        "internal/rewrite/url",
        portalId,
        Optional.empty(),
        Optional.of(searchParams),
        renderClient.getCamelMapper(),
        UploadResult.class
    );
  }
}
