package com.hubspot.content;

/**
 * Names an email template by its template name, for renders that have no template id.
 */
public class TemplateRef {
  private final String templateName;

  public TemplateRef(String templateName) {
    this.templateName = templateName;
  }

  public String getTemplateName() {
    return templateName;
  }

  @Override
  public String toString() {
    return templateName;
  }
}
