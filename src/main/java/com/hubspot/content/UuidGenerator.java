/*
 * Builds version 4 UUIDs from 16 bytes of ThreadLocalRandom output.
 */
package com.hubspot.content;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A class to generate Type 4 UUIDs
 */
public final class UuidGenerator {
  private UuidGenerator() {
    throw new AssertionError("Cannot be called");
  }

  /**
   * Generate a Type 4 UUID
   */
  public static UUID randomUuid() {
    byte[] data = new byte[16];
    ThreadLocalRandom.current().nextBytes(data);

    // Replaces the high nibble with 4, the version field.
    data[6] &= 0x0f;
    data[6] |= 0x40;

    // Sets the top two bits to 10, the standard variant.
    data[8] &= 0x3f;
    data[8] |= 0x80;

    long msb = 0;
    long lsb = 0;

    for (int i = 0; i < 8; i++) {
      // Packs the bytes big-endian; masking with 0xff keeps negative bytes from sign-extending.
      msb = (msb << 8) | (data[i] & 0xff);
    }

    for (int i = 8; i < 16; i++) {
      lsb = (lsb << 8) | (data[i] & 0xff);
    }

    return new UUID(msb, lsb);
  }
}
