package com.hubspot.content;

import java.util.Properties;

/**
 * Gives the connection settings of a named Kafka cluster.
 */
public interface ClusterConfigLoader {
  String zookeeperConnect(String clusterName);

  Properties serverProperties(String clusterName);
}
