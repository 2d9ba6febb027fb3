/*
 * Chooses, per call, which HBase connection from a ConnectionRouter serves a given table, and
 * exposes the read-mode tests the failover wrappers consult. The mode comes from the
 * StaleReadScope frame found for clusterName: no frame means writable, and a frame's STALE or
 * MASTER mode decides whether the read or the writable connection is primary for reads. Tables,
 * mutators and locators are returned as memoized suppliers, and recordStaleRead marks the current
 * scope for this cluster. The outdated checks ask the router whether its routing is still current.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.util.Optional;

import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.cdh5.hbase.client.RegionLocator;
import org.apache.hadoop.cdh5.hbase.client.Table;

public class FailoverTableProvider {
  private static final String NO_FACTORY_MESSAGE = "Could not find a valid TableFactory.  Potentially a configuration issue";
  private static final String NO_WRITABLE_CLUSTER_MESSAGE = "No writable cluster present.  Possibly a configuration issue or the cluster is experiencing downtime";

  private final ConnectionRouter clusters;
  private final String clusterName;
  private final TableName tableName;

  public FailoverTableProvider(ConnectionRouter clusters, String clusterName, TableName tableName) {
    this.clusters = clusters;
    this.clusterName = clusterName;
    this.tableName = tableName;
  }

  boolean isWritable() {
    // Writable exactly when no frame is found for this cluster name; hasSecondary is its exact
    // negation.
    return !getClusterState().isPresent();
  }

  Supplier<Table> getPrimaryTable() {
    return memoizeCall(getPrimaryFactory(), tableFactory -> tableFactory.getTable3(tableName));
  }

  Supplier<Table> getSecondaryTable() {
    return memoizeCall(getSecondaryFactory(), tableFactory -> tableFactory.getTable3(tableName));
  }

  Supplier<Table> getWritableTable() {
    // Unlike the read paths, there is no fallback to the read connection: writes need a writable
    // connection or fail.
    Optional<TableFactory2> factoryOptional = clusters.getWritableConnection();
    if (!factoryOptional.isPresent()) {
      throw new RuntimeException(NO_WRITABLE_CLUSTER_MESSAGE);
    }
    return memoizeCall(factoryOptional.get(), tableFactory -> tableFactory.getTable3(tableName));
  }

  Supplier<BufferedMutator> getBufferedMutator(BufferedMutatorParams params) throws IOException {
    Optional<TableFactory2> factoryOptional = clusters.getWritableConnection();
    if (!factoryOptional.isPresent()) {
      throw new RuntimeException(NO_WRITABLE_CLUSTER_MESSAGE);
    }
    return memoizeCall(factoryOptional.get(), tableFactory -> tableFactory.getBufferedMutator(params));
  }

  Supplier<RegionLocator> getRegionLocatorSupplier() {
    return memoizeCall(getPrimaryFactory(), tableFactory -> tableFactory.getRegionLocator(tableName));
  }

  boolean isStaleRead() {
    // The frame is looked up anew on each call, so these tests follow the scope as it changes.
    Optional<StaleReadScope.Frame> stateOptional = getClusterState();
    return stateOptional.isPresent() && stateOptional.get().getMode() == ReadConsistency.STALE;
  }

  boolean isMasterRead() {
    Optional<StaleReadScope.Frame> stateOptional = getClusterState();
    return stateOptional.isPresent() && stateOptional.get().getMode() == ReadConsistency.MASTER;
  }

  boolean isOutdated() {
    return !clusters.isCurrent();
  }

  void checkNotOutdated() {
    if (isOutdated()) {
      throw new StaleReadStateException();
    }
  }

  boolean hasSecondary() {
    return getClusterState().isPresent();
  }

  void recordStaleRead() {
    StaleReadScope.current().markStaleRead(clusterName);
  }

  // Stale reads prefer the read connection; all others prefer the writable one.
  private TableFactory2 getPrimaryFactory() {
    // Example: in STALE mode with both connections present, primary is the read connection and
    // secondary the writable one; with only a writable connection both resolve to it, so failover
    // retries the same connection.
    if (isStaleRead()) {
      return this.clusters.getReadConnection().orElseGet(
          () -> this.clusters.getWritableConnection().orElseThrow(() -> new RuntimeException(NO_FACTORY_MESSAGE)));
    } else {
      return this.clusters.getWritableConnection().orElseGet(
          () -> this.clusters.getReadConnection().orElseThrow(() -> new RuntimeException(NO_FACTORY_MESSAGE)));
    }
  }

  private TableFactory2 getSecondaryFactory() {
    if (isStaleRead()) {
      return this.clusters.getWritableConnection().orElseGet(
          () -> this.clusters.getReadConnection().orElseThrow(() -> new RuntimeException(NO_FACTORY_MESSAGE)));
    } else {
      return this.clusters.getReadConnection().orElseGet(
          () -> this.clusters.getWritableConnection().orElseThrow(() -> new RuntimeException(NO_FACTORY_MESSAGE)));
    }
  }

  private Optional<StaleReadScope.Frame> getClusterState() {
    // Not cached, so the provider follows whatever scope is current at each call.
    return StaleReadScope.current().findFrame(clusterName);
  }

  private <T> Supplier<T> memoizeCall(TableFactory2 tableFactory, IoFunction<TableFactory2, T> function) {
    // Memoization defers the factory call to the first get and reuses its result; the IOException
    // is wrapped because Supplier cannot throw it, and callWithFailover unwraps it by root cause.
    return Suppliers.memoize(() -> {
      try {
        return function.apply(tableFactory);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * A function whose apply may throw IOException, letting factory calls fit memoizeCall.
   */
  interface IoFunction<T, R> {
    R apply(T t) throws IOException;
  }
}
