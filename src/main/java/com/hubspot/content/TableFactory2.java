/*
 * Declares how callers get HBase tables, buffered mutators and region locators by table name, and
 * supplies the static of methods that wrap a raw table in a FailoverTable. The wrappers are
 * applied from inside out: the failover wrapper first, then NonBufferingTable, OperationTable,
 * RetryingTable and, when logging is on, InstrumentedTable outermost. A call therefore passes
 * through the outer layers before it reaches the failover layer and the raw table.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.seventeen.common.base.Supplier;

import java.io.Closeable;
import java.io.IOException;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.cdh5.hbase.client.RegionLocator;
import org.apache.hadoop.cdh5.hbase.client.Table;

public interface TableFactory2 extends Closeable {
  Table getTable2(String tableNameString) throws IOException;
  Table getTable3(TableName tableName) throws IOException;
  BufferedMutator getBufferedMutator(String tableNameString) throws IOException;
  BufferedMutator getBufferedMutator(TableName tableName) throws IOException;
  BufferedMutator getBufferedMutator(BufferedMutatorParams bufferedMutatorParams) throws IOException;
  RegionLocator getRegionLocator(String tableNameString) throws IOException;
  RegionLocator getRegionLocator(TableName tableName) throws IOException;

  static FailoverTable of(Table table, Supplier<Boolean> clusterAvailable, OperationHook operationHook) {
    // Uses BackoffConfig.DEFAULT as the region policy.
    return of(table, clusterAvailable, BackoffConfig.DEFAULT, operationHook);
  }

  static FailoverTable of(Table table, Supplier<Boolean> clusterAvailable, BackoffConfig regionPolicy, OperationHook operationHook) {
    // Wrapping is done once: an existing FailoverTable comes back as is, and the supplier, policy
    // and hook passed in are ignored.
    if (table instanceof FailoverTable) {
      return (FailoverTable) table;
    }

    return new FailoverTable(table, clusterAvailable, regionPolicy, operationHook);
  }

  class FailoverTable extends DelegatingTable {
    private FailoverTable(Table wrapped, Supplier<Boolean> clusterAvailable, BackoffConfig regionPolicy, OperationHook operationHook) {
      // The call order here sets the nesting; each apply step wraps the result of the one before
      // it.
      super(new FailoverTableBuilder(wrapped, clusterAvailable)
          .applyFailoverWrapper()
          .applyRetryWrapper()
          .applyOperationHook(operationHook)
          .applyRegionPolicy(regionPolicy)
          .applyLoggingIfEnabled()
          .getTable());
    }

    static class FailoverTableBuilder {
      private Table wrapped;
      private final Supplier<Boolean> clusterAvailable;

      FailoverTableBuilder(Table wrapped, Supplier<Boolean> clusterAvailable) {
        // A null table fails here at once; the supplier is stored unchecked.
        this.wrapped = Preconditions.checkNotNull(wrapped);
        this.clusterAvailable = clusterAvailable;
      }

      private FailoverTableBuilder applyRetryWrapper() {
        wrapped = new NonBufferingTable(wrapped);
        return this;
      }

      private Table getTable() {
        return wrapped;
      }

      private FailoverTableBuilder applyFailoverWrapper() {
        wrapped = new FailoverTableWrapper(clusterAvailable, wrapped);
        return this;
      }

      FailoverTableBuilder applyOperationHook(OperationHook operationHook) {
        wrapped = new OperationTable(wrapped, operationHook);
        return this;
      }

      FailoverTableBuilder applyLoggingIfEnabled() {
        // Checked once when the table is built, so turning logging on later does not affect tables
        // already made.
        if (PeanoLogger.isLoggingEnabled()) {
          wrapped = new InstrumentedTable(wrapped);
        }

        return this;
      }

      FailoverTableBuilder applyRegionPolicy(BackoffConfig regionPolicy) {
        wrapped = new RetryingTable(wrapped, regionPolicy);
        return this;
      }
    }
  }

}
