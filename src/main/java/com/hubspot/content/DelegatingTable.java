/*
 * Wraps an HBase Table and forwards each call, with the same arguments, to the wrapped table,
 * returning its result and letting its exceptions through unchanged. The wrapper keeps no state
 * beyond the delegate it was built with, so settings such as the write buffer size and the
 * timeouts live on the delegate, and the getters read them back from there. Every overload calls
 * the delegate directly rather than a sibling overload, so a subclass sees only the forms it
 * overrides.
 */
package com.hubspot.content;

import com.google.twofive.protobuf.Descriptors;
import com.google.twofive.protobuf.Message;
import com.google.twofive.protobuf.Service;
import com.google.twofive.protobuf.ServiceException;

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

/**
 * A Table that hands every call to another Table. Subclasses override the calls they wrap
 * (retries, metrics, buffering) and reach the delegate through super.
 */
public class DelegatingTable implements Table {
  /**
   * Set once and never replaced; it is not checked for null, so a null delegate fails only at the
   * first forwarded call.
   */
  private final Table delegate;

  public DelegatingTable(Table delegate) {
    this.delegate = delegate;
  }

  /**
   * Lets a subclass reach the wrapped table directly, bypassing any of its own overrides.
   */
  protected Table getDelegate() {
    return delegate;
  }

  @Override
  public TableName getName() {
    return delegate.getName();
  }

  @Override
  public Configuration getConfiguration() {
    return delegate.getConfiguration();
  }

  @Override
  public HTableDescriptor getTableDescriptor() throws IOException {
    return delegate.getTableDescriptor();
  }

  @Override
  public boolean exists(Get get) throws IOException {
    return delegate.exists(get);
  }

  @Override
  public boolean[] existsAll(List<Get> gets) throws IOException {
    // Forwarded as one call, not as one exists per Get, so overriding exists alone does not cover
    // it.
    return delegate.existsAll(gets);
  }

  @Override
  public void batch(List<? extends Row> actions, Object[] results) throws IOException, InterruptedException {
    // The delegate fills results in place, one slot per action in the same order, so the caller's
    // array is what carries the outcomes back.
    delegate.batch(actions, results);
  }

  @Override
  @SuppressWarnings("deprecation")
  public Object[] batch(List<? extends Row> actions) throws IOException, InterruptedException {
    // The deprecated form, which returns its own results array, is forwarded too, with the
    // deprecation warning suppressed.
    return delegate.batch(actions);
  }

  @Override
  public <R> void batchCallback(List<? extends Row> actions, Object[] results, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    delegate.batchCallback(actions, results, callback);
  }

  @Override
  @SuppressWarnings("deprecation")
  public <R> Object[] batchCallback(List<? extends Row> actions, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    return delegate.batchCallback(actions, callback);
  }

  @Override
  public Result get(Get get) throws IOException {
    return delegate.get(get);
  }

  @Override
  public Result[] get(List<Get> gets) throws IOException {
    // A list of gets goes to the delegate in one call and does not pass through get(Get), so a
    // subclass that counts or retries reads must override both.
    return delegate.get(gets);
  }

  @Override
  public ResultScanner getScanner(Scan scan) throws IOException {
    return delegate.getScanner(scan);
  }

  @Override
  public ResultScanner getScanner(byte[] family) throws IOException {
    // Each getScanner form forwards on its own; the scanner returned is the delegate's, and
    // closing it is the caller's task.
    return delegate.getScanner(family);
  }

  @Override
  public ResultScanner getScanner(byte[] family, byte[] qualifier) throws IOException {
    return delegate.getScanner(family, qualifier);
  }

  @Override
  public void put(Put put) throws IOException {
    delegate.put(put);
  }

  @Override
  public void put(List<Put> puts) throws IOException {
    // Like the list form of get, this bypasses put(Put), so wrapping only the single form misses
    // batched writes.
    delegate.put(puts);
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value, Put put) throws IOException {
    // The compare and the write reach the delegate as a single call; the wrapper reads nothing
    // between them.
    return delegate.checkAndPut(row, family, qualifier, value, put);
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                             byte[] value, Put put) throws IOException {
    return delegate.checkAndPut(row, family, qualifier, compareOp, value, put);
  }

  @Override
  public void delete(Delete delete) throws IOException {
    delegate.delete(delete);
  }

  @Override
  public void delete(List<Delete> deletes) throws IOException {
    // Another list form that bypasses its single form, delete(Delete).
    delegate.delete(deletes);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value, Delete delete)
      throws IOException {
    return delegate.checkAndDelete(row, family, qualifier, value, delete);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, Delete delete) throws IOException {
    return delegate.checkAndDelete(row, family, qualifier, compareOp, value, delete);
  }

  @Override
  public void mutateRow(RowMutations rm) throws IOException {
    // All mutations in rm go to the delegate in one call, with no hook for each mutation here.
    delegate.mutateRow(rm);
  }

  @Override
  public Result append(Append append) throws IOException {
    return delegate.append(append);
  }

  @Override
  public Result increment(Increment increment) throws IOException {
    return delegate.increment(increment);
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount) throws IOException {
    return delegate.incrementColumnValue(row, family, qualifier, amount);
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount, Durability durability)
      throws IOException {
    // This overload does not route through the four-argument one, so a subclass must override both
    // to see every counter increment.
    return delegate.incrementColumnValue(row, family, qualifier, amount, durability);
  }

  @Override
  public void close() throws IOException {
    // Closing the wrapper closes the wrapped table, so whoever closes one closes both.
    delegate.close();
  }

  @Override
  public CoprocessorRpcChannel coprocessorService(byte[] row) {
    return delegate.coprocessorService(row);
  }

  @Override
  public <T extends Service, R> Map<byte[], R> coprocessorService(Class<T> service, byte[] startKey, byte[] endKey,
                                                                  Batch.Call<T, R> callable) throws ServiceException, Throwable {
    // Forwarded with its Throwable and ServiceException declarations intact, so any failure from
    // the callable reaches the caller unchanged.
    return delegate.coprocessorService(service, startKey, endKey, callable);
  }

  @Override
  public <T extends Service, R> void coprocessorService(Class<T> service, byte[] startKey, byte[] endKey,
                                                        Batch.Call<T, R> callable, Batch.Callback<R> callback)
      throws ServiceException, Throwable {
    delegate.coprocessorService(service, startKey, endKey, callable, callback);
  }

  @Override
  public long getWriteBufferSize() {
    return delegate.getWriteBufferSize();
  }

  @Override
  public void setWriteBufferSize(long writeBufferSize) throws IOException {
    // Acts only on the delegate's buffering; the wrapper does no buffering of its own.
    delegate.setWriteBufferSize(writeBufferSize);
  }

  @Override
  public void setOperationTimeout(int operationTimeout) {
    delegate.setOperationTimeout(operationTimeout);
  }

  @Override
  public int getOperationTimeout() {
    return delegate.getOperationTimeout();
  }

  @Override
  public void setRpcTimeout(int rpcTimeout) {
    delegate.setRpcTimeout(rpcTimeout);
  }

  @Override
  public int getRpcTimeout() {
    return delegate.getRpcTimeout();
  }

  @Override
  public <R extends Message> Map<byte[], R> batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor,
                                                                    Message request, byte[] startKey, byte[] endKey,
                                                                    R responsePrototype) throws ServiceException, Throwable {
    return delegate.batchCoprocessorService(methodDescriptor, request, startKey, endKey, responsePrototype);
  }

  @Override
  public <R extends Message> void batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor,
                                                          Message request, byte[] startKey, byte[] endKey,
                                                          R responsePrototype, Batch.Callback<R> callback)
      throws ServiceException, Throwable {
    // The callback form returns nothing and hands each region's result to the callback instead of
    // collecting them in a map.
    delegate.batchCoprocessorService(methodDescriptor, request, startKey, endKey, responsePrototype, callback);
  }

  @Override
  public boolean checkAndMutate(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, RowMutations mutation) throws IOException {
    // Like checkAndPut, the compare and the row mutations go to the delegate as one call.
    return delegate.checkAndMutate(row, family, qualifier, compareOp, value, mutation);
  }
}
