/*
 * Derives the S3 location of a large message. The bucket depends on the tier and environment, and
 * the key on the topic and message ID. The uploader and resolver both use it, so written and read
 * locations match.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.io.BaseEncoding;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
final class S3KeyFactory {
  private static final Joiner SLASH_JOINER = Joiner.on("/");

  private final Environment2 environment;

  @Inject
  public S3KeyFactory(Environment2 environment) {
    this.environment = environment;
  }

  public String buildKey(LargeMessageTopic topic, byte[] messageId) {
    // For example, topic "events" gives "events/" followed by the standard base64 form of the ID.
    return SLASH_JOINER.join(topic.getName(), BaseEncoding.base64().encode(messageId));
  }

  public String bucketName(TopicSizeTier tier) {
    final String env = environment.isProd() ? "prod" : "qa";
    // The SIGNALS tier in production gives "signals-prod-large-messages". Any environment that
    // isn't production uses "qa".
    return tier.getName().toLowerCase() + "-" + env + "-large-messages";
  }
}
