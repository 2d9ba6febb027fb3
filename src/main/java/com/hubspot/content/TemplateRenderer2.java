package com.hubspot.content;

/**
 * Templating engine.
 */
public interface TemplateRenderer2 {
  /**
   * Render template(s) with optional request contexts specified in the {@link RenderRequest}.
   *
   * @param request {@link RenderRequest}.
   * @return {@link RenderResponse}.
   */
  RenderResponse render(RenderRequest request) throws RenderException;
}
