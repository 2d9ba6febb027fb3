/*
 * Turns scan options into per-part start and stop keys, then writes those keys and the base scan
 * into a MapReduce job configuration through ScanJobs. configureJob rebuilds the ranges on every
 * call, so option changes made before it runs are picked up.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.hadoop.mapreduce.Job;

class DefaultJobScanBuilder<T extends ShardedRowKey<T>> extends AbstractScanOptions<T, JobScanBuilder<T>> implements
    JobScanBuilder<T>{

  private final String tableName;
  private String jobName = null;

  DefaultJobScanBuilder(String tableName) {
    this.tableName = tableName;
  }

  @Override
  public JobScanBuilder<T> setJobName(String jobName) {
    this.jobName = jobName;
    return this;
  }

  @Override
  public ScanRangeSpec buildRanges() {
    List<byte[]> startRows = com.google.common.collect.Lists.newArrayListWithExpectedSize(startRow.size());
    List<byte[]> stopRows = com.google.common.collect.Lists.newArrayListWithExpectedSize(startRow.size());
    // Uses the same indexing as AbstractScanBuilder, with reversed runs starting at 1 - size.
    // Unlike the scan builders, this loop reads stopRow without a null check, so stopRow must be
    // set first.
    int i = reversed ? (-startRow.size() + 1) : 0;
    for (; i < startRow.size(); i++) {
      byte[] startRow = this.startRow.part(i).toByteString().toByteArray();
      if (flagged) {
        startRow = AbstractScanBuilder.adjustKey(startRow, scan.isReversed());
      }
      startRows.add(startRow);
      stopRows.add(this.stopRow.part(i).toByteString().toByteArray());
    }
    return new ScanRangeSpec(tableName, scan, startRows, stopRows);
  }

  @Override
  public void configureJob(Job job, boolean defaultCaching) {
    ScanRangeSpec rangeSpec = buildRanges();
    ScanConfigurator configurator = ScanJobs.forTable(tableName)
        .setScan(scan)
        .setFamiliesAndQualifiers(rangeSpec.getStartKeys(), rangeSpec.getStopKeys())
        .setCacheBlocks(defaultCaching);
    // A non-empty job name is passed to setTableName; a null or empty one skips that call.
    if (!Strings.isNullOrEmpty(jobName)) {
      configurator.setTableName(jobName);
    }
    configurator.configure(job);
  }

  @Override
  public void configureJob(Job job) {
    configureJob(job, true);
  }
}
