/*
 * An immutable pair of a vid and a time offset. ZERO is a shared starting value, and toString
 * labels both fields.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

public class VidOffset {

  public static final VidOffset ZERO = new VidOffset(0L, 0L);

  final private long vid;
  final private long timeOffset;

  /**
   * The first argument is stored as vid, which toString prints under "vidOffset".
   */
  public VidOffset(long offset, long timeOffset) {
    this.vid = offset;
    this.timeOffset = timeOffset;
  }

  public long getVid() {
    return vid;
  }

  public long getTimeOffset() {
    return this.timeOffset;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
      .add("vidOffset", vid)
      .add("timeOffset", timeOffset)
      .toString();
  }
}
