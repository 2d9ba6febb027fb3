package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.jets3t.nine.service.ServiceException;

/**
 * Without KafkaLargeMessageModule, Guice injects UnconfiguredLargeMessageResolver, which returns
 * every message unchanged, including references.
 */
@ImplementedBy(UnconfiguredLargeMessageResolver.class)
public interface LargeMessageResolver {

  /**
   * Queries the S3 bucket for the appropriate place to retrieve the value for the given message.
   *
   * @param topic The topic in question
   * @param message The message to retrieve the value for. If this value is in fact the message ID, it will
   *                be resolved to the original value. Otherwise, it will be returned and this no-op
   *                operation will resolve immediately.
   * @return A future for the resolved message value (which may just be `message`, if it wasn't an ID at all)
   */
  public CompletableFuture<byte[]> resolve(LargeMessageTopic topic, byte[] message) throws IOException, ServiceException;

}
