/*
 * Models a style record that keeps some columns as plain fields and the rest inside a JSON body
 * inherited from JsonBodiedEntity. The body-backed getters pass a key, a fallback and a target
 * type to getValue or getValueOrSupplied, and the setters write back with putPojo, so those values
 * exist only in the body. The raw styleData string is parsed into a map on first request and
 * cached. The map constructor builds a built-in style straight from a JSON map, filling both the
 * fields and the body.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.ApiFieldPath;
import com.hubspot.content.Json;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.model.utils.TypeReferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Style extends JsonBodiedEntity implements Serializable {
  private static final long serialVersionUID = -7303474628616950763L;
  /**
   * A supplier rather than a shared list, so each call builds a new list holding the one default
   * key.
   */
  private static final Supplier<List<String>> DEFAULT_CSS_FRAMEWORK_KEYS =
      () -> Lists.newArrayList("style_manager_bootstrap_all");

  public static final String DEFAULT_PLAIN_STYLE_NAME = "hubspot-default-plain";
  public static final String CUSTOM_DEFAULT_CSS_PATH = "custom/styles/default/hs_default_custom_style.css";
  public static final String RESPONSIVE_BASE_CSS_PATH = "hubspot/styles/responsive/required_base.css";
  public static final String BASE_CSS_PATH = "hubspot_default/landing_page/Base/style_manager_base.css";

  private Object id;
  private Integer portalId;
  private Long siteId;
  private Long created;
  private Long updated;
  private String name;
  private String sass;
  private String styleData;
  private Long deletedAt;
  private boolean builtIn;

  /**
   * Cache of parsed style data, filled by the map constructor or by the first getStyleDataMap call
   * on non-blank styleData.
   */
  private Map<String, Object> styleDataMap;

  public Style() {}

  /**
   * Casts are unchecked: a non-String name or a style_data that is not a map throws
   * ClassCastException here; builtIn is always set true on this path.
   */
  public Style(Map<String, Object> json) {
    this.id = json.get("id");
    this.name = (String) json.get("name");
    this.builtIn = Boolean.TRUE;
    this.setJsonBody(Json.mapper.valueToTree(json));
    this.styleDataMap = (Map<String, Object>) json.get("style_data");
  }

  /**
   * Both accessors are bound to the JSON property body, with a default of an empty object.
   */
  @Override
  @JsonView(ApiFieldPath.class)
  @JsonProperty("body")
  @JsonDefault("{}")
  public JsonNode getJsonBody() {
    return super.getJsonBody();
  }

  @Override
  @JsonView(ApiFieldPath.class)
  @JsonProperty("body")
  @JsonDefault("{}")
  public void setJsonBody(JsonNode body) {
    super.setJsonBody(body);
  }

  public Map<String, Object> getStyleDataMap() {
    // Blank styleData yields a fresh empty map that is not cached, so entries put into it are
    // lost; non-blank data is parsed once and reused.
    if(styleDataMap == null) {
      if(StringUtils.isBlank(styleData)) {
        return new HashMap<>();
      } else {
        styleDataMap = Json.parseMapUnchecked(styleData);
      }
    }
    return styleDataMap;
  }

  public List<String> getCssFrameworkKeys() {
    return getValueOrSupplied("css_framework_keys", DEFAULT_CSS_FRAMEWORK_KEYS, TypeReferences.STRING_LIST);
  }

  public boolean isBuiltIn() {
    return builtIn;
  }

  public String getCdnMinifiedUrl() {
    return getValue("cdn_minified_url", "", String.class);
  }

  public String getCdnUrl() {
    return getValue("cdn_url", "", String.class);
  }

  public void setCdnMinifiedUrl(String cdnMinifiedUrl) {
    putPojo("cdn_minified_url", cdnMinifiedUrl);
  }

  public void setCdnUrl(String cdnUrl) {
    putPojo("cdn_url", cdnUrl);
  }

  public Boolean getCreatedByCodeEditor() {
    return getValue("created_by_code_editor", Boolean.FALSE, Boolean.class);
  }

  public Long getLinkedResourceId() {
    return getValue("linked_resource_id", 0L, Long.class);
  }

  public void setLinkedResourceId(long linkedResourceId) {
    putPojo("linked_resource_id", linkedResourceId);
  }

  public String getCustomCss() {
    return getValue("custom_css", "", String.class);
  }

  public String getGeneratedCss() {
    return getValue("generated_css", "", String.class);
  }

  /**
   * Reads the builtin key from the body, which is separate from the builtIn field that isBuiltIn
   * returns.
   */
  public Boolean builtinFromBody() {
    return getValue("builtin", Boolean.FALSE, Boolean.class);
  }

  public List<String> getIncludedCssTemplates() {
    return getValueOrSupplied("included_css_templates", ArrayList::new, TypeReferences.STRING_LIST);
  }

  /**
   * Typed Object because the map constructor stores whatever the JSON id value is.
   */
  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  public Integer getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = portalId;
  }

  public Long getSiteId() {
    return siteId;
  }

  public void setSiteId(Long siteId) {
    this.siteId = siteId;
  }

  public Long getCreated() {
    return created;
  }

  public void setCreated(Long created) {
    this.created = created;
  }

  public Long getUpdated() {
    return updated;
  }

  public void setUpdated(Long updated) {
    this.updated = updated;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSass() {
    return sass;
  }

  public void setSass(String sass) {
    this.sass = sass;
  }

  public String getStyleData() {
    return styleData;
  }

  public void setStyleData(String styleData) {
    this.styleData = styleData;
  }

  public Long getDeletedAt() {
    return deletedAt;
  }

  public void setDeletedAt(Long deletedAt) {
    this.deletedAt = deletedAt;
  }
}
