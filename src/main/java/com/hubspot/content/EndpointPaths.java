/*
 * Builds REST paths from a prefix and a suffix, each stripped of leading and trailing slashes and
 * given one leading slash unless empty. With prefix "/api/v1/" and suffix "items", the base is
 * "/api/v1/items" and getItemPath(7) is "/api/v1/items/7"; an all-slash prefix contributes
 * nothing.
 */
package com.hubspot.content;

import com.google.common.base.CharMatcher;

public class EndpointPaths {

  private static final CharMatcher SLASH_MATCHER = CharMatcher.is('/');

  private final String prefix;
  private final String suffix;

  public EndpointPaths(String prefix, String suffix) {
    this.prefix = normalize(prefix);
    this.suffix = normalize(suffix);
  }

  public String getPrefix() {
    return prefix;
  }

  public String getSuffix() {
    return suffix;
  }

  /**
   * Only outer slashes are trimmed; inner ones such as the one in "api/v1" are kept.
   */
  private static String normalize(String path) {
    String url = SLASH_MATCHER.trimFrom(path);
    if (url.isEmpty()) {
      return url;
    }

    return "/" + url;
  }

  public String getBasePath() {
    return prefix + suffix;
  }

  public String getItemPath(int id) {
    return String.format("%s/%d", getBasePath(), id);
  }

  public String getBulkGetPath() {
    return getBasePath() + "/bulk-get";
  }

  public String getBulkPath() {
    return getBasePath() + "/bulk";
  }

  public String getBulkUploadPath() {
    return getBasePath() + "/bulk";
  }

  public String getBulkDeletePath() {
    return getBasePath() + "/bulk-delete";
  }
}
