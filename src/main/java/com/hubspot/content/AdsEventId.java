/*
 * Identifies an ads timeline event by portal, event, timestamp and event type, and converts it to
 * and from a dash-separated string such as adsevent-1-2-3-4.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdsEventId {
  abstract public int getPortalId();
  abstract public long getEventId();
  abstract public long getTimestamp();
  public abstract int getEventTypeId();

  /**
   * Parts beyond the fifth are ignored. A wrong prefix throws IllegalStateException, too few parts
   * throw IndexOutOfBoundsException, and a non-numeric part throws NumberFormatException. A
   * negative value written by toString adds an extra dash and does not parse back.
   */
  public static AdsEventId2 fromString(String id) {
    ImmutableList<String> parts = ImmutableList.copyOf(Splitter.on("-").split(id));
    Preconditions.checkState(parts.get(0).equals("adsevent"));

    return AdsEventId2.of2(
        Integer.parseInt(parts.get(1)),
        Long.parseLong(parts.get(2)),
        Long.parseLong(parts.get(3)),
        Integer.parseInt(parts.get(4))
    );
  }

  public static AdsEventId2 of2(
      int portalId,
      long eventId,
      long timestamp,
      int eventTypeId) {

    return AdsEventId2.builder()
        .setPortalId(portalId)
        .setVid(eventId)
        .setTimestamp(timestamp)
        .setEventTypeId(eventTypeId).build();
  }

  @Override
  public String toString() {
    return String.format("adsevent-%d-%d-%d-%d", getPortalId(), getEventId(), getTimestamp(), getEventTypeId());
  }
}
