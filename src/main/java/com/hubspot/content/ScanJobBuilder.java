/*
 * Collects scan options through the ScanConfigurator methods and writes them into a Hadoop job so
 * MultipleScanTableInputFormat can read them back. The setters only store values; nothing touches
 * the job until configure. configure adds HBase resources, then records the table, serialized
 * scan, Base64-encoded start and stop row lists, partition and idling flags, optional connection
 * config name, and a string form of the scan. When no row lists are set, the scan's own start and
 * stop rows form a single range.
 */
package com.hubspot.content;

import com.google.inject.guava.shaded.base.Throwables;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.hadoop.cdh5.hbase.HBaseConfiguration;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableInputFormat;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableMapReduceUtil;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapreduce.Job;

class ScanJobBuilder implements ScanConfigurator {
  private static final String DEPENDENCY_JAR_PROP = "mapreduce.create.dependency.jar";
  private static final String IDLE_SCANNER_PROP = "mapreduce.hbase.enable.idle.scanner";
  private static final String SCAN_JSON_COLUMNS_PROP = "mapreduce.hbase.scan.json.columns";
  private static final String SCAN_JSON_PROP = "hbase.mapreduce.scan.json";

  private final String tableName;
  /**
   * Replaced outright by setScan. setReversed changes whichever scan is current when it is called.
   */
  private Scan scan = ScanJobs.createDefaultScan();
  /**
   * Region-server partitioning is on unless turned off through setCacheBlocks.
   */
  private boolean partitionByRegionServer = true;
  /**
   * Empty means the idling flag comes from the bootstrap property at configure time.
   */
  private Optional<Boolean> idlingScanner = Optional.empty();
  private String configName = null;
  private List<byte[]> startRows = null;
  private List<byte[]> stopRows = null;
  private boolean scanMetricsEnabled = true;

  ScanJobBuilder(String tableName) {
    this.tableName = tableName;
  }

  @Override
  public ScanConfigurator setScan(Scan scan) {
    this.scan = scan;
    return this;
  }

  @Override
  public ScanConfigurator setSmall(boolean enabled) {
    // Stores the idling scanner override written under IDLING_SCANNER_KEY.
    this.idlingScanner = Optional.of(enabled);
    return this;
  }

  @Override
  public ScanConfigurator setCacheBlocks(boolean cacheBlocks) {
    // Stores the partition-by-region-server flag; the scan's own block caching is not changed
    // here.
    this.partitionByRegionServer = cacheBlocks;
    return this;
  }

  @Override
  public ScanConfigurator setTableName(String configName) {
    // Stores the connection config name written under CONFIG_NAME_KEY.
    this.configName = configName;
    return this;
  }

  @Override
  public ScanConfigurator setFamiliesAndQualifiers(List<byte[]> start, List<byte[]> stop) {
    // Paired by index into scan ranges; the stop list needs at least as many entries as the start
    // list.
    this.startRows = start;
    this.stopRows = stop;
    return this;
  }

  @Override
  public ScanConfigurator setReversed(boolean enable) {
    // Order matters: calling setReversed before setScan reverses the default scan, which setScan
    // then discards.
    this.scan.setReversed(enable);
    return this;
  }

  @Override
  public void configure(Job job) {
    HBaseConfiguration.addHbaseResources(job.getConfiguration());
    try {
      configureJob(job);
    } catch (IOException e) {
      // Rethrows the IOException unchecked, so callers of configure need not handle it.
      throw Throwables.propagate(e);
    }
  }

  private void configureJob(Job job) throws IOException {
    // Resolves the row lists first, so the scan's range is used only when no lists were given.
    final List<byte[]> start = startRows();
    final List<byte[]> stop = stopRows();

    Configuration configuration = job.getConfiguration();
    ConfigSource props = ZkBootstrap.getBootstrapProperties();

    job.setInputFormatClass(MultipleScanTableInputFormat.class);
    configuration.set(TableInputFormat.INPUT_TABLE, tableName);
    configuration.setBoolean(
      MultipleScanTableInputFormat.PARTITION_BY_REGION_SERVER_KEY,
      partitionByRegionServer
    );
    configuration.set(TableInputFormat.SCAN, ScanSerializer.convertScanToString(scan));
    configuration.set(MultipleScanTableInputFormat.START_ROWS_KEY, MultipleScanTableInputFormat.encodeRows(start));
    configuration.set(MultipleScanTableInputFormat.STOP_ROWS_KEY, MultipleScanTableInputFormat.encodeRows(stop));
    // An explicit setSmall value wins; otherwise the bootstrap boolean is used.
    configuration.setBoolean(
        MultipleScanTableInputFormat.IDLING_SCANNER_KEY,
        idlingScanner.orElseGet(() -> props.getBoolean(IDLE_SCANNER_PROP))
    );

    if (props.getBoolean(DEPENDENCY_JAR_PROP)) {
      TableMapReduceUtil.addDependencyJars(job);
    }

    // When unset, the input format falls back to the default connection configuration.
    if (configName != null) {
      configuration.set(MultipleScanTableInputFormat.CONFIG_NAME_KEY, configName);
    }

    // The column count from bootstrap properties is passed to Scan.toString to limit the columns
    // shown.
    configuration.set(
        SCAN_JSON_PROP,
        scan.toString(props.getInt(SCAN_JSON_COLUMNS_PROP))
    );
  }

  private List<byte[]> startRows() {
    if (startRows == null) {
      // Example: a scan from "a" to "z" with no lists gives the single range [a, z).
      return Collections.singletonList(scan.getStartRow());
    } else {
      return startRows;
    }
  }

  private List<byte[]> stopRows() {
    if (stopRows == null) {
      return Collections.singletonList(scan.getStopRow());
    } else {
      return stopRows;
    }
  }
}
