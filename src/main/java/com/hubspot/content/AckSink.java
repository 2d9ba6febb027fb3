package com.hubspot.content;

/**
 * Receives each consumed message once it is finished with, so that its offset can be committed.
 */
public interface AckSink {
  void complete(TrackedMessage message);
}
