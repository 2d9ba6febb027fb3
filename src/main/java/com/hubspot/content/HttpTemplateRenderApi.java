/*
 * Client for the renderer's internal endpoints: validating, rendering and string-rendering
 * templates, and reading a content item's edit schema and forms. Every call goes through the
 * injected PublicApiClient with its snake-case mapper. render and validateTemplate share
 * submitTemplate, which fills in defaults on the template before posting it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.hubspot.content.model.BufferMode;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javax.inject.Inject;

/**
 * Interacts with the rendering service.
 */
public class HttpTemplateRenderApi implements TemplateRenderApi {
  /**
   * Keeps the generic element type so Jackson converts the JSON array into EditForm objects; a raw
   * List.class would lose it.
   */
  private static final TypeReference<List<EditForm>> FORM_LIST_TYPE = new TypeReference<List<EditForm>>() {};

  private final PublicApiClient renderClient;

  @Inject
  public HttpTemplateRenderApi(PublicApiClient renderClient) {
    this.renderClient = renderClient;
  }

  @Override
  public RenderedTemplate validateTemplate(int portalId, TemplateDefinition template) throws IOException {
    return submitTemplate("internal/validate", portalId, template);
  }

  @Override
  public RenderedTemplate renderTemplateString(int portalId, String templateSrc) throws IOException {
    return renderClient.postAs(
        "internal/render-template",
        portalId,
        Optional.of(templateSrc),
        Optional.empty(),
        Optional.empty(),
        renderClient.getSnakeMapper(),
        RenderedTemplate.class
    );
  }

  @Override
  public RenderedTemplate render(int portalId, TemplateDefinition template) throws IOException {
    return submitTemplate("internal/render", portalId, template);
  }

  /**
   * Mutates the caller's template: a null buffer mode becomes a new BufferMode and a null config
   * an empty JSON object, so the request carries both.
   */
  private RenderedTemplate submitTemplate(String url, int portalId, TemplateDefinition template) throws IOException {
    if (template.getBufferMode() == null) {
      template.setBufferMode(new BufferMode());
    }
    if (template.getConfig() == null) {
      template.setConfig(JsonNodeFactory.instance.objectNode());
    }

    return renderClient.postAs(
        url,
        portalId,
        Optional.of(template),
        Optional.empty(),
        Optional.empty(),
        renderClient.getSnakeMapper(),
        RenderedTemplate.class
    );
  }

  @Override
  public PageSchema fetchEditSchema(int portalId, long contentId) throws IOException {
    JsonNode response = renderClient.getAs(
        "internal/edit/" + contentId,
        portalId,
        Optional.empty(),
        Optional.empty(),
        renderClient.getSnakeMapper(),
        JsonNode.class
    );
    // path returns a missing node instead of null when schema is absent, so reading the field here
    // cannot throw NullPointerException.
    return renderClient.getSnakeMapper().convertValue(response.path("schema"), PageSchema.class);
  }

  @Override
  public List<EditForm> fetchEditForms(int portalId, long contentId) throws IOException {
    JsonNode response = renderClient.getAs(
        "internal/edit/" + contentId + "/forms",
        portalId,
        Optional.empty(),
        Optional.empty(),
        renderClient.getSnakeMapper(),
        JsonNode.class
    );
    // The whole response is converted as the form list, unlike the schema call, which unwraps a
    // schema field first.
    return renderClient.getSnakeMapper().convertValue(response, FORM_LIST_TYPE);
  }
}
