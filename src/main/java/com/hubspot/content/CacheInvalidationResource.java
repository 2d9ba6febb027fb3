package com.hubspot.content;

/**
 * A kind of content whose cache in the content API can be invalidated; the path is the API's
 * collection path segment.
 */
public enum CacheInvalidationResource {
  EMAILS("emails"),
  BLOG_POSTS("blog-posts"),
  PAGES("pages"),
  SITE_SETTINGS("site-settings");

  private final String path;

  CacheInvalidationResource(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }
}
