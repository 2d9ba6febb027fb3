/*
 * Validates a template by building a TemplateDefinition from the resource and the options and
 * sending it to the render API. Buffer modes take defaults for unset options. Selected flags are
 * appended to the template path as a query string, in the form that
 * TemplateRepository.findByPathWithQuery parses. Any rendering error becomes a
 * TemplateErrorException; otherwise the rendered template is returned.
 */
package com.hubspot.content.data.templates;

import com.google.common.base.Joiner;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.TemplateDefinition;
import com.hubspot.content.RenderedTemplate;
import com.hubspot.content.data.exceptions.TemplateErrorException;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.ExtensionResource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateValidationService {
  private static final Logger LOG = LoggerFactory.getLogger(TemplateValidationService.class);

  /**
   * The render client is obtained from the provider on each request, not at construction.
   */
  private final Provider<TemplateRenderApi> renderClientProvider;

  @Inject
  public TemplateValidationService(Provider<TemplateRenderApi> renderClientProvider) {
    this.renderClientProvider = renderClientProvider;
  }

  public RenderedTemplate validateTemplate(int portalId, ExtensionResource resource, TemplateValidationOptions options) {
    TemplateDefinition definition = new TemplateDefinition();
    definition.setTemplateSource(resource.getSource());
    definition.setIsAvailableForNewContent(resource.getIsAvailableForNewContent());
    definition.setArchived(true);
    // Defaults: template buffer off, template preview on, css preview off
    BufferMode bufferMode = new BufferMode();
    bufferMode.setIsTemplateBuffer(options.getBuffer().orElse(false));
    bufferMode.setIsTemplatePreview(options.getTemplatePreview().orElse(true));
    bufferMode.setIsCssPreview(options.getCssPreview().orElse(false));
    definition.setBufferMode(bufferMode);
    definition.setTemplateType(resource.getTemplateType());
    // Sets a template path only when the resource has a truthy path. Flags are added as
    // "name=true" pairs joined by "&", for example
    // "custom/a.html?_force_global=true&_buffer=true". Pair order follows HashMap iteration.
    if (Truthiness.truthy(resource.getPath())) {
      String path = resource.getPath();
      Map<String,Object> queryParams = new HashMap<>();
      if (Truthiness.truthy(options.getBetaTolerant())) { queryParams.put("_beta_tolerant", true); }
      if (Truthiness.truthy(options.getForceGlobal())) { queryParams.put("_force_global", true); }
      if (Truthiness.truthy(options.getBuffer())) { queryParams.put("_buffer", true); }
      // With no flags set, the path is sent without a "?".
      if (queryParams.size() > 0) {
        String queryString = Joiner.on("&").withKeyValueSeparator("=").join(queryParams);
        path = path + "?" + queryString;
      }
      definition.setTemplatePath(path);
    }
    // Sets the hidden flag only when the headHtml option is truthy; otherwise the definition's own
    // default stays in place.
    if (Truthiness.truthy(options.getHeadHtml())) {
      definition.setHidden(options.getHeadHtml().get());
    }
    return sendValidationRequest(portalId, definition);
  }

  private RenderedTemplate sendValidationRequest(int portalId, TemplateDefinition definition) {
    try {
      RenderedTemplate template = renderClientProvider.get().render(portalId, definition);
      // A non-empty list of rendering errors turns a returned render into a TemplateErrorException
      // that carries those errors.
      if (template.getRenderingErrors().size() > 0) {
        throw new TemplateErrorException(template.getRenderingErrors());
      }
      return template;
    } catch (IOException e) {
      // A checked IOException from the render call is rethrown unchecked, so callers only see
      // runtime exceptions.
      throw Throwables.propagate(e);
    }
  }
}
