package com.hubspot.content;

import java.util.concurrent.TimeUnit;

/**
 * Defines which topics should have their large messages stored in S3
 */
public interface LargeMessageTopic {
  public String getName();
  public TopicSizeTier getTier();
  public default DataSize getSizeLimit() { return getTier().getSizeLimit(); }
  /**
   * Seven days is 604800000 ms.
   */
  public default long getTtlMillis() { return TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS); }
}
