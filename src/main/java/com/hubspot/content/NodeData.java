package com.hubspot.content;

import org.apache.zookeeper.data.Stat;

/**
 * The data and the stat of one ZooKeeper node, as a read returned them.
 */
public class NodeData {
  private final byte[] data;
  private final Stat stat;

  public NodeData(byte[] data, Stat stat) {
    this.data = data;
    this.stat = stat;
  }

  public byte[] getData() {
    return data;
  }

  public Stat getStat() {
    return stat;
  }
}
