package com.hubspot.content;

import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.mapreduce.Job;

/**
* Interface for Hadoop Job configurators. Abstraction of interactions with Scan-related Mapper/Reducer classes.
*/
public interface ScanConfigurator {

  /**
   * Each setter returns the configurator so calls can be chained.
   */
  ScanConfigurator setScan(Scan scan);
  ScanConfigurator setCacheBlocks(boolean cacheBlocks);
  ScanConfigurator setTableName(String tableName);
  ScanConfigurator setSmall(boolean isSmall);
  ScanConfigurator setFamiliesAndQualifiers(List<byte[]> families, List<byte[]> qualifiers);
  ScanConfigurator setReversed(boolean reversed);
  /**
   * Call this after the setters; it applies the collected settings to the job.
   */
  void configure(Job job);
}
