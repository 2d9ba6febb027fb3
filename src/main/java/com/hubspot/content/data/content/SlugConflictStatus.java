/*
 * Pairs each slug-check outcome with an HTTP status: 200 when OK, 409 for conflicts, 400 for a
 * reserved namespace.
 */
package com.hubspot.content.data.content;

public enum SlugConflictStatus {
  OK(200),
  LANDING_PAGE_UPDATE_DOMAIN(409),
  PAGE_EXISTS(409),
  BLOG_EXISTS(409),
  SLUG_EXISTS(409),
  REDIRECT_EXISTS(409),
  RESERVED_NAMESPACE(400)

  ;

  private final int statusCode;

  SlugConflictStatus(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
