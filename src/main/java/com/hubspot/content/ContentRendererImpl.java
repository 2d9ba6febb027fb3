/*
 * Renders content by calling two internal render endpoints through the shared API client.
 * getRenderedHtml returns the response body as a string. getRenderedContent decodes snake_case
 * JSON into a RenderedTemplate.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Multimap;
import com.hubspot.content.model.BufferMode;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ContentRendererImpl implements ContentRenderer {

  private final PublicApiClient apiClient;

  @Inject
  public ContentRendererImpl(PublicApiClient apiClient) {
    this.apiClient = apiClient;
  }

  @Override
  public String getRenderedHtml(int portalId, long contentId) {
    try {
      HttpResponse2 response = apiClient.get("internal/render/content/" + contentId, portalId, Optional.empty(), Optional.empty());
      // A non-success status becomes an IOException carrying the full response text. The catch
      // below rethrows it unchecked, so callers of getRenderedHtml never see a checked exception.
      if (!response.isSuccess()) {
        throw new IOException(String.format("COS Rendering API Error: portalId:%s, contentId:%s, response:%s",
                portalId, contentId, response.toString(true)));
      }

      return response.getAsString();
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  @Override
  public RenderedTemplate getRenderedContent(int portalId, long contentId, BufferMode bufferMode) throws IOException {
    // Reuses the email renderer's conversion, so only buffer flags set to true are sent as query
    // parameters.
    Multimap<String, String> queryParams = EmailRendererImpl.toMultimap(bufferMode);
    return apiClient.getAs("internal/render/" + contentId, portalId,
            Optional.empty(), Optional.of(queryParams), apiClient.getSnakeMapper(), RenderedTemplate.class);
  }
}
