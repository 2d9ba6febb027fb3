/*
 * Every method that can change rows in the wrapped HBase table runs checkWritable, then forwards
 * the same arguments to the delegate and returns the delegate's result unchanged. The check comes
 * first, so a refused call does no delegate work at all. Methods not overridden here, including
 * the plain read methods, go to DelegatingTable untouched.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Supplier;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.cdh5.hbase.client.Append;
import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.Durability;
import org.apache.hadoop.cdh5.hbase.client.Increment;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.Row;
import org.apache.hadoop.cdh5.hbase.client.RowMutations;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.client.coprocessor.Batch;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter;

/**
 * Table delegate that refuses writes while the read-only supplier it is given (ReadOnlyCache's, in
 * ConnectionTableFactory) reports the table read-only. Reads always pass. The supplier is asked on
 * every write, as ReadOnlyBufferedMutator does.
 */
public class FailoverTableWrapper extends DelegatingTable {
  /**
   * The supplier is queried on each call rather than cached, so switching it to true blocks the
   * very next write without rebuilding the wrapper.
   */
  private final Supplier<Boolean> readOnlySupplier;

  public FailoverTableWrapper(Supplier<Boolean> readOnlySupplier, Table delegate) {
    super(delegate);
    this.readOnlySupplier = readOnlySupplier;
  }

  /**
   * The supplier must return a non-null Boolean, since the if unboxes it. The message names the
   * table through getName(), for example "Table users is in readonly mode".
   */
  private void checkWritable() throws ReadOnlyException {
    if (readOnlySupplier.get()) {
      throw new ReadOnlyException("Table " + getName().getNameAsString() + " is in readonly mode");
    }
  }

  /**
   * Row covers Gets as well as mutations, so while read-only even a batch made only of reads is
   * refused, and the results array is left untouched.
   */
  @Override
  public void batch(List<? extends Row> actions, Object[] results) throws IOException, InterruptedException {
    checkWritable();
    super.batch(actions, results);
  }

  /**
   * The whole batch is refused in the same way, and no result array comes back when the check
   * throws.
   */
  @Override
  public Object[] batch(List<? extends Row> actions) throws IOException, InterruptedException {
    checkWritable();
    return super.batch(actions);
  }

  /**
   * When the call is refused, the callback is never invoked for any action.
   */
  @Override
  public <R> void batchCallback(List<? extends Row> actions, Object[] results, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    checkWritable();
    super.batchCallback(actions, results, callback);
  }

  @Override
  public <R> Object[] batchCallback(List<? extends Row> actions, Batch.Callback<R> callback)
      throws IOException, InterruptedException {
    checkWritable();
    return super.batchCallback(actions, callback);
  }

  @Override
  public void put(Put put) throws IOException {
    checkWritable();
    super.put(put);
  }

  /**
   * One check covers the whole list: either the delegate receives every put or it receives none.
   */
  @Override
  public void put(List<Put> puts) throws IOException {
    checkWritable();
    super.put(puts);
  }

  /**
   * The check runs before the comparison, so in read-only mode the caller gets an exception rather
   * than false, even when the comparison would fail.
   */
  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value, Put put) throws IOException {
    checkWritable();
    return super.checkAndPut(row, family, qualifier, value, put);
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                             byte[] value, Put put) throws IOException {
    checkWritable();
    return super.checkAndPut(row, family, qualifier, compareOp, value, put);
  }

  @Override
  public void delete(Delete delete) throws IOException {
    checkWritable();
    super.delete(delete);
  }

  /**
   * As with put(List), one check gates the whole list.
   */
  @Override
  public void delete(List<Delete> deletes) throws IOException {
    checkWritable();
    super.delete(deletes);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value, Delete delete)
      throws IOException {
    checkWritable();
    return super.checkAndDelete(row, family, qualifier, value, delete);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, Delete delete) throws IOException {
    checkWritable();
    return super.checkAndDelete(row, family, qualifier, compareOp, value, delete);
  }

  @Override
  public void mutateRow(RowMutations rm) throws IOException {
    checkWritable();
    super.mutateRow(rm);
  }

  /**
   * Append and increment return a Result but still write, so they are gated like puts.
   */
  @Override
  public Result append(Append append) throws IOException {
    checkWritable();
    return super.append(append);
  }

  @Override
  public Result increment(Increment increment) throws IOException {
    checkWritable();
    return super.increment(increment);
  }

  /**
   * An amount of 0, which would change nothing, is still refused, because the check looks only at
   * the supplier and never at the arguments.
   */
  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount) throws IOException {
    checkWritable();
    return super.incrementColumnValue(row, family, qualifier, amount);
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount, Durability durability)
      throws IOException {
    checkWritable();
    return super.incrementColumnValue(row, family, qualifier, amount, durability);
  }

  /**
   * A RowMutations may mix puts and deletes, and the single check gates them together, as in
   * mutateRow.
   */
  @Override
  public boolean checkAndMutate(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
                                byte[] value, RowMutations mutation) throws IOException {
    checkWritable();
    return super.checkAndMutate(row, family, qualifier, compareOp, value, mutation);
  }
}
