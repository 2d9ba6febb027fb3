/*
 * Hands out tables, buffered mutators and region locators for the one cluster behind a single
 * HBase connection, using the read-only cache keyed by cluster and table name. Tables pass through
 * TableFactory2.of with that table's read-only supplier. Buffered mutators are refused up front
 * when their table is already read-only, and are otherwise wrapped in ReadOnlyBufferedMutator,
 * which checks again on each call. The connection and the executor service are shared by
 * everything handed out, and close shuts both down.
 */
package com.hubspot.content;

import com.google.inject.Singleton;
import com.google.seventeen.common.io.Closeables;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.cdh5.hbase.client.Connection;
import org.apache.hadoop.cdh5.hbase.client.RegionLocator;
import org.apache.hadoop.cdh5.hbase.client.Table;

@Singleton
public class ConnectionTableFactory implements TableFactory2 {
  private final Connection connection;
  private final ExecutorService executorService;
  private final ReadOnlyCache readOnlyRegistry;
  private final String clusterName;
  private final OperationHook operationHook;
  private final BackoffConfig regionPolicy;

  ConnectionTableFactory(final Connection connection,
                         final ExecutorService executorService,
                         final ReadOnlyCache readOnlyRegistry,
                         final OperationHook operationHook) throws IOException {
    // Uses BackoffConfig.DEFAULT as the region policy.
    this(connection, executorService, readOnlyRegistry, BackoffConfig.DEFAULT, operationHook);
  }

  ConnectionTableFactory(final Connection connection,
                         final ExecutorService executorService,
                         final ReadOnlyCache readOnlyRegistry,
                         final BackoffConfig regionPolicy,
                         final OperationHook operationHook) throws IOException {
    this.connection = connection;
    this.executorService = executorService;
    this.readOnlyRegistry = readOnlyRegistry;
    // Resolved once from the connection's configuration; it is the cluster half of every read-only
    // lookup key made here.
    this.clusterName = ClusterConfigs.getClusterName(connection.getConfiguration());
    this.regionPolicy = regionPolicy;
    this.operationHook = operationHook;
  }

  @Override
  public Table getTable2(String tableNameString) throws IOException {
    return getTable3(TableName.valueOf(tableNameString));
  }

  @Override
  public Table getTable3(TableName tableName) throws IOException {
    // The table runs its batch work on the shared executor, and its read-only key uses the name
    // the opened table reports.
    final Table table = connection.getTable(tableName, executorService);
    return TableFactory2.of(table, readOnlyRegistry.readOnlySupplier(clusterName, table.getName().getNameAsString()), regionPolicy, operationHook);
  }

  @Override
  public BufferedMutator getBufferedMutator(String tableNameString) throws IOException {
    return getBufferedMutator(TableName.valueOf(tableNameString));
  }

  @Override
  public BufferedMutator getBufferedMutator(TableName tableName) throws IOException {
    return getBufferedMutator(new BufferedMutatorParams(tableName));
  }

  @Override
  public BufferedMutator getBufferedMutator(BufferedMutatorParams bufferedMutatorParams) throws IOException {
    final String name = bufferedMutatorParams.getTableName().getNameAsString();
    // This check covers only the moment of creation; a table that turns read-only later is caught
    // by ReadOnlyBufferedMutator on each call.
    if (readOnlyRegistry.readOnlySupplier(clusterName, name).get()) {
      throw new ReadOnlyException("Table " + name + " is in readonly mode.");
    }

    // A pool the caller already set is kept; only an unset pool is filled with the shared
    // executor, and this changes the caller's params object.
    if (bufferedMutatorParams.getPool() == null) bufferedMutatorParams.pool(executorService);
    return new ReadOnlyBufferedMutator(connection.getBufferedMutator(bufferedMutatorParams), readOnlyRegistry, clusterName);
  }

  @Override
  public RegionLocator getRegionLocator(String tableNameString) throws IOException {
    return getRegionLocator(TableName.valueOf(tableNameString));
  }

  @Override
  public RegionLocator getRegionLocator(TableName tableName) throws IOException {
    return connection.getRegionLocator(tableName);
  }

  @Override
  public void close() throws IOException {
    // The finally block makes sure the executor is shut down even when closing the connection
    // throws; shutdownNow interrupts running tasks instead of waiting for them.
    try {
      Closeables.close(connection, true);
    } finally {
      executorService.shutdownNow();
    }
  }
}
