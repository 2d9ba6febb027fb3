/*
 * Renders the page's JavaScript integrations at three points of the page, through hidden template
 * functions for the head, body start and body end. Each function reads the integration models
 * stored in the context under "js_integrations" and keeps the enabled ones. For each model, it
 * asks the registry's handler for that model's runtime class to render the part matching its
 * position. During template or public preview, every function returns an empty string.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.jsintegrations.JavaScriptIntegrationModel;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.ObjectUtils;

public class JavaScriptIntegrationFunctions {

  public static final String JS_INTEGRATION_HEAD_NAME = "js_integration_head";
  public static final String JS_INTEGRATION_BODY_START_NAME =
    "js_integration_body_start";
  public static final String JS_INTEGRATION_BODY_END_NAME =
    "js_integration_body_end";

  private final JavaScriptIntegrationRegistry integrationRegistry;

  @Inject
  public JavaScriptIntegrationFunctions(JavaScriptIntegrationRegistry integrationRegistry) {
    this.integrationRegistry = integrationRegistry;
  }

  @SuppressWarnings("unchecked")
  private List<JavaScriptIntegrationModel> getIntegrations() {
    // A missing "js_integrations" entry becomes an empty list, so each function then returns an
    // empty string.
    return (List<JavaScriptIntegrationModel>) ObjectUtils.defaultIfNull(
      JinjavaInterpreter.getCurrent().getContext().get("js_integrations"),
      new ArrayList<>()
    );
  }

  private String renderIntegrations(
    Function<JavaScriptIntegrationModel, String> renderFunction
  ) {
    BufferMode bufferMode = (BufferMode) JinjavaInterpreter
      .getCurrent()
      .getContext()
      .get("buffer_mode");
    // A null buffer mode means neither preview flag applies, so integrations render.
    if (
      bufferMode != null &&
      (bufferMode.getIsTemplatePreview() || bufferMode.getIsPublicPreview())
    ) {
      return "";
    }
    // Outputs are joined in list order with no separator, and disabled models contribute nothing.
    return getIntegrations()
      .stream()
      .filter(JavaScriptIntegrationModel::isEnabled)
      .map(renderFunction)
      .collect(Collectors.joining());
  }

  @ELFunction(JS_INTEGRATION_HEAD_NAME)
  @JinjavaDoc(hidden = true)
  public String jsIntegrationHead() {
    // The head uses renderAlternate, body start uses renderSnippet and body end uses renderFooter,
    // each from the handler registered for the model's class.
    return renderIntegrations(integration ->
      integrationRegistry
        .getIntegration(integration.getClass())
        .renderAlternate(integration)
    );
  }

  @ELFunction(JS_INTEGRATION_BODY_START_NAME)
  @JinjavaDoc(hidden = true)
  public String jsIntegrationBodyStart() {
    return renderIntegrations(integration ->
      integrationRegistry
        .getIntegration(integration.getClass())
        .renderSnippet(integration)
    );
  }

  @ELFunction(JS_INTEGRATION_BODY_END_NAME)
  @JinjavaDoc(hidden = true)
  public String jsIntegrationBodyEnd() {
    return renderIntegrations(integration ->
      integrationRegistry
        .getIntegration(integration.getClass())
        .renderFooter(integration)
    );
  }
}
