/*
 * Enumerates six content kinds, each holding a numeric id, a lowercase name, display labels, slugs
 * and grouping strings. JSON writes a constant as its id and reads it back through fromId. fromId
 * indexes values() by id, which works because each constant's id equals its declaration position.
 * findByName matches names case-insensitively, and getCategoryIds gathers every id into a set.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Sets;

import java.util.Optional;
import java.util.Set;

public enum Category {
  /**
   * Arguments follow the constructor, not the field list: slugPlural and labelPlural come last, so
   * for LANDING_PAGE "landing-pages" is the slugPlural and "Landing Pages" the labelPlural.
   */
  UNMAPPED(0, "unmapped", "Unmapped", "Unmapped", null, null, null, null, null, "pages", "System",
      null, null, null),
  LANDING_PAGE(1, "landing-page", "Landing Page", "Landing Pages", null, null, null, null, null, null, "Page", "Pages", "landing-pages", "Landing Pages"),
  EMAIL(2, "email", "Email", "Email", "emails", null, null, null, null, null, null, null, "email", "Email"),
  BLOG_POST(3, "blog-post", "Blog Post", "Blog", null, null, null, null, "blog", "blog", "Blog", null, "blog-posts", "Blog Posts"),
  SITE_PAGE(4, "site-page", "Site Page", "Site Page", null, null, null, null, null, null, null, null, "site-pages", "Site Pages"),
  LEGACY_PAGE(5, "legacy-page", "Classic CMS Page", "Classic CMS Page", null, null, null, null, null, null, null, null, null, "Classic CMS Pages");

  private Integer id;

  private String name;

  private String label;

  private String pageTitle;

  private String slugPlural;

  private String labelPlural;

  private String apiSlug;

  private String slugSingular;

  private String fieldName;

  private String analyticsPageType;

  private String groupName;

  private String templateFolder;

  private String genericLabel;

  private String genericLabelPlural;

  @JsonCreator
  public static Category
  fromId(Integer id) {
    // Ids 0 to 5 index values() directly, e.g. fromId(3) gives BLOG_POST. Null, negative or larger
    // ids fall back to UNMAPPED, so fromId(7) gives UNMAPPED. A new constant needs this bound
    // raised and its id kept equal to its position.
    return id != null && id >= 0 && id <= 5 ? Category.values()[id] : UNMAPPED;
  }

  /**
   * Scans every constant and keeps the last match. The names are distinct, so at most one matches,
   * and a null or unknown name yields an empty Optional.
   */
  public static Optional<Category> findByName(String name) {
    Category result = null;
    for (final Category v : values()) {
      if (v.getName().equalsIgnoreCase(name)) {
        result = v;
      }
    }
    return Optional.ofNullable(result);
  }

  Category(Integer id, String name, String label, String pageTitle, String apiSlug, String slugSingular, String fieldName, String analyticsPageType, String groupName, String templateFolder, String genericLabel, String genericLabelPlural, String slugPlural, String labelPlural) {
    this.id = id;
    this.name = name;
    this.label = label;
    this.pageTitle = pageTitle;
    this.slugPlural = slugPlural;
    this.labelPlural = labelPlural;
    this.apiSlug = apiSlug;
    this.slugSingular = slugSingular;
    this.fieldName = fieldName;
    // Falls back to the name when null. Every constant passes null here, so for example
    // BLOG_POST's analytics page type is "blog-post".
    this.analyticsPageType = analyticsPageType != null ? analyticsPageType : this.name;
    this.groupName = groupName;
    this.templateFolder = templateFolder;
    this.genericLabel = genericLabel;
    this.genericLabelPlural = genericLabelPlural;
  }

  @JsonValue
  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }

  public String getPageTitle() {
    return pageTitle;
  }

  public String getSlugPlural() {
    return slugPlural;
  }

  public String getLabelPlural() {
    return labelPlural;
  }

  public String getApiSlug() {
    return apiSlug;
  }

  public String getSlugSingular() {
    return slugSingular;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getAnalyticsPageType() {
    return analyticsPageType;
  }

  public String getGroupName() {
    return groupName;
  }

  public String getTemplateFolder() {
    return templateFolder;
  }

  public String getGenericLabel() {
    return genericLabel;
  }

  public String getGenericLabelPlural() {
    return genericLabelPlural;
  }

  /**
   * Returns a new mutable HashSet on each call, currently {0, 1, 2, 3, 4, 5}.
   */
  public static Set<Integer> getCategoryIds() {
    Set<Integer> result = Sets.newHashSet();
    Category[] categories = Category.values();
    for (Category category : categories) {
      result.add(category.getId());
    }
    return result;
  }
}
