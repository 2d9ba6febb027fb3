/*
 * Default LargeMessageResolver, used through @ImplementedBy when no explicit binding replaces it.
 * It returns every message unchanged and logs a single error the first time one looks like a
 * large-message ID.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jets3t.nine.service.ServiceException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnconfiguredLargeMessageResolver implements LargeMessageResolver {

  private static final Logger LOGGER = LoggerFactory.getLogger(UnconfiguredLargeMessageResolver.class);

  /**
   * Static, so the warning appears at most once for all instances of the class, whether INSTANCE
   * or injected.
   */
  private static final AtomicBoolean warned = new AtomicBoolean(false);

  public static final UnconfiguredLargeMessageResolver INSTANCE = new UnconfiguredLargeMessageResolver();

  /**
   * Package-private; outside code uses INSTANCE or gets an instance through injection.
   */
  UnconfiguredLargeMessageResolver() { }

  @Override
  public CompletableFuture<byte[]> resolve(LargeMessageTopic topic, byte[] message) throws IOException, ServiceException {
    // Warn only once, and only when a large message is seen
    if (LargeMessageDetector.isLargeMessage(message) && warned.compareAndSet(false, true)) {
      LOGGER.error("\u0a68( \uff65\u1dc4 \ufe35\uff65\u1dc5 )\uff7c Detected large message, but either `KafkaLargeMessageModule` is not installed, " +
        "or your worker isn't a `StrictBatchKafkaWorker`! This is likely to cause problems.");
    }

    // A large-message ID is returned as is, so callers receive the marker and hash bytes instead
    // of the stored content.
    return CompletableFuture.completedFuture(message);
  }
}
