/*
 * Wraps a template resource and exposes only its path, read from the resource at each call.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.model.ExtensionResource;

public class TemplatePathDto {
  private final ExtensionResource template;

  public TemplatePathDto(ExtensionResource template) {
    this.template = template;
  }

  public String getTemplatePath() {
    return template.getPath();
  }
}
