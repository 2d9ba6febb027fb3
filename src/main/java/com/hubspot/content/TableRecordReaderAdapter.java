/*
 * Lets a TableRecordReaderImpl be used where a TableRecordReader is required by forwarding each
 * overridden call to the wrapped delegate. The superclass's own reader state is bypassed by these
 * methods. MultipleScanTableInputFormat uses this wrapper around an IdlingTableRecordReader for
 * both its plain readers and each sub-reader of a RegionServerPartitionReader.
 */
package com.hubspot.content;

import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableRecordReader;
import org.apache.hadoop.cdh5.hbase.mapreduce.TableRecordReaderImpl;
import org.apache.hadoop.hbase.io.ImmutableBytesWritable;
import org.apache.hadoop.mapreduce.InputSplit;
import org.apache.hadoop.mapreduce.TaskAttemptContext;

/**
 * An adapter class for TableRecordReaderImpl so it can be used where a TableRecordReader is required.
 */
public class TableRecordReaderAdapter extends TableRecordReader {
  /**
   * Holds the actual scanning state; this wrapper keeps none of its own.
   */
  private final TableRecordReaderImpl delegate;

  public TableRecordReaderAdapter(TableRecordReaderImpl delegate) {
    this.delegate = delegate;
  }

  @Override
  public void restart(byte[] firstRow) throws IOException {
    delegate.restart(firstRow);
  }

  /**
   * setHTable and setTable both end in delegate.setHTable, so either call sets the same table.
   */
  public void setHTable(Table htable) {
    delegate.setHTable(htable);
  }

  @Override
  public void setTable(Table table) {
    delegate.setHTable(table);
  }

  @Override
  public void setScan(Scan scan) {
    delegate.setScan(scan);
  }

  @Override
  public void close() {
    delegate.close();
  }

  @Override
  public ImmutableBytesWritable getCurrentKey() throws IOException, InterruptedException {
    return delegate.getCurrentKey();
  }

  @Override
  public Result getCurrentValue() throws IOException, InterruptedException {
    return delegate.getCurrentValue();
  }

  @Override
  public void initialize(InputSplit inputSplit, TaskAttemptContext context) throws IOException, InterruptedException {
    // Forwards the split unchanged, including the null passed by RegionServerPartitionReader when
    // it moves to the next sub-reader.
    delegate.initialize(inputSplit, context);
  }

  @Override
  public boolean nextKeyValue() throws IOException, InterruptedException {
    return delegate.nextKeyValue();
  }

  @Override
  public float getProgress() {
    // Reports the delegate's progress within its own split only.
    return delegate.getProgress();
  }
}
