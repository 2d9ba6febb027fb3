/*
 * Reads the adsPostId query parameter from a URL that is parsed once at construction; each lookup
 * returns empty when the parameter is absent.
 */
package com.hubspot.content;

import java.util.Optional;

public class AdsPostIdParser {
  public static final String ADS_POST_ID_KEY = "adsPostId";

  private final UrlBuilder query;

  public AdsPostIdParser(String url) {
    this.query = new UrlBuilder(url);
  }

  public boolean hasAdsPostId() {
    return getAdsPostId().isPresent();
  }

  public Optional<String> getAdsPostId() {
    return Optional.ofNullable(query.getQueryString().get(ADS_POST_ID_KEY));
  }
}
