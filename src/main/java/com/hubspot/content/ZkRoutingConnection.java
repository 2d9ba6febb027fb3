/*
 * Each table, mutator or region-locator request reads the current ClusterConfiguration from a
 * config holder and builds a ConnectionRouter that maps the writable and stale-read roles to
 * connections opened through the supplied function. Connections are cached by cluster name and
 * shared by all handles, and close() closes each cached one. When the configuration names neither
 * cluster, both roles use the connection for this instance's own cluster name. Buffered mutators
 * also subscribe to config changes, while each router keeps the config it was built from, which
 * ConnectionRouter.isCurrent compares with the latest.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.utils.ZKPaths;
import org.apache.hadoop.cdh5.hbase.TableName;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutator;
import org.apache.hadoop.cdh5.hbase.client.BufferedMutatorParams;
import org.apache.hadoop.cdh5.hbase.client.RegionLocator;
import org.apache.hadoop.cdh5.hbase.client.Table;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The backbone of stale read failover implementation. This proxy connection reads connection info contained in
 * zookeeper and routes its tables, mutators and region locators to the clusters named there.
 */
public class ZkRoutingConnection implements TableFactory2 {

  /**
   * One holder per routing connection, watching base/cluster-name.
   */
  private final ZkConfigHolder zkConfigHolder;
  private final Function<String, TableFactory2> connectionFactory;
  /**
   * Every connection opened, keyed by cluster name, so that close() can close them. A connection
   * for a name is opened once and reused for later requests.
   */
  private final Map<String, TableFactory2> openConnections = new ConcurrentHashMap<>();
  /**
   * Fallback cluster used for both roles when the config is empty, and passed to every
   * FailoverTableProvider.
   */
  private final String clusterName;
  private final OperationHook readPolicy;

  private static final Logger LOG = LoggerFactory.getLogger(ZkRoutingConnection.class);

  ZkRoutingConnection(
    Supplier<CuratorFramework> curatorFrameworkSupplier,
    String baseZkPath,
    String clusterName,
    Function<String, TableFactory2> connectionFactory,
    OperationHook readPolicy
  ) {
    this.connectionFactory = connectionFactory;
    // Constructing the holder contacts ZooKeeper and reads the node, so this constructor blocks on
    // ZooKeeper and throws RuntimeException if the read or parse fails.
    this.zkConfigHolder = new ZkConfigHolder(
      curatorFrameworkSupplier,
      ZKPaths.makePath(baseZkPath, clusterName)
    );
    this.clusterName = clusterName;
    this.readPolicy = readPolicy;
  }

  @Override
  public Table getTable3(TableName tableName) throws IOException {
    // The router for this table is built from this one snapshot of the config.
    ClusterConfiguration config = zkConfigHolder.getConfig();

    return new com.hubspot.content.FailoverTable(createTableHandle(config, tableName));
  }

  @Override
  public Table getTable2(String tableName) throws IOException {
    return getTable3(TableName.valueOf(tableName));
  }

  @Override
  @OverridingMethodsMustInvokeSuper
  public BufferedMutator getBufferedMutator(String name) throws IOException {
    return getBufferedMutator(TableName.valueOf(name));
  }

  @Override
  public BufferedMutator getBufferedMutator(TableName name) throws IOException {
    return getBufferedMutator(new BufferedMutatorParams(name));
  }

  @Override
  public BufferedMutator getBufferedMutator(BufferedMutatorParams params) throws IOException {
    FailoverTableProvider failoverTableProvider = createTableHandle(
      zkConfigHolder.getConfig(),
      params.getTableName()
    );

    FailoverBufferedMutator failoverMutator =
      new FailoverBufferedMutator(failoverTableProvider, params);
    // FailoverBufferedMutator is a Consumer of ClusterConfiguration, so the holder calls it with
    // each changed config.
    zkConfigHolder.addListener4(failoverMutator);

    return failoverMutator;
  }

  @Override
  public RegionLocator getRegionLocator(String tableName) throws IOException {
    return getRegionLocator(TableName.valueOf(tableName));
  }

  @Override
  public RegionLocator getRegionLocator(TableName tableName) throws IOException {
    ClusterConfiguration config = zkConfigHolder.getConfig();

    return new FailoverRegionLocator(createTableHandle(config, tableName));
  }

  @Override
  public void close() throws IOException {
    // Each cached connection is closed on its own; an IOException from one is logged and the rest
    // are still closed.
    openConnections.values().forEach(tableFactory2 -> {
      try {
        tableFactory2.close();
      } catch (IOException e) {
        LOG.error("Error closing {}", e);
      }
    });
  }

  /**
   * Example: writable "a" with stale absent gives a null stale connection, so ConnectionRouter's
   * reads fall back to "a"; stale "b" alone leaves the writable role empty; both absent uses this
   * instance's own cluster for both.
   */
  @Nullable
  private ConnectionRouter createRouter(ClusterConfiguration config) {
    TableFactory2 writableConnection = null;
    TableFactory2 staleReadConnection = null;

    Optional<String> staleReadOnlyCluster = config.getStaleReadOnlyCluster();
    Optional<String> writableCluster = config.getWritableCluster();

    if (writableCluster.isPresent()) {
      writableConnection = connectionFor(writableCluster.get());
    }
    if (staleReadOnlyCluster.isPresent()) {
      staleReadConnection = connectionFor(staleReadOnlyCluster.get());
    }

    // Only when both are absent; if just one is present the other role stays null.
    if (!staleReadOnlyCluster.isPresent() && !writableCluster.isPresent()) {
      // use the default connection if the config is empty
      TableFactory2 defaultConnection = connectionFor(clusterName);
      writableConnection = defaultConnection;
      staleReadConnection = defaultConnection;
    }

    return new ConnectionRouter(zkConfigHolder, config, writableConnection, staleReadConnection);
  }

  /**
   * Calls the factory only the first time a cluster is named, and reuses that connection after.
   */
  private TableFactory2 connectionFor(String cluster) {
    // On ConcurrentHashMap, computeIfAbsent runs the factory at most once per name even under
    // concurrent calls.
    return openConnections.computeIfAbsent(cluster, connectionFactory);
  }

  /**
   * A new router and provider are made for every handle, but they share the cached connections.
   */
  private FailoverTableProvider createTableHandle(ClusterConfiguration config, TableName tableName) {
    return new FailoverTableProvider(
      createRouter(config),
      clusterName,
      tableName
    );
  }
}
