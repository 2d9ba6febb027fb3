/*
 * Bundles the widget metadata of a rendered template with its rendering errors and HTML. Jackson
 * round-trips it through the annotated constructor, and the error list goes through the custom
 * TemplateError serializer and deserializer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hubspot.jinjava.interpret.TemplateError;

import java.util.List;
import java.util.stream.Collectors;

public class RenderedTemplate {

  private final String html;
  private final List<TemplateError> renderingErrors;
  private final TemplateWidgets meta;

  public RenderedTemplate(TemplateWidgets meta, List<TemplateError> renderingErrors) {
    // Callers that have only metadata and errors get an empty HTML string, not null.
    this(meta, renderingErrors, "");
  }

  @JsonCreator
  public RenderedTemplate(
    @JsonProperty("meta") TemplateWidgets meta,
    @JsonProperty("renderingErrors")
    @JsonSerialize(contentUsing = TemplateErrorSerializer.class)
    @JsonDeserialize(contentUsing = TemplateErrorDeserializer.class)
    List<TemplateError> renderingErrors,
    @JsonProperty("html") String html) {
    this.meta = meta;
    this.renderingErrors = renderingErrors;
    this.html = html;
  }

  public String getHtml() {
    return html;
  }

  public TemplateWidgets getMeta() {
    return meta;
  }

  public List<TemplateError> getRenderingErrors() {
    // Each call builds a new list holding each stored error passed through
    // TemplateError::serializable, so changes to the returned list never reach the stored one.
    return renderingErrors.stream().map(TemplateError::serializable).collect(Collectors.toList());
  }

}
