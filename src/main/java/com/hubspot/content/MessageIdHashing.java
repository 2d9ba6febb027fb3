package com.hubspot.content;

import com.google.seventeen.common.hash.HashFunction;
import com.google.seventeen.common.hash.Hashing;

/**
 * Holds the layout of a large-message reference: one marker byte followed by a murmur3 128-bit
 * hash of the payload.
 */
final class MessageIdHashing {
  static final HashFunction hashFunction = Hashing.murmur3_128();

  // Used to prepend messages. If the message starts with a byte other than this, we treat it
  // as uninteresting and leave it as-is.
  static final byte MARKER = 0x1A;
  static final byte[] MARKER_BYTES = { MARKER };

  /**
   * 128 bits gives ID_SIZE 16, so HEADER_SIZE is 17.
   */
  static final int ID_SIZE = (int) DataUnit.BYTES.convert(hashFunction.bits(), DataUnit.BITS);

  // Size of the overall message ID header (message ID + marker)
  static final int HEADER_SIZE = MARKER_BYTES.length + ID_SIZE;
}
