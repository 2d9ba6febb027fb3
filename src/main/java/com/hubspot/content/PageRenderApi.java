package com.hubspot.content;

import com.google.common.collect.Multimap;
import com.google.inject.ImplementedBy;
import com.hubspot.content.model.layout.Layout;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;

/**
 * Defines the minimal contract for the rendering API.
 */
@ImplementedBy(HttpPageRenderApi.class)
public interface PageRenderApi {
  /**
   * Renders a preview of the given Layout.
   */
  HttpResponse2 previewLayout(int portalId, Layout layout) throws IOException;

  /**
   * Renders a preview of the given template.
   */
  HttpResponse2 previewTemplate(int portalId, Map<String, Object> template, Multimap<String, String> searchParams) throws IOException;

  /**
   * Renders the portal's 404 page; host, when present, is forwarded to the renderer as the public
   * host.
   */
  HttpResponse2 render404(int portalId, Optional<String> host) throws IOException;

  /**
   * Renders the portal's 500 page; host is handled as in render404.
   */
  HttpResponse2 render500(int portalId, Optional<String> host) throws IOException;
}
