/*
 * Holds a template's source, path, type, buffer mode, flags and JSON config as a mutable bean
 * filled by Jackson from snake_case JSON, ignoring unknown properties. Fields start with defaults,
 * so JSON that omits one keeps that default. The defaults are a fresh buffer mode, not archived,
 * available for new content, not hidden, and an empty config object. toExtensionResource turns the
 * current source and path into an ExtensionResource.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.TemplateType;
import com.yammer.dropwizard.json.JsonSnakeCase;

@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateDefinition {

  private String templateSource;
  private String templatePath;
  private TemplateType templateType;
  /**
   * Each definition gets its own BufferMode, so the getter returns non-null unless a setter stores
   * null.
   */
  private BufferMode bufferMode = new BufferMode();
  /**
   * Boxed Boolean, unlike the primitive hidden flag, so a setter call or JSON can set this to
   * null.
   */
  private Boolean archived = Boolean.FALSE;
  private Boolean isAvailableForNewContent = Boolean.TRUE;
  private boolean hidden = false;
  /**
   * Starts as an empty JSON object instead of null, so readers of getConfig can query it without a
   * null check when no config was supplied.
   */
  private JsonNode config = JsonNodeFactory.instance.objectNode();

  public String getTemplatePath() {
    return templatePath;
  }

  public void setTemplatePath(String templatePath) {
    this.templatePath = templatePath;
  }

  public String getTemplateSource() {
    return templateSource;
  }

  public void setTemplateSource(String templateSource) {
    this.templateSource = templateSource;
  }

  public TemplateType getTemplateType() {
    return templateType;
  }

  public void setTemplateType(TemplateType templateType) {
    this.templateType = templateType;
  }

  public BufferMode getBufferMode() {
    return bufferMode;
  }

  public void setBufferMode(BufferMode bufferMode) {
    this.bufferMode = bufferMode;
  }

  public JsonNode getConfig() {
    return config;
  }

  public void setConfig(JsonNode config) {
    this.config = config;
  }

  public Boolean getArchived() {
    return archived;
  }

  public void setArchived(Boolean archived) {
    this.archived = archived;
  }

  public Boolean getIsAvailableForNewContent() {
    return isAvailableForNewContent;
  }

  public void setIsAvailableForNewContent(Boolean isAvailableForNewContent) {
    this.isAvailableForNewContent = isAvailableForNewContent;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  /**
   * Reads source and path at call time, so setter calls made afterwards do not change a resource
   * already returned.
   */
  public ExtensionResource toExtensionResource() {
    return new ExtensionResource(templateSource, templatePath);
  }
}
