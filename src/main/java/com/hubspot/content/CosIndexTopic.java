/*
 * Single large-message topic for dependency sync, placed in the ANALYTICS size tier.
 */
package com.hubspot.content;

public enum CosIndexTopic implements LargeMessageTopic {
  SYNC_DEPENDENCIES("cos-index-dependency-sync-topic");

  private final String name;

  CosIndexTopic(String name) {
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
