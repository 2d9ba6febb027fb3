/*
 * Record reader that runs several table-split readers back to back as if they were one, so a
 * single task can scan many ranges. initialize starts reader 0. nextKeyValue drains the current
 * reader, then closes it, advances index and initializes the next reader with the saved context.
 * index is the shared cursor: key, value, restart, setTable and setScan all act on the reader at
 * index only. readers and tableSplits are paired by position. updateConfiguration publishes the
 * current split's index, region location and start row into the task configuration and into static
 * fields.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableRecordReader;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableSplit;
import org.apache.hadoop.cdh5.hbase.util.Bytes;
import org.apache.hadoop.hbase.io.ImmutableBytesWritable;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.TaskAttemptContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This records reader allows for more than one scan of the HBASE table to be carried out for a single task.
 * 
 */
public class RegionServerPartitionReader extends TableRecordReader {

  public static final String INDEX_KEY = "kir.regionserverpartition.index";
  public static final String START_ROW_KEY = "kir.regionserverpartition.startrow";
  public static final String REGION_LOCATION_KEY = "kir.regionserverpartition.regionlocation";

  /**
   * Static, so shared by every instance in the JVM. They hold whatever split was published last by
   * any instance.
   */
  private static String lastRegionLocation = null;
  private static String lastStartRow = null;
  private final static Logger LOG = LoggerFactory.getLogger(RegionServerPartitionReader.class);
  private int index;
  private List<TableRecordReader> readers;
  private TaskAttemptContext context;
  /**
   * Only controls the one-time log line in nextKeyValue.
   */
  private boolean firstCallMade = false;
  private List<TableSplit> tableSplits;
  
  public RegionServerPartitionReader(List<TableRecordReader> readers, List<TableSplit> tableSplits) { 
    this.readers = readers;
    // Stays null until initialize, which must run before nextKeyValue needs it to start later
    // readers.
    this.context = null;
    this.tableSplits = tableSplits;
  }

  @Override
  public void initialize(InputSplit split, TaskAttemptContext context) throws IOException, InterruptedException {
    // Set up the first TableRecordReader; nextKeyValue moves on to the following ones.
    this.index = 0;
    LOG.info("Initializing TableRecordReader " + index + ": " + readers.get(index));
    readers.get(index).initialize(split, context);
    this.context = context;
    updateConfiguration();
  }

  protected void updateConfiguration() {
      // After the last reader finishes, index equals the split count. The guard skips publishing
      // in that case instead of indexing past the list.
      if (this.index < tableSplits.size()) {
          this.context.getConfiguration().setInt(INDEX_KEY, index);
          TableSplit split = tableSplits.get(index);
          this.context.getConfiguration().set(REGION_LOCATION_KEY, split.getRegionLocation());
          lastRegionLocation = split.getRegionLocation();
          // toStringBinary gives a printable form of the binary start row, stored both in the
          // configuration and in the static field.
          lastStartRow = Bytes.toStringBinary(split.getStartRow());
          this.context.getConfiguration().set(START_ROW_KEY, lastStartRow);
          LOG.info(String.format("next split is %s start row %s", split.getRegionLocation(), Bytes.toStringBinary(split.getStartRow())));
      }
  }

  @Override
  public void restart(byte[] firstRow) throws IOException {
    LOG.info("Restarting TableRecordReader " + this.index);
    this.readers.get(this.index).restart(firstRow);
  }

  @Override
  public ImmutableBytesWritable getCurrentKey() throws IOException, InterruptedException {
    return this.readers.get(this.index).getCurrentKey();
  }

  @Override
  public Result getCurrentValue() throws IOException, InterruptedException {
    return this.readers.get(this.index).getCurrentValue();
  }

  @Override
  public boolean nextKeyValue() throws IOException, InterruptedException {
    // Move to the next table record reader if the current one is exhausted of data
    if (!this.firstCallMade) {
      LOG.info("First call to nextKeyValue, with reader " + this.index + ": " + this.readers.get(this.index));
      this.firstCallMade = true;
    }
    // False on entry because the reader at index was already started, either by initialize or by
    // an earlier call. It becomes true only after advancing, so each later reader is initialized
    // once.
    boolean initFlag = false;
    // Example with readers [A, B] where A is empty: A returns false, so A is closed, index becomes
    // 1 and the configuration is updated. B is then initialized and its first row returned.
    while (this.index < this.readers.size()) {
      if (initFlag) {
        LOG.info("Moving to next TableRecordReader, " + this.index + " out of " + this.readers.size());
        // Initialize the next one with null data
        this.readers.get(this.index).initialize(null, this.context);
        initFlag = false;
      }
      boolean hasNext = this.readers.get(this.index).nextKeyValue();
      if (hasNext) { 
        return hasNext;
      }
      this.readers.get(this.index).close();
      this.index++;
      initFlag = true;
      updateConfiguration();
    }
    LOG.info("Finished all TableRecordReaders");
    return false;

  }

  public float getProgress() {
    // Counts only finished readers, e.g. 1 of 4 done gives 0.25. Progress within the current
    // reader is not included.
    return (float) this.index / this.readers.size();
  }

  @Override
  public void setTable(Table table) {
    // Affects only the current reader; readers not yet started keep the table set at creation.
    this.readers.get(this.index).setTable(table);
  }

  @Override
  public void setScan(Scan scan) {
    this.readers.get(this.index).setScan(scan);
  }

  @Override
  public void close() {
    // Closes every reader, including ones already closed by nextKeyValue when they ran dry.
    for (TableRecordReader reader : this.readers) {
      reader.close();
    }
  }

    public static String getLastStartRow() {
        return lastStartRow;
    }

    public static String getLastRegionLocation() {
        return lastRegionLocation;
    }
}
