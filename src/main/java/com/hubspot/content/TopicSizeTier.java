/*
 * Lists the large-message tiers, each with a name and a byte limit. The name picks the S3 bucket
 * through S3KeyFactory, and the limit decides when LargeMessageUploader moves a message to S3.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

/**
 * Tiers for the large message S3 buckets, each with a message size limit
 */
public enum TopicSizeTier {
  /**
   * Limits are in bytes; for example, an ANALYTICS message larger than 50000000 bytes goes to S3.
   */
  ANALYTICS("analytics", DataSize.ofBytes(50000000L)),
  SIGNALS("signals", DataSize.ofBytes(5000000L)),
  SUGARGLIDER("sugarglider", DataSize.ofBytes(1000000L)),
  TEST("test", DataSize.ofBytes(60000000L)),
  SIGNALS_SECONDARY("signals-secondary", DataSize.ofBytes(60000000L)),
  PIKA("pika", DataSize.ofBytes(60000000L)),
  LEVIATHAN("leviathan", DataSize.ofBytes(50000000L));

  /**
   * uniqueIndex throws at class initialisation if two tiers share a name. fromName matches
   * case-sensitively and returns null for an unknown name.
   */
  private static final Map<String, TopicSizeTier> BY_NAME = Maps.uniqueIndex(Arrays.asList(values()), TopicSizeTier::getName);

  private final String name;
  private final DataSize sizeLimit;

  TopicSizeTier(String name, DataSize sizeLimit) {
    this.name = name;
    this.sizeLimit = sizeLimit;
  }

  public String getName() {
    return name;
  }

  public DataSize getSizeLimit() {
    return sizeLimit;
  }

  public static TopicSizeTier fromName(String name) {
    return BY_NAME.get(name);
  }
}
