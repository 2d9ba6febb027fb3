/*
 * Builds HBase Configuration objects and admins through HBaseConfigFactory from a ConfigSource, by
 * default the ZkBootstrap bootstrap properties. Also derives versioned table names and read-only
 * flags from per-table keys named after the short table name. The factory-backed methods are
 * deprecated, while the naming and read-only helpers read per-table overrides and fall back to
 * defaults.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.HBaseAdmin;
import org.apache.hadoop.conf.Configuration;

public class TableNames {
  @Deprecated
  public static void setDefaultQuorum(Configuration conf) {
    setQuorumFor(conf, ZkBootstrap.getBootstrapProperties(), null);
  }

  @Deprecated
  public static void setQuorum(Configuration conf,
      ConfigSource config) {
    setQuorumFor(conf, config, null);
  }

  @Deprecated
  public static void setQuorumFor(Configuration conf,
      ConfigSource config,
      String tableId) {
    // without a table id the default configuration supplies the quorum
    HBaseConfigFactory factory = new HBaseConfigFactory(config);
    // Only the quorum key is copied into the caller's configuration, and every other setting
    // already in conf is left as it was.
    conf.set("hbase.zookeeper.quorum", (
      tableId == null ? factory.create() : factory.getConfig(tableId))
        .get("hbase.zookeeper.quorum"));
  }

  @Deprecated
  public static Configuration getDefaultConfiguration() {
    return createConfiguration(ZkBootstrap.getBootstrapProperties());
  }

  @Deprecated
  public static Configuration getConfiguration(String tableId) {
    return createConfigurationFor(ZkBootstrap.getBootstrapProperties(), tableId);
  }

  @Deprecated
  public static Configuration createConfiguration(ConfigSource config) {
    return new HBaseConfigFactory(config).create();
  }

  @Deprecated
  public static Configuration createConfigurationFor(ConfigSource config, String tableId) {
    return new HBaseConfigFactory(config).getConfig(tableId);
  }

  @Deprecated
  public static HBaseAdmin createDefaultAdmin() throws IOException {
    return new AdminProvider(new HBaseConfigFactory(ZkBootstrap.getBootstrapProperties()))
        .createAdmin();
  }

  public static String getVersionedTableName(String shortName) {
    return buildVersionedTableName(shortName, ZkBootstrap.getBootstrapProperties());
  }

  public static String buildVersionedTableName(String shortName, ConfigSource config) {
    // When the per-table keys are missing, the version falls back to 1 and the context falls back
    // to the bootstrap environment context.
    String version = config.getOptionalString("hbase.table.version.for." + shortName).or("1");
    String envContext = config.getOptionalString("hbase.table.envContext.for." + shortName).or(
      ZkBootstrap.getEnvContext());

    // Context and version are joined with no separator, so short name pages, context qa and
    // version 2 give pages-qa2.
    return shortName + "-" + envContext + version;
  }

  public static boolean isReadOnly(String shortName) {
    // A table with no read-only key is treated as writable.
    return ZkBootstrap.getBootstrapProperties().getOptionalBoolean("hbase.table.readonly.for." + shortName)
        .or(false);
  }
}
