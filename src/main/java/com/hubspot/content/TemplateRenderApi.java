package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.io.IOException;
import java.util.List;

/**
 * Guice binds this to HttpTemplateRenderApi unless another binding is given. All methods call the
 * renderer's internal endpoints for one portal.
 */
@ImplementedBy(HttpTemplateRenderApi.class)
public interface TemplateRenderApi {
  /**
   * Validates the given template definition with the renderer.
   */
  RenderedTemplate validateTemplate(int portalId, TemplateDefinition template) throws IOException;

  /**
   * Renders a template given as a string representation rather than object form or page ID.
   */
  RenderedTemplate renderTemplateString(int portalId, String templateSrc) throws IOException;

  /**
   * Renders the template with the given definition.
   */
  RenderedTemplate render(int portalId, TemplateDefinition templateInfo) throws IOException;

  /**
   * Returns the edit schema of the given content.
   */
  PageSchema fetchEditSchema(int portalId, long contentId) throws IOException;

  /**
   * Fetches the edit forms of the given content as a list.
   */
  List<EditForm> fetchEditForms(int portalId, long contentId) throws IOException;
}
