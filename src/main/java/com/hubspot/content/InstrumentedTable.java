/*
 * Wraps an HBase Table so that each overridden operation runs through an ActivityTracker runner
 * tied to one cluster. The runner gets a lambda holding the real call, an operation label and the
 * request arguments. The static block teaches ActivityTracker how to size Writables, cells,
 * results, mutations and gets. Scanners opened here are wrapped in MonitoredScanner, so each later
 * fetch is tracked too, and not only the opening call.
 */
package com.hubspot.content;

import com.google.twofive.protobuf.Descriptors;
import com.google.twofive.protobuf.Message;
import com.google.twofive.protobuf.Service;
import com.google.twofive.protobuf.ServiceException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.cdh5.hbase.Cell;
import org.apache.hadoop.cdh5.hbase.CellUtil;
import org.apache.hadoop.cdh5.hbase.client.Append;
import org.apache.hadoop.cdh5.hbase.client.Delete;
import org.apache.hadoop.cdh5.hbase.client.Durability;
import org.apache.hadoop.cdh5.hbase.client.Get;
import org.apache.hadoop.cdh5.hbase.client.Increment;
import org.apache.hadoop.cdh5.hbase.client.Mutation;
import org.apache.hadoop.cdh5.hbase.client.Put;
import org.apache.hadoop.cdh5.hbase.client.Result;
import org.apache.hadoop.cdh5.hbase.client.ResultScanner;
import org.apache.hadoop.cdh5.hbase.client.Row;
import org.apache.hadoop.cdh5.hbase.client.RowMutations;
import org.apache.hadoop.cdh5.hbase.client.Scan;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.apache.hadoop.cdh5.hbase.client.coprocessor.Batch;
import org.apache.hadoop.cdh5.hbase.filter.CompareFilter;
import org.apache.hadoop.cdh5.hbase.protobuf.ProtobufUtil;
import org.apache.hadoop.io.Writable;

/**
 * Table delegate that runs every call through an ActivityTracker runner for its cluster. The static block registers
 * the sizers used to measure request and response sizes.
 */
public class InstrumentedTable extends DelegatingTable {

  static {
    // A Writable is sized by having it serialise itself, through its own write method, into the
    // stream that LogEntryFactory.measureSize supplies.
    ActivityTracker.registerSizer(Writable.class, arg ->
      LogEntryFactory.measureSize(os -> {
        try {
          arg.write(os);
        } catch (IOException e) {
        }

      }));

    ActivityTracker.registerSizer(Cell.class, CellUtil::estimatedSerializedSizeOf);
    // A Result is sized as the sum of the estimates for its raw cells. For example, cells of 40,
    // 50 and 60 bytes give 150, and a Result with no cells gives 0.
    ActivityTracker.registerSizer(Result.class, arg -> {
      int size = 0;
      for (Cell cell : arg.rawCells()) {
        size += CellUtil.estimatedSerializedSizeOf(cell);
      }
      return size;
    });
    // Put, Delete, Append and Increment all extend Mutation, so this one sizer covers every write
    // type by walking each family's cell list. A Delete that names only a row carries no cells and
    // measures 0.
    ActivityTracker.registerSizer(Mutation.class, arg -> {
      int size = 0;
      for (List<Cell> cells : arg.getFamilyCellMap().values()) {
        for (Cell c : cells) {
          size += CellUtil.estimatedSerializedSizeOf(c);
        }
      }
      return size;
    });

    // A Get carries no cells, so it is sized by the byte length of its protobuf form instead. A
    // failed conversion counts as 0 rather than failing the call being tracked.
    ActivityTracker.registerSizer(Get.class, get -> {
      try {
        return ProtobufUtil.toGet(get).toByteArray().length;
      } catch (IOException e) {
        return 0;
      }
    });
  }

  /**
   * One runner per table instance. Every overridden method here passes through it, so all of them
   * report under the same database type and cluster.
   */
  protected final ActivityTracker.ActivityRunner invoker;
  /**
   * Kept so that scanners opened from this table can build their own runners for the same cluster.
   */
  protected final String clusterName;

  public InstrumentedTable(Table delegate) {
    // The cluster name is read from the delegate's own configuration, so callers need not know it.
    this(delegate, ClusterConfigs.getClusterName(delegate.getConfiguration()));
  }

  public InstrumentedTable(Table delegate, String clusterName) {
    super(delegate);
    this.invoker = ActivityTracker.createRunner(ActivityProtos.ServiceKind.DatabaseType.HBASE, clusterName);
    this.clusterName = clusterName;
  }

  @Override
  public boolean exists(final Get get) throws IOException {
    // The shape used by every method below: the real call goes to DelegatingTable through super
    // inside a lambda, followed by an operation label and the arguments that describe the request.
    // invokeVoid is used where the Table method returns nothing.
    return invoker.invoke(() -> super.exists(get), "exists", get);
  }

  @Override
  public void batch(List<? extends Row> actions, Object[] results) throws IOException, InterruptedException {
    invoker.invokeVoid(() -> super.batch(actions, results), "batch", actions);
  }

  @Override
  public Object[] batch(List<? extends Row> actions) throws IOException, InterruptedException {
    return invoker.invoke(() -> super.batch(actions), "batch", actions);
  }

  @Override
  public Result get(final Get get) throws IOException {
    return invoker.invoke(() -> super.get(get), "get", get);
  }

  @Override
  public Result[] get(List<Get> gets) throws IOException {
    // The list form is labelled "gets", so it stays apart from the single-row "get" label above.
    return invoker.invoke(() -> super.get(gets), "gets", gets);
  }

  @Override
  public boolean[] existsAll(List<Get> gets) throws IOException {
    return invoker.invoke(() -> super.existsAll(gets), "existsAll", gets);
  }

  @Override
  public <R> void batchCallback(List<? extends Row> actions, Object[] results, Batch.Callback<R> callback)
    throws IOException, InterruptedException {
    // Unlike the other batch forms, this overload also passes the caller's results array as an
    // argument.
    invoker.invokeVoid(() -> super.batchCallback(actions, results, callback), "batchCallback", actions, results);
  }

  @Override
  public <R> Object[] batchCallback(List<? extends Row> actions, Batch.Callback<R> callback) throws IOException,
    InterruptedException {
    return invoker.invoke(() -> super.batchCallback(actions, callback), "batchCallback", actions);
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
    byte[] value, Put put) throws IOException {

    return invoker.invoke(
      () -> super.checkAndPut(row, family, qualifier, compareOp, value, put), "checkAndPut", row, family, qualifier,
      value, put);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
    byte[] value, Delete delete) throws IOException {

    return invoker.invoke(
      () -> super.checkAndDelete(row, family, qualifier, compareOp, value, delete), "checkAndDelete", row, family,
      qualifier, compareOp, value, delete);
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount, Durability durability)
    throws IOException {
    return invoker.invoke(() -> super.incrementColumnValue(row, family, qualifier, amount, durability),
      "incrementColumnValue", row, family, qualifier, amount, durability);

  }

  @Override
  public <T extends Service, R> Map<byte[], R> coprocessorService(Class<T> service, byte[] startKey, byte[] endKey,
    Batch.Call<T, R> callable) throws ServiceException, Throwable {

    // Only the key range is passed as arguments here; the service class and callable are not.
    return invoker.invoke(() -> super.coprocessorService(service, startKey, endKey, callable), "coprocessorService",
      startKey, endKey);
  }

  @Override
  public <T extends Service, R> void coprocessorService(Class<T> service, byte[] startKey, byte[] endKey,
    Batch.Call<T, R> callable, Batch.Callback<R> callback) throws ServiceException, Throwable {

    invoker.invokeVoid(() -> super.coprocessorService(service, startKey, endKey, callable, callback),
      "coprocessorService", startKey, endKey);
  }

  @Override
  public <R extends Message> Map<byte[], R> batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor,
    Message request, byte[] startKey, byte[] endKey, R responsePrototype) throws ServiceException, Throwable {

    return invoker
      .invoke(() -> super.batchCoprocessorService(methodDescriptor, request, startKey, endKey, responsePrototype),
        "batchCoprocessorService", request, startKey, endKey, responsePrototype);
  }

  @Override
  public <R extends Message> void batchCoprocessorService(Descriptors.MethodDescriptor methodDescriptor,
    Message request, byte[] startKey, byte[] endKey, R responsePrototype, Batch.Callback<R> callback)
    throws ServiceException, Throwable {
    invoker.invokeVoid(
      () -> super.batchCoprocessorService(methodDescriptor, request, startKey, endKey, responsePrototype, callback),
      "batchCoprocessorService", startKey, endKey, responsePrototype);
  }

  @Override
  public boolean checkAndMutate(byte[] row, byte[] family, byte[] qualifier, CompareFilter.CompareOp compareOp,
    byte[] value, RowMutations mutation) throws IOException {
    return invoker
      .invoke(() -> super.checkAndMutate(row, family, qualifier, compareOp, value, mutation),
        "checkAndMutate", row, family, qualifier, compareOp, value, mutation);
  }

  @Override
  public void put(final Put put) throws IOException {
    invoker.invokeVoid(() -> super.put(put), "put", put);
  }

  @Override
  public void put(List<Put> puts) throws IOException {
    // Labelled "puts", so it stays apart from the single "put".
    invoker.invokeVoid(() -> super.put(puts), "puts", puts);
  }

  @Override
  public boolean checkAndPut(byte[] row, byte[] family, byte[] qualifier, byte[] value, Put put) throws IOException {
    return invoker.invoke(
      () -> super.checkAndPut(row, family, qualifier, value, put), "checkAndPut", row, family, qualifier, value,
      put);
  }

  @Override
  public void delete(Delete delete) throws IOException {
    invoker.invokeVoid(() -> super.delete(delete), "delete", delete);
  }

  @Override
  public void delete(List<Delete> deletes) throws IOException {
    invoker.invokeVoid(() -> super.delete(deletes), "delete", deletes);
  }

  @Override
  public boolean checkAndDelete(byte[] row, byte[] family, byte[] qualifier, byte[] value, Delete delete) throws
    IOException {
    return invoker
      .invoke(() -> super.checkAndDelete(row, family, qualifier, value, delete), "checkAndDelete", row, family,
        qualifier, value, delete);
  }

  @Override
  public void mutateRow(RowMutations rm) throws IOException {
    invoker.invokeVoid(() -> super.mutateRow(rm), "mutateRow", rm);
  }

  @Override
  public Result append(final Append append) throws IOException {
    return invoker.invoke(() -> super.append(append), "append", append);
  }

  @Override
  public Result increment(final Increment increment) throws IOException {
    return invoker.invoke(() -> super.increment(increment), "increment", increment);
  }

  @Override
  public long incrementColumnValue(byte[] row, byte[] family, byte[] qualifier, long amount) throws IOException {
    return invoker.invoke(() -> super.incrementColumnValue(row, family, qualifier, amount), "incrementColumnValue", row, family, qualifier, amount);
  }

  @Override
  public ResultScanner getScanner(final Scan scan) throws IOException {
    // The runner covers only opening the scanner, with no arguments. The scanner it returns is
    // wrapped before it is returned, so each row fetch afterwards is tracked as its own call.
    return invoker.invoke(() -> wrapScanner(super.getScanner(scan)), "getScanner");
  }

  @Override
  public ResultScanner getScanner(byte[] family) throws IOException {
    return invoker.invoke(() -> wrapScanner(super.getScanner(family)), "getScanner");
  }

  @Override
  public ResultScanner getScanner(byte[] family, byte[] qualifier) throws IOException {
    return invoker.invoke(() -> wrapScanner(super.getScanner(family, qualifier)), "getScanner");
  }

  private ResultScanner wrapScanner(ResultScanner other) {
    // The scanner gets the table's cluster name rather than its runner, and builds a runner of its
    // own from it.
    return new MonitoredScanner(other, clusterName);
  }

  /**
   * ResultScanner wrapper that sends each fetch through a runner, labelled "next" or "hasNext".
   */
  public static class MonitoredScanner implements ResultScanner {

    private final ResultScanner delegate;
    private final ActivityTracker.ActivityRunner invoker;

    public MonitoredScanner(ResultScanner delegate, String clusterName) {
      this.delegate = delegate;
      // Built the same way as the table's runner, with the same database type and cluster.
      this.invoker = ActivityTracker.createRunner(ActivityProtos.ServiceKind.DatabaseType.HBASE, clusterName);
    }

    @Override
    public Result next() throws IOException {
      return invoker.invoke(() -> delegate.next(), "next");
    }

    @Override
    public Result[] next(int nbRows) throws IOException {
      // The batched fetch shares the "next" label with the single-row fetch; the requested row
      // count is not passed.
      return invoker.invoke(() -> delegate.next(nbRows), "next");
    }

    @Override
    public void close() {
      // Close goes straight to the delegate without passing through the runner.
      delegate.close();
    }

    @Override
    public Iterator<Result> iterator() {
      // The delegate iterator is taken once, so every hasNext and next on the returned iterator
      // moves the same underlying iteration forward. remove is not overridden and keeps Iterator's
      // default.
      Iterator<Result> delegateIterator = delegate.iterator();
      return new Iterator<Result>() {

        @Override
        public boolean hasNext() {
          return invoker.invoke(() -> delegateIterator.hasNext(), "hasNext");
        }

        @Override
        public Result next() {
          return invoker.invoke(() -> delegateIterator.next(), "next");
        }
      };
    }
  }

}
