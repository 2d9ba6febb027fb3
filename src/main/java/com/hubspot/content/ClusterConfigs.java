package com.hubspot.content;

import org.apache.hadoop.cdh5.hbase.HBaseConfiguration;
import org.apache.hadoop.cdh5.hbase.HConstants;
import org.apache.hadoop.conf.Configuration;

/**
 * HBase client configurations and the name of the cluster a configuration points at. Nothing
 * writes a cluster name into a configuration, so a cluster is named by its ZooKeeper quorum
 * ("hbase.zookeeper.quorum"), the key HBaseConfigFactory sets for each named cluster.
 */
public class ClusterConfigs {

  public static Configuration create() {
    return HBaseConfiguration.create();
  }

  /**
   * Adds the HBase default and site resources to a configuration that may lack them.
   */
  public static Configuration prepare(Configuration conf) {
    return HBaseConfiguration.addHbaseResources(conf);
  }

  public static String getClusterName(Configuration conf) {
    return conf.get(HConstants.ZOOKEEPER_QUORUM);
  }
}
