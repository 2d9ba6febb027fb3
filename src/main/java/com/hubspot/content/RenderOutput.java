/*
 * Carries rendered text together with the template errors raised while producing it. Jackson
 * writes and reads it through the annotated constructor, and the error list goes through the
 * custom TemplateError serializer and deserializer.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hubspot.jinjava.interpret.TemplateError;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RenderOutput {
  private final String output;
  private final List<TemplateError> renderingErrors;

  public RenderOutput(String output) {
    // A render with no errors gets an empty immutable list here rather than null.
    this(output, Collections.emptyList());
  }

  @JsonCreator
  public RenderOutput(
    @JsonProperty("output") String output,
    @JsonProperty("renderingErrors") @JsonSerialize(contentUsing = TemplateErrorSerializer.class) @JsonDeserialize(contentUsing = TemplateErrorDeserializer.class) List<TemplateError> renderingErrors
  ) {
    this.output = output;
    this.renderingErrors = renderingErrors;
  }

  public String getOutput() {
    return output;
  }

  public List<TemplateError> getRenderingErrors() {
    // Each call builds a new list holding each stored error passed through
    // TemplateError::serializable, so callers never receive the stored list itself.
    return renderingErrors.stream().map(TemplateError::serializable).collect(Collectors.toList());
  }
}
