/*
 * Static entry points for setting up table scan jobs. forTable and forTableName return a fresh
 * ScanJobBuilder. createDefaultScan builds the scan each builder starts from. The deprecated
 * configureJob overloads map onto builder calls. Each passes its cacheBlocks argument, or false,
 * to setCacheBlocks, which ScanJobBuilder stores as the region-server partitioning flag.
 */
package com.hubspot.content;

import java.util.List;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.mapreduce.Job;

public class ScanJobs {
  private static final String DEFAULT_CACHING_PROP = "mapreduce.hbase.default.scan.caching";

  public static ScanConfigurator forTable(String tableName) {
    return new ScanJobBuilder(tableName);
  }

  public static ScanConfigurator forTableName(TableName tableName) {
    return forTable(tableName.getNameAsString());
  }

  @Deprecated
  public static void configureJob(Job job, String tableName) {
      forTable(tableName).setCacheBlocks(false).configure(job);
  }

  /**
   * @deprecated use {@link #forTable(String)}
   */
  @Deprecated
  public static void configureJob(Job job, String tableName, Scan scan) {
      forTable(tableName).setScan(scan).setCacheBlocks(false).configure(job);
  }

  @Deprecated
  public static void configureJob(Job job, String tableName, Scan scan, boolean cacheBlocks) {
    forTable(tableName).setScan(scan).setCacheBlocks(cacheBlocks).configure(job);
  }

  @Deprecated
  public static void configureJob(Job job, String tableName, Scan scan, List<byte[]> startRows, List<byte[]> stopRows, boolean cacheBlocks) {
    forTable(tableName)
        .setScan(scan)
        .setFamiliesAndQualifiers(startRows, stopRows)
        .setCacheBlocks(cacheBlocks)
        .configure(job);
  }

  public static Scan createDefaultScan() {
    Scan scan = new Scan();
    // Caching comes from a bootstrap property read with no default. Block caching is off and scan
    // metrics are on for every default scan.
    scan.setCaching(ZkBootstrap.getBootstrapProperties().getInt(DEFAULT_CACHING_PROP));
    scan.setCacheBlocks(false);
    scan.setScanMetricsEnabled(true);
    return scan;
  }
}
