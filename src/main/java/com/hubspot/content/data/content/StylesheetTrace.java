/*
 * Holds a mutable Jackson bean describing stylesheet sources at several levels: default custom
 * CSS, a content style override, and head CSS and attached stylesheets per content, layout and
 * domain. Every accessor only reads or replaces a field, with no validation or copying.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JsonSnakeCase writes property names in snake_case, and Include.ALWAYS keeps null and empty
 * properties in the output instead of omitting them.
 */
@JsonSnakeCase
@JsonInclude(JsonInclude.Include.ALWAYS)
public class StylesheetTrace {

  private String id;
  private String defaultCustomCssPath;
  /**
   * The JSON name comes from the accessors, which spell CSS in capitals unlike the field, so
   * renaming them changes the serialized key.
   */
  private boolean includeDefaultCustomCss;

  private String contentStyleOverride;

  /**
   * The lists start as empty ArrayLists, so getters return non-null until a setter stores null.
   */
  private List<String> contentHeadCustomCss = new ArrayList<>();
  private List<String> layoutHeadCustomCss = new ArrayList<>();
  private List<String> domainHeadCustomCss = new ArrayList<>();
  private String domainDefaultStyle;

  /**
   * Each stylesheet is a loose key-value map with no fixed schema in this class.
   */
  private List<Map<String, Object>> domainAttachedStylesheets = new ArrayList<>();
  private List<Map<String, Object>> layoutAttachedStylesheets = new ArrayList<>();
  private List<Map<String, Object>> pageAttachedStylesheets = new ArrayList<>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDefaultCustomCssPath() {
    return defaultCustomCssPath;
  }

  public void setDefaultCustomCssPath(String defaultCustomCssPath) {
    this.defaultCustomCssPath = defaultCustomCssPath;
  }

  public boolean isIncludeDefaultCustomCSS() {
    return includeDefaultCustomCss;
  }

  public void setIncludeDefaultCustomCSS(boolean includeDefaultCustomCss) {
    this.includeDefaultCustomCss = includeDefaultCustomCss;
  }

  public String getContentStyleOverride() {
    return contentStyleOverride;
  }

  public void setContentStyleOverride(String contentStyleOverride) {
    this.contentStyleOverride = contentStyleOverride;
  }

  public List<String> getContentHeadCustomCss() {
    return contentHeadCustomCss;
  }

  /**
   * The setters keep the caller's list reference, so later changes to that list show through this
   * object.
   */
  public void setContentHeadCustomCss(List<String> contentHeadCustomCss) {
    this.contentHeadCustomCss = contentHeadCustomCss;
  }

  public List<String> getLayoutHeadCustomCss() {
    return layoutHeadCustomCss;
  }

  public void setLayoutHeadCustomCss(List<String> layoutHeadCustomCss) {
    this.layoutHeadCustomCss = layoutHeadCustomCss;
  }

  public List<String> getDomainHeadCustomCss() {
    return domainHeadCustomCss;
  }

  public void setDomainHeadCustomCss(List<String> domainHeadCustomCss) {
    this.domainHeadCustomCss = domainHeadCustomCss;
  }

  public String getDomainDefaultStyle() {
    return domainDefaultStyle;
  }

  public void setDomainDefaultStyle(String domainDefaultStyle) {
    this.domainDefaultStyle = domainDefaultStyle;
  }

  public List<Map<String, Object>> getDomainAttachedStylesheets() {
    return domainAttachedStylesheets;
  }

  public void setDomainAttachedStylesheets(List<Map<String, Object>> domainAttachedStylesheets) {
    this.domainAttachedStylesheets = domainAttachedStylesheets;
  }

  public List<Map<String, Object>> getLayoutAttachedStylesheets() {
    return layoutAttachedStylesheets;
  }

  public void setLayoutAttachedStylesheets(List<Map<String, Object>> layoutAttachedStylesheets) {
    this.layoutAttachedStylesheets = layoutAttachedStylesheets;
  }

  public List<Map<String, Object>> getPageAttachedStylesheets() {
    return pageAttachedStylesheets;
  }

  public void setPageAttachedStylesheets(List<Map<String, Object>> pageAttachedStylesheets) {
    this.pageAttachedStylesheets = pageAttachedStylesheets;
  }
}
