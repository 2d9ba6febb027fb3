/*
 * Holds rendered content keyed first by instance name and then by template logical name, as
 * RemoteTemplateRenderer builds it. The map is kept and returned exactly as given.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

/**
 * Rendered email template response.
 */
public class RenderResponse {
  private final Map<String, Map<String, RenderedContent>> renderedTemplates;

  @JsonCreator
  public RenderResponse(Map<String, Map<String, RenderedContent>> renderedTemplates) {
    this.renderedTemplates = renderedTemplates;
  }

  public Map<String, Map<String, RenderedContent>> getRenderedTemplates() {
    return this.renderedTemplates;
  }
}
