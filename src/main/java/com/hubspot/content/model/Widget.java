/*
 * Persistent widget model for a portal, stored in the widgets table, whose settings live in a JSON
 * body inherited from JsonBodiedEntity and exposed as the "body" property with a "{}" default.
 * Name, type, label, folder, timestamps, meta and author are plain fields, while summary, smart
 * objects, definition id and smart type are read from keys in the body through getValue, each with
 * its own default. It takes part in the lifecycle model with authoring time mapped onto the update
 * time and fixed author details, and in indexing under the WIDGET object type.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.Indexed;
import com.hubspot.content.ContainsOperator;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.RangeOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.Tracked;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

@NamingStrategy(value = PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Widget extends JsonBodiedEntity implements LifecycleModel<Long>, CosIndexable {

  private static final long serialVersionUID = 7449115705791875299L;

  @Converted(value = EqualOperator.class)
  private Integer portalId;

  @Converted(value = EqualOperator.class)
  private Long id;

  @Indexed
  @Converted(value = { EqualOperator.class, ContainsOperator.class })
  private String name;

  @Indexed
  private String type;

  @Indexed
  @Converted(value = { EqualOperator.class, ContainsOperator.class })
  private String label;

  @Converted(value = EqualOperator.class)
  private Long folderId;

  @Indexed
  private Long updated;

  private Long created;

  /**
   * Archive and deletion times start at 0 rather than null.
   */
  @Indexed
  @Converted(value = { EqualOperator.class, GreaterOperator.class, LessOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class,
      RangeOperator.class })
  private Long archivedAt = 0L;

  private Long deletedAt = 0L;

  private String meta;

  private String author;

  @Tracked
  private boolean potentiallyStale;

  public Widget() {
  }

  public Widget(int portalId, String type, String name, String label) {
    this.portalId = portalId;
    this.type = type;
    this.name = name;
    this.label = label;
  }

  /**
   * Image types give "Image: "<src>"". A body with a "header" key returns that value unchanged,
   * without tag stripping or shortening. Otherwise it uses "html", or "value" when html is not
   * truthy, and returns "" when neither is present. That text has every tag removed by Jsoup with
   * an empty whitelist and newlines deleted, then is cut to at most 80 characters with "..." by
   * StringUtils.abbreviate, so "<p>Hello</p>" gives "Hello".
   */
  public String getSummary() {
    String clean;
    if ("image".equals(type) || "linked_image".equals(type)) {
      clean = String.format("Image: \"%s\"", getValue("src", "", String.class));
    } else if (getJsonBody().has("header")) {
      clean = getValue("header", "", String.class);
    } else {
      String html = getValue("html", "", String.class);
      if (!Truthiness.truthy(html)) {
        if (getJsonBody().has("value")) {
          html = getValue("value", "", String.class);
        } else {
          return "";
        }
      }
      clean = StringUtils.abbreviate(Jsoup.clean(html, Whitelist.none()).replaceAll("\n", ""), 80);
    }

    return clean;
  }

  /**
   * Unchecked cast of whatever list sits under "smart_objects"; null when the key is absent.
   */
  public List<Map<String, Object>> getSmartObjects() {
    return getValue("smart_objects", null, List.class);
  }

  public Long getDefinitionId() {
    return getValue("definition_id", null, Long.class);
  }

  /**
   * Overridden only to attach the "body" name and the "{}" default to the inherited accessor; the
   * setter below does the same.
   */
  @Override
  @JsonDefault(defaultValue = "{}")
  @JsonProperty(value = "body")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonDefault(defaultValue = "{}")
  @JsonProperty(value = "body")
  public void setJsonBody(JsonNode json) {
    super.setJsonBody(json);
  }

  @Override
  @BeanProperty2(value = "portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer id) {
    this.portalId = id;
  }

  @Override
  public Long getId() {
    return id;
  }

  @Override
  public void setId(Long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Long getFolderId() {
    return folderId;
  }

  public void setFolderId(Long folderId) {
    this.folderId = folderId;
  }

  @Override
  public Long getUpdated() {
    return updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  /**
   * Authoring time is an alias for updated, so setAuthorAt overwrites the update time.
   */
  @Override
  public Long getAuthorAt() {
    return getUpdated();
  }

  @Override
  public void setAuthorAt(long authorAt) {
    this.setUpdated(authorAt);
  }

  @Override
  public String getAuthor() {
    return this.author;
  }

  @Override
  public void setAuthor(String author) {
    this.author = author;
  }

  @Override
  public Long getCreated() {
    return created;
  }

  @Override
  public void setCreated(long created) {
    this.created = created;
  }

  @Override
  public Long getDeletedAt() {
    return deletedAt;
  }

  @Override
  public void setDeletedAt(long deletedAt) {
    this.deletedAt = deletedAt;
  }

  public Long getArchivedAt() {
    return archivedAt;
  }

  public void setArchivedAt(Long archivedAt) {
    this.archivedAt = archivedAt;
  }

  public SmartType getSmartType() {
    // Falls back to NOT_SMART when the body has no "smart_type" entry.
    return getValue("smart_type", SmartType.NOT_SMART, SmartType.class);
  }

  public String getMeta() {
    return meta;
  }

  public void setMeta(String meta) {
    this.meta = meta;
  }

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public String getTableName() {
    return "widgets";
  }

  @JsonIgnore
  @Override
  public int getCosObjectTypeId() {
    return CosIndexObjectType.WIDGET.getId();
  }

  @JsonIgnore
  @Override
  public Long getAuthorId() {
    // Author id, email, username and full name are fixed values; only the author name is stored.
    return 0L;
  }

  @JsonIgnore
  @Override
  public String getAuthorEmail() {
    return "";
  }

  @JsonIgnore
  @Override
  public String getAuthorUsername() {
    return "";
  }

  @JsonIgnore
  @Override
  public String getAuthorFullName() {
    return "";
  }

  @JsonIgnore
  @Override
  public boolean isPotentiallyStale() {
    return this.potentiallyStale;
  }

  @JsonIgnore
  @Override
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }
}
