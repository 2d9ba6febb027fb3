/*
 * Models a site map record tied to a portal and a domain, built on the menu entity base with
 * SiteMapBuffer as its buffer class. Its three page getters share one helper. The helper reads a
 * stored map of numbers under a fixed key and turns the map's values into a set of page ids.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Converted;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.NamingStrategy;
import com.hubspot.content.Tracked;
import com.hubspot.content.model.utils.TypeReferences;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteMap extends MenuEntity implements BufferedModel {
  private static final long serialVersionUID = 6557016972067572859L;

  /**
   * Starts at 0 rather than null, so getInitiatedAt returns a number even before any setter runs.
   */
  private Long initiatedAt = 0L;

  @Converted(EqualOperator.class)
  private String domain;

  public SiteMap() {}

  public SiteMap(int portalId, String name, String domain) {
    super(portalId, name);
    this.domain = domain;
  }

  @Override
  public String getTableName() {
    return "site_maps";
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  public Long getInitiatedAt() {
    return initiatedAt;
  }

  public void setInitiatedAt(Long initiatedAt) {
    this.initiatedAt = initiatedAt;
  }

  /**
   * Passes an empty-map supplier as the fallback, then keeps only the map's values, not its keys.
   * It narrows each value with longValue and collects the results into a set, so repeats collapse
   * and fractions are cut: values {a: 3, b: 3, c: 7.9} give {3, 7}.
   */
  @Tracked
  private Set<Long> loadPageIds(String key) {
    return this.getValueOrSupplied(
        key,
        Collections::emptyMap,
        TypeReferences.NUMBER_MAP
    ).values().stream()
        .map(Number::longValue)
        .collect(Collectors.toSet());
  }

  @Tracked
  @JsonIgnore
  public Set<Long> getSitePages() {
    return loadPageIds("site_pages");
  }

  @Tracked
  @JsonIgnore
  public Set<Long> getBlogPages() {
    return loadPageIds("blog_pages");
  }

  @Tracked
  @JsonIgnore
  public Set<Long> getLandingPages() {
    return loadPageIds("landing_pages");
  }

  /**
   * A second table name, kept apart from getTableName; each is overridden on its own, so changing
   * one leaves the other as it is.
   */
  @Override
  public String getTableName2() {
    return "content_web.sitemap";
  }

  @Override
  public Class<SiteMapBuffer> getBufferClass() {
    return SiteMapBuffer.class;
  }
}
