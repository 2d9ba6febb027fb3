/*
 * Maps an offset-storage name from config to a strategy carrying a short code. fromName matches
 * names without regard to case. A null or unknown name logs an error and falls back to ZOOKEEPER.
 */
package com.hubspot.content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum OffsetStorageStrategy {
  ZOOKEEPER("zookeeper", (short) 0), KAFKA("kafka", (short) 1);

  private final String storageName;
  private final short code;

  private static final Logger LOG = LoggerFactory.getLogger(OffsetStorageStrategy.class);

  OffsetStorageStrategy(String storageName, short code) {
    this.storageName = storageName;
    this.code = code;
  }

  public String getStorageName() {
    return storageName;
  }

  public short getCode() {
    return code;
  }

  public static OffsetStorageStrategy fromName(String name) {
    if (name != null) {
      for (OffsetStorageStrategy strategy : values()) {
        // Case is ignored, so "Kafka" and "KAFKA" both pick KAFKA.
        if (strategy.storageName.equalsIgnoreCase(name)) {
          return strategy;
        }
      }
      LOG.error("Failed to find offset storage strategy " + name + ", reverting to Zookeeper");
    } else {
      LOG.error("Null offset storage strategy, reverting to Zookeeper");
    }
    return ZOOKEEPER;
  }
}
