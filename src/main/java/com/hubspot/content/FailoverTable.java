/*
 * Implements the HBase Table interface over connections chosen by a FailoverTableProvider. Reads
 * go to the primary table and, on an IO failure while a read-consistency frame exists, are retried
 * once on the secondary. Writes go only to the writable connection and are refused with
 * ReadOnlyTableException when a frame exists. Scans are delegated to FailoverResultScanner, which
 * applies the same rule per scan. Data operations first check that the cluster routing is still
 * current. Tables are obtained from the provider on each call, so close has nothing to release;
 * the two static counters are shared with the scanner.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.base.Throwables;
import com.google.twofive.protobuf.Descriptors;
import com.google.twofive.protobuf.Message;
import com.google.twofive.protobuf.Service;
import com.google.twofive.protobuf.ServiceException;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Counter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.cdh5.hbase.HTableDescriptor;
import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.Append;
import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.Durability;
import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Increment;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Row;
import org.apache.hadoop.cdh5.hbase.client.RowMutations;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.client.coprocessor.Batch;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter;
import org.apache.hadoop.cdh5.hbase.ipc.CoprocessorRpcChannel;
import org.apache.hadoop.conf.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FailoverTable implements Table {
  private static final Logger LOGGER = LoggerFactory.getLogger(FailoverTable.class);
  /**
   * Incremented here for every primary IO failure, even without a secondary, and in
   * FailoverResultScanner only when it actually switches tables.
   */
  final static Counter primaryFailovers = Metrics.newCounter(FailoverTable.class, "primaryFailovers");
  /**
   * Incremented only when the secondary also fails, just before DualFailureException is thrown.
   */
  final static Counter secondaryFailures = Metrics.newCounter(FailoverTable.class, "secondaryFailures");

  private final FailoverTableProvider failover;

  public FailoverTable(FailoverTableProvider failover) {
    this.failover = failover;
  }

  @Override
  public TableName getName() {
    // Metadata calls skip the outdated check and ask whichever table is primary under the current
    // read mode.
    return failover.getPrimaryTable().get().getName();
  }

  @Override
  public Configuration getConfiguration() {
    return failover.getPrimaryTable().get().getConfiguration();
  }

  @Override
  public HTableDescriptor getTableDescriptor() throws IOException {
    return failover.getPrimaryTable().get().getTableDescriptor();
  }

  @Override
  public void close() throws IOException {
    // no-op
  }

  @Override
  public boolean exists(Get get) throws IOException {
    failover.checkNotOutdated();
    // The cast fixes T as Boolean so the boxed result unboxes to the boolean return type.
    return callWithFailover((TableCall<Boolean>) table -> table.exists(get), "exists");
  }

  @Override
  public boolean[] existsAll(List<Get> list) throws IOException {
    failover.checkNotOutdated();
    return callWithFailover(table -> table.existsAll(list), "existsAll");
  }

  @Override
  public Result get(Get get) throws IOException {
    failover.checkNotOutdated();
    return callWithFailover(table -> table.get(get), "get");
  }

  @Override
  public Result[] get(List<Get> list) throws IOException {
    failover.checkNotOutdated();
    // The operation name is used only in the DualFailureException message.
    return callWithFailover(table -> table.get(list), "gets");
  }

  @Override
  public ResultScanner getScanner(Scan scan) throws IOException {
    failover.checkNotOutdated();
    // The scanner opens no table until its first next call, so failures to open it go through the
    // scanner's own failover.
    return new FailoverResultScanner(failover, scan);
  }

  @Override
  public ResultScanner getScanner(byte[] family) throws IOException {
    failover.checkNotOutdated();
    // Delegating to getScanner(Scan) repeats the outdated check, which is harmless.
    Scan scan = new Scan();
    scan.addFamily(family);
    return getScanner(scan);
  }

  @Override
  public ResultScanner getScanner(byte[] family, byte[] qualifier) throws IOException {
    failover.checkNotOutdated();
    Scan scan = new Scan();
    scan.addColumn(family, qualifier);
    return getScanner(scan);
  }

  // Runs the call on the primary table; on an IO failure retries on the secondary one if a read state is present.
  private <T> T callWithFailover(TableCall<T> tableCall, String operation) throws IOException {
    try {
      T response = callOn(tableCall, failover.getPrimaryTable());
      // On primary success a stale read is recorded only in STALE mode, where the primary is the
      // read connection when one exists.
      if (failover.isStaleRead()) {
        failover.recordStaleRead();
      }
      return response;
    } catch (Exception e) {
      IOException primaryError;
      // An IOException, or any exception whose root cause is one, counts as a primary failure;
      // anything else propagates with no failover. For example, memoizeCall wraps a factory
      // IOException in a RuntimeException and getRootCause unwraps it, so a failure to open the
      // primary table also fails over.
      if (e instanceof IOException) {
        primaryError = (IOException) e;
        LOGGER.debug("Failed to call primary HBase cluster.", primaryError);
        primaryFailovers.inc();
      } else {
        Throwable cause = Throwables.getRootCause(e);
        if (cause instanceof IOException) {
          primaryError = (IOException) cause;
          LOGGER.debug("Failed to call primary HBase cluster.", primaryError);
          primaryFailovers.inc();
        } else {
          throw e;
        }
      }
      // hasSecondary is the exact negation of isWritable, so failover happens only inside a
      // read-consistency frame; outside one the primary IO error is rethrown as is.
      if (failover.hasSecondary()) {
        try {
          T response = callOn(tableCall, failover.getSecondaryTable());
          // In MASTER mode the secondary is the read connection when one exists, so an answer from
          // it is recorded as a stale read; in STALE mode the secondary is writable and nothing is
          // recorded.
          if (failover.isMasterRead()) {
            failover.recordStaleRead();
          }
          return response;
        } catch (Exception secondaryError) {
          secondaryFailures.inc();
          // Any secondary failure, checked or not, is wrapped with the primary error, giving for a
          // multi-get the message "Failed gets on primary and secondary tables".
          throw new DualFailureException(String.format("Failed %s on primary and secondary tables", operation), primaryError, secondaryError);
        }
      } else {
        throw primaryError;
      }
    }
  }

  private <T> T callOn(TableCall<T> tableCall, Supplier<Table> table) throws IOException {
    // Evaluating the supplier opens the table, so a failure to open arrives here as a
    // RuntimeException and is sorted by the caller.
    return tableCall.call(table.get());
  }

  /**
   * Lets table methods that throw IOException be passed as lambdas, which java.util.function types
   * would not allow.
   */
  interface TableCall<T> {
    T call(Table table) throws IOException;
  }

  @Override
  public void batch(List<? extends Row> list, Object[] objects) throws IOException, InterruptedException {
    // Writes never fail over: the outdated check comes first, then isWritable, and only then is
    // the writable table opened, whose lookup throws RuntimeException if the router has no
    // writable connection.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().batch(list, objects);
    } else {
      // The exception is named via getName, which opens the primary table to read the name.
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public Object[] batch(List<? extends Row> list) throws IOException, InterruptedException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().batch(list);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <R> void batchCallback(List<? extends Row> list, Object[] objects, Batch.Callback<R> callback) throws IOException, InterruptedException {
    // The results array and callback are passed to the writable table unchanged.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().batchCallback(list, objects, callback);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <R> Object[] batchCallback(List<? extends Row> list, Batch.Callback<R> callback) throws IOException, InterruptedException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().batchCallback(list, callback);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public void put(Put put) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().put(put);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public void put(List<Put> list) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().put(list);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public boolean checkAndPut(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, Put put) throws IOException {
    // The row, family, qualifier and expected value are forwarded untouched, so the check and the
    // put both run on the writable cluster.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().checkAndPut(bytes, bytes1, bytes2, bytes3, put);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public boolean checkAndPut(byte[] bytes, byte[] bytes1, byte[] bytes2, CompareFilter.CompareOp compareOp, byte[] bytes3, Put put) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().checkAndPut(bytes, bytes1, bytes2, compareOp, bytes3, put);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public void delete(Delete delete) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().delete(delete);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public void delete(List<Delete> list) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().delete(list);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public boolean checkAndDelete(byte[] bytes, byte[] bytes1, byte[] bytes2, byte[] bytes3, Delete delete) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().checkAndDelete(bytes, bytes1, bytes2, bytes3, delete);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public boolean checkAndDelete(byte[] bytes, byte[] bytes1, byte[] bytes2, CompareFilter.CompareOp compareOp, byte[] bytes3, Delete delete) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().checkAndDelete(bytes, bytes1, bytes2, compareOp, bytes3, delete);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public void mutateRow(RowMutations rowMutations) throws IOException {
    // mutateRow and checkAndMutate share the same read-only guard as single puts and deletes.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().mutateRow(rowMutations);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public Result append(Append append) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().append(append);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public Result increment(Increment increment) throws IOException {
    // Increments and appends return the writable cluster's result; with no fallback, a failure
    // there reaches the caller directly.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().increment(increment);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public long incrementColumnValue(byte[] bytes, byte[] bytes1, byte[] bytes2, long l) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().incrementColumnValue(bytes, bytes1, bytes2, l);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public long incrementColumnValue(byte[] bytes, byte[] bytes1, byte[] bytes2, long l, Durability durability) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().incrementColumnValue(bytes, bytes1, bytes2, l, durability);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public CoprocessorRpcChannel coprocessorService(byte[] bytes) {
    // Coprocessor channels are guarded like writes, so even read-only endpoints are refused inside
    // a read-consistency frame.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().coprocessorService(bytes);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <T extends Service, R> Map<byte[], R> coprocessorService(Class<T> aClass, byte[] bytes, byte[] bytes1, Batch.Call<T, R> call) throws ServiceException, Throwable {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().coprocessorService(aClass, bytes, bytes1, call);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <T extends Service, R> void coprocessorService(Class<T> aClass, byte[] bytes, byte[] bytes1, Batch.Call<T, R> call, Batch.Callback<R> callback) throws ServiceException, Throwable {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().coprocessorService(aClass, bytes, bytes1, call, callback);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <R extends Message> Map<byte[], R> batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor, Message message, byte[] bytes, byte[] bytes1, R r) throws ServiceException, Throwable {
    // The response prototype r is forwarded as given; the guard matches the other coprocessor
    // calls.
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().batchCoprocessorService(methodDescriptor, message, bytes, bytes1, r);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public <R extends Message> void batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor, Message message, byte[] bytes, byte[] bytes1, R r, Batch.Callback<R> callback) throws ServiceException, Throwable {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      failover.getWritableTable().get().batchCoprocessorService(methodDescriptor, message, bytes, bytes1, r, callback);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public boolean checkAndMutate(byte[] bytes, byte[] bytes1, byte[] bytes2, CompareFilter.CompareOp compareOp, byte[] bytes3, RowMutations rowMutations) throws IOException {
    failover.checkNotOutdated();
    if (failover.isWritable()) {
      return failover.getWritableTable().get().checkAndMutate(bytes, bytes1, bytes2, compareOp, bytes3, rowMutations);
    } else {
      throw new ReadOnlyTableException(getName());
    }
  }

  @Override
  public long getWriteBufferSize() {
    // This table keeps no write buffer; FailoverBufferedMutator provides buffered writes against
    // the writable connection.
    throw new UnsupportedOperationException("Write buffers are not supported in stale read only tables.");
  }

  @Override
  public void setWriteBufferSize(long l) throws IOException {
    throw new UnsupportedOperationException("Write buffers are not supported in stale read only tables.");
  }

  @Override
  public int getOperationTimeout() {
    // Read from the primary table opened for this call, with no outdated check.
    return failover.getPrimaryTable().get().getOperationTimeout();
  }

  @Override
  public int getRpcTimeout() {
    return failover.getPrimaryTable().get().getRpcTimeout();
  }

  /**
   * Each call opens its table anew, so a timeout set here would hold for no call.
   */
  @Override
  public void setOperationTimeout(int operationTimeout) {
    throw new UnsupportedOperationException("Timeouts are not supported in failover tables.");
  }

  @Override
  public void setRpcTimeout(int rpcTimeout) {
    // Refused for the same reason as setOperationTimeout.
    throw new UnsupportedOperationException("Timeouts are not supported in failover tables.");
  }
}
