/*
 * Maps DESKTOP, MOBILE and TABLET to the same numeric ids that DevicePreference uses, such as
 * 30001 for MOBILE, and back.
 */
package com.hubspot.content;

import static com.hubspot.content.Checks.checkArgument;

import com.google.common.collect.ImmutableBiMap;

import java.util.Map;

public enum DeviceType2 {
  DESKTOP, MOBILE, TABLET;

  private static final ImmutableBiMap<DeviceType2, Long> idMap = new ImmutableBiMap.Builder<DeviceType2, Long>()
    .put(DESKTOP, 30000L)
    .put(MOBILE, 30001L)
    .put(TABLET, 30002L)
    .build();

  public static final Map<Long, DeviceType2> reverseIdMap = idMap.inverse();

  public Long toId() {
    checkArgument(idMap.containsKey(this), "Unable to convert DeviceType: " + this);
    return idMap.get(this);
  }

  /**
   * fromId(30002) returns TABLET, while an unlisted id fails the checkArgument test.
   */
  public static DeviceType2 fromId(long id) {
    checkArgument(reverseIdMap.containsKey(id),
            "Unable to convert id: " + Long.toString(id));
    return reverseIdMap.get(id);
  }
}
