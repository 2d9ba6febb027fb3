package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Handles messages of type T. parseFrom builds T from raw bytes, and onResult receives each
 * outcome.
 */
public interface MessageHandler2<T> {

  /** Function invoked for each message.
   *
   * @param message The message to handle
   */
  void handle(T message) throws Exception;

  /** Function invoked to parse bytes into a message type. */
  T parseFrom(byte[] bytes) throws Exception;


  /** Function invoked with the result of handling a message. */
  void onResult(byte[] key, Optional<T> message, Throwable t);
}
