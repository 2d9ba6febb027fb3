/*
 * Holds the buffer counterpart of CustomWidget on top of AbstractModelBuffer. It has the same
 * name, source, label, module, version, CSS, JS, fields and messages values, plus a nullable
 * deletedAt. Fields can be set from JSON text, a ready list or a JSON tree, and each form is
 * turned into a list of Field.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.hubspot.content.Json;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.customwidgets.Field;
import com.hubspot.content.model.customwidgets.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomWidgetBuffer extends AbstractModelBuffer<CustomWidget> {

  private static final Logger LOG = LoggerFactory.getLogger(CustomWidgetBuffer.class);

  private Long deletedAt;

  private List<Field> fields;

  private String name;

  private String source;

  private String widgetLabel;

  private Long moduleId;

  private Float marketplaceVersion;

  /**
   * schemaVersion starts at 1 and writeable at true, matching the defaults in CustomWidget.
   */
  private int schemaVersion = 1;

  private boolean writeable = true;

  private String css;

  private String js;

  private Map<ISO639Code, Map<String, Message>> messages;

  /**
   * Starts true, the opposite of CustomWidget's default.
   */
  @Tracked
  private boolean buffered = true;

  public Long getDeletedAt() {
    return deletedAt;
  }

  public void setDeletedAt(Long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public List<Field> getFields() {
    return fields;
  }

  // accepts a JSON string, an already built list or a JSON tree
  public void setFields(Object data) {
    // A truthy string is parsed as a JSON list, and a parse failure is logged while fields keeps
    // its previous value. A string that Truthiness.truthy rejects yields a new empty list.
    if (data instanceof String) {
      if (Truthiness.truthy(data)) {
        try {
          fields = Json.mapper.readValue((String) data, new TypeReference<List<Field>>() {});
        } catch (IOException e) {
          LOG.error("Error deserializing fields json", e);
        }
      } else {
        fields = new ArrayList<>();
      }
    } else if (data instanceof List) {
      // The cast is unchecked, so the element types of the list are not verified here.
      fields = (List<Field>) data;
    } else if (data instanceof JsonNode) {
      // convertValue throws IllegalArgumentException if the tree does not map to a list of Field.
      // Null or any other type passes through every branch and leaves fields unchanged.
      fields = Json.mapper.convertValue(data, new TypeReference<List<Field>>() {});
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getWidgetLabel() {
    return widgetLabel;
  }

  public void setWidgetLabel(String widgetLabel) {
    this.widgetLabel = widgetLabel;
  }

  public Long getModuleId() {
    return moduleId;
  }

  public void setModuleId(Long moduleId) {
    this.moduleId = moduleId;
  }

  public Float getMarketplaceVersion() {
    return marketplaceVersion;
  }

  public void setMarketplaceVersion(Float marketplaceVersion) {
    this.marketplaceVersion = marketplaceVersion;
  }

  public int getSchemaVersion() {
    return schemaVersion;
  }

  public void setSchemaVersion(int schemaVersion) {
    this.schemaVersion = schemaVersion;
  }

  public boolean isWriteable() {
    return writeable;
  }

  public void setWriteable(boolean writeable) {
    this.writeable = writeable;
  }

  public String getCss() {
    return css;
  }

  public void setCss(String css) {
    this.css = css;
  }

  public String getJs() {
    return js;
  }

  public void setJs(String js) {
    this.js = js;
  }

  public Map<ISO639Code, Map<String, Message>> getMessages() {
    return messages;
  }

  @JsonDefault(value = "{}")
  public void setMessages(Map<ISO639Code, Map<String, Message>> messages) {
    this.messages = messages;
  }

  public boolean getIsBuffered() {
    return buffered;
  }

  public void setIsBuffered(boolean isBuffered) {
    this.buffered = isBuffered;
  }
}
