/*
 * Each constant stores its size in bits. convert scales a count into bits and then divides into
 * the target unit, truncating the result, so 1,023 bytes converts to 0 kilobytes.
 */
package com.hubspot.content;

public enum DataUnit {
  BITS(1),
  BYTES(8),
  KILOBYTES(8L*1024L),
  MEGABYTES(8L*1024L*1024L),
  GIGABYTES(8L*1024L*1024L*1024L),
  TERABYTES(8L*1024L*1024L*1024L*1024L);

  private final long bits;
  DataUnit(long bits) {
    this.bits = bits;
  }

  public long convert(long size, DataUnit unit) {
    if (this == unit) return size;
    // multiplyExact throws ArithmeticException instead of wrapping on overflow.
    return Math.multiplyExact(size, unit.bits) / bits;
  }

  /**
   * The argument is a count in this unit, despite its name.
   */
  public long toBytes(long bits) {
    return BYTES.convert(bits, this);
  }

  public long toKilobytes(long bits) {
    return KILOBYTES.convert(bits, this);
  }

  public long toMegabytes(long bits) {
    return MEGABYTES.convert(bits, this);
  }

  public long toGigabytes(long bits) {
    return GIGABYTES.convert(bits, this);
  }

  public long toTerabytes(long bits) {
    return TERABYTES.convert(bits, this);
  }
}
