/*
 * Builder contract for scan options that become per-part key ranges and a MapReduce job scan
 * configuration.
 */
package com.hubspot.content;

import org.apache.hadoop.mapreduce.Job;

public interface JobScanBuilder<T extends ShardedRowKey<T>> extends ScanOptions<T, JobScanBuilder<T>>{
  JobScanBuilder<T> setJobName(String jobName);
  ScanRangeSpec buildRanges();
  void configureJob(Job job, boolean defaultCaching);
  void configureJob(Job job);
}
