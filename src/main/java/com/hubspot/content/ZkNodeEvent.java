/*
 * Carries one event for a ZkNodeListener: either a node update with its bytes and Stat, or a
 * connection change carrying neither.
 */
package com.hubspot.content;

import org.apache.zookeeper.data.Stat;

public class ZkNodeEvent {
  private final EventType type;
  private final byte[] data;
  private final Stat stat;

  public enum EventType {
    NODE_UPDATED,
    CONNECTION_SUSPENDED,
    CONNECTION_LOST,
    CONNECTION_RECONNECTED
  }

  /**
   * Connection-state events use this form, which leaves data and stat null.
   */
  public ZkNodeEvent(EventType type) {
    this(type, null, null);
  }

  public ZkNodeEvent(EventType type, byte[] data, Stat stat) {
    this.type = type;
    this.data = data;
    this.stat = stat;
  }

  public EventType getType() {
    return type;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public byte[] getData() {
    return data;
  }

  public Stat getStat() {
    return stat;
  }

  @Override
  public String toString() {
    // Prints the data through ByteUtils but leaves out the Stat.
    return String.format("ZkNodeWatcherEvent{type=%s, data=%s}", type, ByteUtils.toString(data));
  }
}
