/*
 * Converts UUIDs to and from 16-byte arrays, with the most significant 64 bits first, using
 * ByteUtils for each long half.
 */
package com.hubspot.content;

import java.util.UUID;

public class UuidBytes {
  public static UUID fromBytes(byte[] data) {
    return fromBytesAt(data, 0);
  }

  public static UUID fromBytesAt(byte[] data, int offset) {
    // Checked only when assertions are enabled. It requires exactly 16 bytes from the offset to
    // the end of the array.
    assert data.length - offset == 16;

    long mostSigBits = ByteUtils.toLong(data, offset);
    // The low half starts right after the high half, at the offset plus the size ByteUtils records
    // for a long.
    long leastSigBits = ByteUtils.toLong(data, offset + ByteUtils.TYPE_SIZES.get(Long.class));
    return new UUID(mostSigBits, leastSigBits);
  }

  public static byte[] uuidStringToBytes(String uuidString) {
    UUID uuid = UUID.fromString(uuidString);
    return add(ByteUtils.toBytes(uuid.getMostSignificantBits()), ByteUtils.toBytes(uuid.getLeastSignificantBits()));
  }

  public static byte[] uuidToBytes(UUID uuid) {
    return add(ByteUtils.toBytes(uuid.getMostSignificantBits()), ByteUtils.toBytes(uuid.getLeastSignificantBits()));
  }

  private static byte[] add(byte[] a, byte[] b) {
    // Concatenates a and then b.
    byte[] result = new byte[a.length + b.length];
    System.arraycopy(a, 0, result, 0, a.length);
    System.arraycopy(b, 0, result, a.length, b.length);
    return result;
  }
}
