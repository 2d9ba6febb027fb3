package com.hubspot.content;

import com.google.common.base.Strings;

import org.apache.hadoop.cdh5.hbase.HBaseConfiguration;
import org.apache.hadoop.conf.Configuration;

/**
 * Builds HBase client configurations from the settings. The default cluster's ZooKeeper quorum is
 * "hbase.zookeeper.quorum"; a named cluster's is "hbase.<cluster>.zookeeper.quorum", where the
 * name may first be mapped through the alias "hbase.alias.<name>".
 */
public class HBaseConfigFactory {
  private static final String QUORUM_KEY = "hbase.zookeeper.quorum";
  private static final String CLUSTER_QUORUM_KEY_FORMAT = "hbase.%s.zookeeper.quorum";
  private static final String ALIAS_KEY_FORMAT = "hbase.alias.%s";

  private final ConfigSource config;

  public HBaseConfigFactory(ConfigSource config) {
    this.config = config;
  }

  /**
   * The default cluster's configuration. Without a quorum setting the HBase defaults stay.
   */
  public Configuration create() {
    Configuration conf = HBaseConfiguration.create();
    String quorum = config.getOptional(QUORUM_KEY).orNull();
    if (!Strings.isNullOrEmpty(quorum)) {
      conf.set(QUORUM_KEY, quorum);
    }
    return conf;
  }

  /**
   * The configuration of the named cluster (or table id). A cluster without its own quorum
   * setting uses the default one.
   */
  public Configuration getConfig(String cluster) {
    String resolved = resolveAlias(cluster);
    Configuration conf = create();
    if (!Strings.isNullOrEmpty(resolved)) {
      String quorum = config.getOptional(String.format(CLUSTER_QUORUM_KEY_FORMAT, resolved)).orNull();
      if (!Strings.isNullOrEmpty(quorum)) {
        conf.set(QUORUM_KEY, quorum);
      }
    }
    return conf;
  }

  /**
   * The cluster name that an alias stands for, or the name itself when it is no alias. Null and
   * empty names are returned as they are.
   */
  public String resolveAlias(String cluster) {
    if (Strings.isNullOrEmpty(cluster)) {
      return cluster;
    }
    return config.getOptional(String.format(ALIAS_KEY_FORMAT, cluster)).or(cluster);
  }
}
