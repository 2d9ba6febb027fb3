/*
 * Immutable page of action log entries whose size and next cursor are derived values.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class ObjectPage {
  public abstract List<ActionLogEntry> getObjects();

  public abstract boolean hasMore();

  public abstract long getDefaultTime();

  @Value.Derived
  public long getSize() {
    return getObjects().size();
  }

  @Value.Derived
  public long getNextCursor() {
    final List<ActionLogEntry> events = getObjects();
    final int size = events.size();

    // An empty page yields getDefaultTime(); otherwise the last entry's time minus one, so 1000
    // becomes 999.
    return size == 0 ? getDefaultTime() : events.get(size - 1).getTime() - 1;
  }
}
