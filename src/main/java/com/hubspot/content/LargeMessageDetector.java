package com.hubspot.content;

/**
 * Only the length and the first byte are checked. Any 17-byte message that begins with 0x1A is
 * treated as a reference.
 */
public class LargeMessageDetector {

  /**
   * Checks whether the provided message is a message ID for a large message.
   *
   * @param message The message to check
   * @return whether the provided message is a message ID for a large message
   */
  static final boolean isLargeMessage(byte[] message) {
    // Is it the right length?
    if (message.length != MessageIdHashing.HEADER_SIZE) {
      return false;
    }

    // Does it start with the marker byte?
    if (message[0] != MessageIdHashing.MARKER) {
      return false;
    }

    return true;
  }
}
