/*
 * Wraps an HBase Table so that each read, write, batch and check-and-mutate call runs inside
 * OperationHook.run, which reports any exception to the hook's exception handler and then rethrows
 * it unchanged. Scans also pass through the hook's prepareScan before reaching the wrapped table,
 * so its scanner settings apply to them. Void operations are adapted to the hook's value-returning
 * Operation by returning null, and results of other calls pass through untouched. The checked
 * exceptions each call can throw stay those of the Table interface.
 */
package com.hubspot.content;

import java.io.IOException;
import java.util.List;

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

/**
 * Table delegate that runs every read and write through an OperationHook.
 */
public class OperationTable extends DelegatingTable {
  /**
   * Shared by every call, so one hook's scanner settings and exception handler govern the whole
   * table.
   */
  private final OperationHook operationHook;

  public OperationTable(Table delegate, OperationHook operationHook) {
    super(delegate);
    this.operationHook = operationHook;
  }

  @Override
  public boolean exists(Get get) throws IOException {
    // The lambda must call super: calling the overriding method again would re-enter this class
    // and recurse into the hook without end.
    return operationHook.run(() -> super.exists(get));
  }

  @Override
  public boolean[] existsAll(List<Get> gets) throws IOException {
    return operationHook.run(() -> super.existsAll(gets));
  }

  @Override
  public void batch(List<? extends Row> actions, Object[] results) throws IOException, InterruptedException {
    // Operation.run must return a value, so void calls return null, which is discarded.
    operationHook.run(() -> {
      super.batch(actions, results);
      return null;
    });
  }

  @Override
  public Object[] batch(List<? extends Row> actions) throws IOException, InterruptedException {
    // The lambda's InterruptedException is inferred as the hook's exception type E, so it
    // propagates to the caller after being reported.
    return operationHook.run(() -> super.batch(actions));
  }

  @Override
  public <R> void batchCallback(List<? extends Row> actions, Object[] results, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    operationHook.run(() -> {
      super.batchCallback(actions, results, callback);
      return null;
    });
  }

  @Override
  public <R> Object[] batchCallback(List<? extends Row> actions, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    return operationHook.run(() -> super.batchCallback(actions, callback));
  }

  @Override
  public Result get(Get get) throws IOException {
    return operationHook.run(() -> super.get(get));
  }

  @Override
  public Result[] get(List<Get> gets) throws IOException {
    return operationHook.run(() -> super.get(gets));
  }

  @Override
  public ResultScanner getScanner(Scan scan) throws IOException {
    // prepareScan runs inside the hook, so a failure while applying the scanner settings is
    // reported as well; it returns the same Scan object, so the caller's Scan carries the applied
    // settings afterwards.
    return operationHook.run(() -> super.getScanner(operationHook.prepareScan(scan)));
  }

  @Override
  public ResultScanner getScanner(byte[] family) throws IOException {
    // Builds a Scan and routes it through the overriding getScanner(Scan), so the hook and the
    // scanner settings apply exactly as for an explicit scan.
    Scan scan = new Scan();
    scan.addFamily(family);
    return getScanner(scan);
  }

  @Override
  public ResultScanner getScanner(byte[] family, byte[] qualifier) throws IOException {
    // Same as the family-only overload, but narrowed to one column.
    Scan scan = new Scan();
    scan.addColumn(family, qualifier);
    return getScanner(scan);
  }

  @Override
  public void put(Put put) throws IOException {
    operationHook.run(() -> {
      super.put(put);
      return null;
    });
  }

  @Override
  public void put(List<Put> puts) throws IOException {
    operationHook.run(() -> {
      super.put(puts);
      return null;
    });
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value, Put put) throws IOException {
    // Only an exception reaches the handler; a check that fails returns false normally.
    return operationHook.run(() -> super.checkAndPut(row, family, qualifier, value, put));
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                             byte[] value, Put put) throws IOException {
    return operationHook.run(() -> super.checkAndPut(row, family, qualifier, compareOp, value, put));
  }

  @Override
  public void delete(Delete delete) throws IOException {
    operationHook.run(() -> {
      super.delete(delete);
      return null;
    });
  }

  @Override
  public void delete(List<Delete> deletes) throws IOException {
    operationHook.run(() -> {
      super.delete(deletes);
      return null;
    });
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value, Delete delete)
      throws IOException {
    return operationHook.run(() -> super.checkAndDelete(row, family, qualifier, value, delete));
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, Delete delete) throws IOException {
    return operationHook.run(() -> super.checkAndDelete(row, family, qualifier, compareOp, value, delete));
  }

  @Override
  public void mutateRow(RowMutations rm) throws IOException {
    operationHook.run(() -> {
      super.mutateRow(rm);
      return null;
    });
  }

  @Override
  public Result append(Append append) throws IOException {
    return operationHook.run(() -> super.append(append));
  }

  @Override
  public Result increment(Increment increment) throws IOException {
    return operationHook.run(() -> super.increment(increment));
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount) throws IOException {
    // The long travels through the hook boxed as Long and is unboxed on return.
    return operationHook.run(() -> super.incrementColumnValue(row, family, qualifier, amount));
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount, Durability durability)
      throws IOException {
    return operationHook.run(() -> super.incrementColumnValue(row, family, qualifier, amount, durability));
  }

  @Override
  public boolean checkAndMutate(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, RowMutations mutation) throws IOException {
    return operationHook.run(() -> super.checkAndMutate(row, family, qualifier, compareOp, value, mutation));
  }
}
