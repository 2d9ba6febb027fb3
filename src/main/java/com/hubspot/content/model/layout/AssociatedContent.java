/*
 * Immutable snapshot of a content item's id, category id, slug, name and state, copied once at
 * construction and exposed only through getters; the no-argument constructor leaves every field
 * null. Layout metadata holds lists of these as its associated content.
 */
package com.hubspot.content.model.layout;

import com.hubspot.content.model.Content;

import java.io.Serializable;

/**
 * Content associated with a layout or template.
 */
public class AssociatedContent implements Serializable {
  private static final long serialVersionUID = -7864105692912713854L;
  private final Long id;
  private final Integer categoryId;

  private final String slug;
  private final String name;
  private final String state;

  public AssociatedContent() {
    this.id = null;
    this.categoryId = null;
    this.slug = null;
    this.name = null;
    this.state = null;
  }

  /**
   * Each field is read straight from content, so a null content throws NullPointerException.
   */
  public AssociatedContent(Content content) {
    this.id = content.getId();
    this.categoryId = content.getCategoryId();
    this.slug = content.getSlug();
    this.name = content.getName();
    this.state = content.getState();
  }

  public Integer getCategoryId() {
    return categoryId;
  }

  public Long getId() {
    return id;
  }

  public String getSlug() {
    return slug;
  }

  public String getName() {
    return name;
  }

  public String getState() {
    return state;
  }
}
