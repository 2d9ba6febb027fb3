/*
 * Read-only view of a Content for AB tests. Each getter except getUpdated reads from the wrapped
 * content; getUpdated returns the class's own updatedAt field, which defaults to 0.
 */
package com.hubspot.content.model;

public class ABVariation {

  private long updatedAt;
  private Content content;

  public ABVariation(Content content) {
    this.content = content;
  }

  public long getId() {
    return content.getId();
  }

  public String getName() {
    return content.getName();
  }

  public long getCreated() {
    return content.getCreated();
  }

  public long getUpdated() {
    return updatedAt;
  }

  public boolean isPublished() {
    return content.getIsPublished();
  }

  public String getState() {
    return content.getState();
  }

  public String getSlug() {
    return content.getSlug();
  }

  public String getPreviewKey() {
    return content.getPreviewKey();
  }
}
