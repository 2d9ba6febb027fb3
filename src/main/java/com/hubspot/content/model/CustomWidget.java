/*
 * Models a custom widget definition as a persisted entity. Identity, name, label, fields, source,
 * CSS, JS, localized messages and lifecycle timestamps live in Java fields. CDN URIs, icon,
 * external scripts, assets and placement rules live in the inherited JSON body, serialized as
 * meta, under snake_case keys. The class also supplies table names, its buffer class
 * CustomWidgetBuffer and its index object type. Equality and hashing use only portalId, id and
 * moduleId, so two widgets with different content but the same keys are equal.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.hubspot.content.GreaterOperator;
import com.hubspot.content.GreaterOrEqualOperator;
import com.hubspot.content.BeanProperty2;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LessOperator;
import com.hubspot.content.LessOrEqualOperator;
import com.hubspot.content.Indexed;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.LifecycleModel;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.ContainsIgnoreCaseOperator;
import com.hubspot.content.Tracked;
import com.hubspot.content.Versioned;
import com.hubspot.content.model.customwidgets.Field;
import com.hubspot.content.model.customwidgets.Message;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.CosIndexable;
import com.hubspot.content.model.utils.TypeReferences;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomWidget extends JsonBodiedEntity
  implements LifecycleModel<Long>, BufferedModel, CosIndexable, Serializable {

  private static final long serialVersionUID = -4439365896091640177L;

  @Converted(EqualOperator.class)
  @Versioned
  private Integer portalId;

  @Converted(EqualOperator.class)
  @Versioned
  private Long id;

  @Converted(EqualOperator.class)
  @Versioned
  private Long moduleId;

  /**
   * Declares the equality operator and the four range operator classes, so this version can be
   * compared as well as matched; schemaVersion below declares the same set.
   */
  @Converted({ EqualOperator.class, LessOperator.class, GreaterOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class })
  private Float marketplaceVersion;

  @Converted({ EqualOperator.class, LessOperator.class, GreaterOperator.class, LessOrEqualOperator.class, GreaterOrEqualOperator.class })
  private int schemaVersion = 1;

  /**
   * Declares equality and case-insensitive contains, unlike the other converted fields, which
   * declare equality or range operators.
   */
  @Indexed
  @Converted({ EqualOperator.class, ContainsIgnoreCaseOperator.class })
  private String name;

  private String widgetLabel = "";

  @Converted(EqualOperator.class)
  private Long folderId;

  /**
   * Defaults to an immutable empty list, so adding to the list returned by getFields before
   * setFields is called throws UnsupportedOperationException.
   */
  private List<Field> fields = Collections.emptyList();

  private boolean writeable = true;

  @Tracked
  private boolean buffered;

  /**
   * getSource returns this placeholder HTML comment until a real source is set.
   */
  private String source = "<!-- custom widget definition not found -->";

  private String css;

  private String js;

  private Map<ISO639Code, Map<String, Message>> messages;

  /**
   * updated, created and deletedAt are boxed and stay null until set, but their setters take a
   * primitive long, so a setter can never put null back.
   */
  @Indexed
  private Long updated;

  @Versioned
  private Long created;

  private Long deletedAt;

  private String author;

  @Tracked
  private boolean potentiallyStale;

  @Override
  @BeanProperty2("portalId")
  public Integer getPortalId() {
    return portalId;
  }

  @Override
  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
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

  public String getWidgetLabel() {
    return widgetLabel;
  }

  public void setWidgetLabel(String widgetLabel) {
    this.widgetLabel = widgetLabel;
  }

  public Long getFolderId() {
    return folderId;
  }

  public void setFolderId(Long folderId) {
    this.folderId = folderId;
  }

  @JsonDefault(value = "{}")
  public Map<ISO639Code, Map<String, Message>> getMessages() {
    return messages;
  }

  /**
   * Rebuilds the map with every inner key lower-cased, so {en: {"Title": m}} becomes {en:
   * {"title": m}}. Keys that differ only in case collapse to one, and HashMap iteration order
   * decides which value survives. A null map is stored as null, while a null inner map or key
   * throws NullPointerException.
   */
  public void setMessages(Map<ISO639Code, Map<String, com.hubspot.content.model.customwidgets.Message>> messages) {
    if (messages != null) {
      // message keys are stored lower-cased
      Map<ISO639Code, Map<String, com.hubspot.content.model.customwidgets.Message>> lowerCased = new HashMap<>();
      for (Map.Entry<ISO639Code, Map<String, Message>> entry : messages.entrySet()) {
        Map<String, com.hubspot.content.model.customwidgets.Message> lowerKeyMap = new HashMap<>();
        for (Map.Entry<String, Message> entry2 : entry.getValue().entrySet()) {
          lowerKeyMap.put(entry2.getKey().toLowerCase(), entry2.getValue());
        }

        lowerCased.put(entry.getKey(), lowerKeyMap);
      }
      messages = lowerCased;
    }
    this.messages = messages;
  }

  /**
   * The label for this widget is its name.
   */
  @Override
  public String getLabel() {
    return name;
  }

  @JsonDefault(value = "[]")
  public List<Field> getFields() {
    return fields;
  }

  public void setFields(List<Field> fields) {
    this.fields = fields;
  }

  public boolean getIsBuffered() {
    return buffered;
  }

  public void setIsBuffered(boolean isBuffered) {
    this.buffered = isBuffered;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  @Override
  public Long getUpdated() {
    return updated;
  }

  @Override
  public void setUpdated(long updated) {
    this.updated = updated;
  }

  @Override
  public String getAuthor() {
    return author;
  }

  @Override
  public void setAuthor(String author) {
    this.author = author;
  }

  /**
   * The author timestamp has no field of its own: it reads and writes updated.
   */
  @Override
  public Long getAuthorAt() {
    return getUpdated();
  }

  @Override
  public void setAuthorAt(long authorAt) {
    setUpdated(authorAt);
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

  @Override
  public Class<Long> getIdClass() {
    return Long.class;
  }

  @Override
  public String getTableName() {
    return "custom_widgets";
  }

  @Override
  public String getTableName2() {
    return "content_web.customwidget";
  }

  /**
   * Names CustomWidgetBuffer as the buffer type for this model, as BufferedModel requires.
   */
  @Override
  public Class<CustomWidgetBuffer> getBufferClass() {
    return CustomWidgetBuffer.class;
  }

  @JsonIgnore
  @Override
  public int getCosObjectTypeId() {
    return CosIndexObjectType.CUSTOM_WIDGET.getId();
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

  /**
   * These four URIs are read from the JSON body with a null default, and their setters write the
   * same keys; the setters are JsonIgnore'd, so only the getters take part in JSON.
   */
  public URI getJsCdnUri() {
    return getValue("js_cdn_uri", null, URI.class);
  }

  public URI getMinifiedJsCdnUri() {
    return getValue("js_min_cdn_uri", null, URI.class);
  }

  public URI getCssCdnUri() {
    return getValue("css_cdn_uri", null, URI.class);
  }

  public URI getMinifiedCssCdnUri() {
    return getValue("css_min_cdn_uri", null, URI.class);
  }

  @JsonIgnore
  public void setJsCdnUri(URI uri) {
    putPojo("js_cdn_uri", uri);
  }

  @JsonIgnore
  public void setMinifiedJsCdnUri(URI uri) {
    putPojo("js_min_cdn_uri", uri);
  }

  @JsonIgnore
  public void setCssCdnUri(URI uri) {
    putPojo("css_cdn_uri", uri);
  }

  @JsonIgnore
  public void setMinifiedCssCdnUri(URI uri) {
    putPojo("css_min_cdn_uri", uri);
  }

  public Float getMarketplaceVersion() {
    return marketplaceVersion;
  }

  public void setMarketplaceVersion(Float marketplaceVersion) {
    this.marketplaceVersion = marketplaceVersion;
  }

  public Long getModuleId() {
    return moduleId;
  }

  public void setModuleId(Long moduleId) {
    this.moduleId = moduleId;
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

  @Override
  @JsonProperty("meta")
  @JsonDefault(value = "{}")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonProperty("meta")
  @JsonDefault(value = "{}")
  public void setJsonBody(JsonNode body) {
    // Only a JSON object is kept; an array or scalar body is replaced with an empty object node,
    // and a null body throws NullPointerException at isObject.
    if (body.isObject()) {
      super.setJsonBody(body);
    } else {
      super.setJsonBody(JsonNodeFactory.instance.objectNode());
    }
  }

  public URI getIconUri() {
    return getValue("icon", null, URI.class);
  }

  public void setIconUri(URI uri) {
    putPojo("icon", uri);
  }

  /**
   * Passes ArrayList::new as the supplier for an absent key; assets and placement rules follow the
   * same pattern.
   */
  public List<URI> getExternalJs() {
    return getValueOrSupplied("external_js", ArrayList::new, TypeReferences.URI_LIST);
  }

  public void setExternalJs(List<URI> externalJs) {
    putPojo("external_js", externalJs);
  }

  public List<URI> getAssets() {
    return getValueOrSupplied("assets", ArrayList::new, TypeReferences.URI_LIST);
  }

  public void setAssets(List<URI> assets) {
    putPojo("assets", assets);
  }

  public List<PlacementRule> getPlacementRules() {
    return getValueOrSupplied("placement_rules", ArrayList::new, new TypeReference<List<PlacementRule>>() {
    });
  }

  public void setPlacementRules(List<PlacementRule> placementRules) {
    putPojo("placement_rules", placementRules);
  }

  /**
   * The four author getters return fixed values, 0 and empty strings, and are JsonIgnore'd, so
   * they are not serialized.
   */
  @Override
  @JsonIgnore
  public Long getAuthorId() {
    return Long.valueOf(0);
  }

  @Override
  @JsonIgnore
  public String getAuthorEmail() {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorUsername() {
    return "";
  }

  @Override
  @JsonIgnore
  public String getAuthorFullName() {
    return "";
  }

  @Override
  @JsonIgnore
  public boolean isPotentiallyStale() {
    return potentiallyStale;
  }

  @Override
  @JsonIgnore
  public void setPotentiallyStale(boolean isPotentiallyStale) {
    this.potentiallyStale = isPotentiallyStale;
  }

  /**
   * Compares exact runtime classes, so a subclass instance never equals a CustomWidget; fields
   * such as name and source are ignored.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CustomWidget that = (CustomWidget) o;
    return Objects.equals(portalId, that.portalId) &&
      Objects.equals(id, that.id) &&
      Objects.equals(moduleId, that.moduleId);
  }

  /**
   * Hashes the same three keys that equals compares, so equal widgets produce equal hash codes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(portalId, id, moduleId);
  }
}
