/*
 * Normalizes every URL with one fixed set of ignored query parameters, whatever the portal id.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.Set;

@RegisteredComponent
public class StaticIgnoredParams implements ContentUrlResolver {
  private final Set<String> ignoredParams;

  /**
   * The no-argument form uses an empty set.
   */
  public StaticIgnoredParams() {
    this(Collections.<String>emptySet());
  }

  public StaticIgnoredParams(Set<String> ignoredParams) {
    this.ignoredParams = ignoredParams;
  }

  @Override
  public String resolve(String url, int portalId) {
    return UrlUtils2.normalizeUrl(url, ignoredParams);
  }
}
