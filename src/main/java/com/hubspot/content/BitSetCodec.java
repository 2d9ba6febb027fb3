package com.hubspot.content;

import com.google.common.collect.Ordering;
import com.google.protobuf.ByteString;

import java.util.BitSet;
import java.util.Set;
import java.util.stream.Collectors;

public class BitSetCodec {

  /**
   * Decodes a bit set into the 1-based positions of its set bits.
   */
  public static Set<Integer> decodeBits(ByteString bits) {
    // Bit index 0 maps to position 1. For example, the single byte 0x05 decodes to {1, 3}.
    return BitSet.valueOf(bits.toByteArray()).stream()
        .boxed()
        .map(index -> index + 1)
        .collect(Collectors.toSet());
  }

  /**
   * Encodes 1-based positions into a bit set.
   */
  public static ByteString encodeBits(Set<Integer> values) {
    // An empty set encodes to empty bytes, which decode back to an empty set.
    if (values.isEmpty()) {
      return ByteString.EMPTY;
    } else {
      // The size is only a hint. Positions must be at least 1, since set(i - 1) throws for a
      // negative index.
      BitSet bits = new BitSet(Ordering.natural().max(values));
      for (Integer i : values) {
        bits.set(i - 1);
      }
      return ByteString.copyFrom(bits.toByteArray());
    }
  }
}
