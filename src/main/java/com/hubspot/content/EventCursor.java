package com.hubspot.content;

import java.util.Objects;
import java.util.UUID;

/**
 * A position in an event stream: the created timestamp of the last event read and, when known,
 * its id. OffsetSerializer and OffsetDeserializer write and read it as an opaque string.
 */
public class EventCursor {
  private final long timestamp;
  private final UUID uuid;

  public EventCursor(long timestamp, UUID uuid) {
    this.timestamp = timestamp;
    this.uuid = uuid;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Null when the position has no event id.
   */
  public UUID getUuid() {
    return uuid;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EventCursor)) {
      return false;
    }
    EventCursor that = (EventCursor) o;
    return timestamp == that.timestamp && Objects.equals(uuid, that.uuid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(timestamp, uuid);
  }

  @Override
  public String toString() {
    return timestamp + (uuid == null ? "" : "/" + uuid);
  }
}
