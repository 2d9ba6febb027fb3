/*
 * Names the two URL blacklist topics; every constant reports the ANALYTICS size tier.
 */
package com.hubspot.content;

public enum UrlBlacklistTopic implements LargeMessageTopic {
  URL_CHECK_REQUESTS("urlblacklists-checks-1"),
  URL_RESULTS_TOPIC("urlblacklists-results-1");

  private final String name;

  UrlBlacklistTopic(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public TopicSizeTier getTier() {
    return TopicSizeTier.ANALYTICS;
  }
}
