package com.hubspot.content;

/**
 * The view of the current page request that the url-building tags and functions read.
 */
public interface PageUrl {

  Object getAttribute(String name);

  String getPath();

  boolean isAuthenticated();

  boolean isDebug();

  String rewriteCdnUrl(String url);
}
