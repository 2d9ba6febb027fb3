/*
 * Builds TableFactory2 instances for a named or default cluster. When secondary awareness is on
 * and failover is allowed, it hands creation to ZkConnectionFactory, passing a callback that
 * builds plain factories through createUnchecked, so failover wrapping goes only one level deep.
 * Otherwise it opens a new HBase connection from the cluster's configuration and returns a
 * ConnectionTableFactory with its own thread pool, the shared read-only cache, operation hook and
 * region policy. Each call makes a new connection and pool, which the returned factory's close
 * shuts down.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.apache.hadoop.cdh5.hbase.client.ConnectionFactory;
import org.apache.hadoop.cdh5.hbase.util.Threads;
import org.apache.hadoop.conf.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableFactoryProvider2 {
  private static final Logger LOG = LoggerFactory.getLogger(TableFactoryProvider2.class);
  /**
   * Filled with the resolved cluster name, so cluster c is read from
   * hbase.c.secondary.aware.enabled.
   */
  private static final String SECONDARY_AWARE_KEY_FORMAT = "hbase.%s.secondary.aware.enabled";
  private static final String SECONDARY_AWARE_KEY = "hbase.client.secondary.aware.enabled";
  private final HBaseConfigFactory connectionSettings;
  private final ReadOnlyCache readOnlyRegistry;
  private final ZkConnectionFactory failoverFactory;
  private final ConfigSource config;
  private final OperationHook operationHook;
  private Value2<Integer> coreThreads;
  private final Value2<Integer> maxThreads;
  private final Value2<Integer> keepAliveSeconds;
  private final BackoffConfig regionPolicy;

  @Inject
  TableFactoryProvider2(final HBaseConfigFactory connectionSettings,
                        final HBaseLogShipper logShipper,
                        final ReadOnlyCache readOnlyRegistry,
                        final ZkConnectionFactory failoverFactory,
                        final ConfigSource config,
                        final OperationHook operationHook,
                        final BackoffConfig regionPolicy,
                        @Named("hbase.client.core.threads") final Value2<Integer> coreThreads,
                        @Named("hbase.client.max.threads") final Value2<Integer> maxThreads,
                        @Named("hbase.client.thread.keepAliveSeconds") final Value2<Integer> keepAliveSeconds) {
    this.connectionSettings = connectionSettings;
    this.readOnlyRegistry = readOnlyRegistry;
    this.failoverFactory = failoverFactory;
    this.config = config;
    this.operationHook = operationHook;
    this.coreThreads = coreThreads;
    this.maxThreads = maxThreads;
    this.keepAliveSeconds = keepAliveSeconds;
    this.regionPolicy = regionPolicy;
  }

  /**
   * Creates a TableFactory2 without naming a cluster; failover is used when secondary awareness is enabled.
   */
  public TableFactory2 create() throws IOException {
    // Passes a null cluster, so the alias resolver decides which cluster the awareness keys refer
    // to and the default configuration is used.
    return createFactory(null, true);
  }

  /**
   * Creates a TableFactory2 for the given cluster; failover is used when secondary awareness is enabled.
   */
  public TableFactory2 create(String cluster) throws IOException {
    return createFactory(cluster, true);
  }

  /**
   * Creates a TableFactory2 without failover; used by the failover factory for each cluster.
   */
  private TableFactory2 createUnchecked(String cluster) throws IOException {
    return createFactory(cluster, false);
  }

  private TableFactory2 createFactory(@Nullable String cluster, boolean useFailover) throws IOException {
    final String resolvedCluster = connectionSettings.resolveAlias(cluster);

    // The per-cluster setting defaults to false when absent.
    final boolean secondaryAwareForCluster = config.getOptionalBoolean(String.format(SECONDARY_AWARE_KEY_FORMAT, resolvedCluster)).or(false);
    // The global key wins whenever it is set; only when it is absent does the per-cluster value
    // apply. For example, global unset and per-cluster true gives true, while global false gives
    // false whatever the per-cluster value is.
    final boolean secondaryAwareEnabled = config.getOptionalBoolean(SECONDARY_AWARE_KEY).or(secondaryAwareForCluster);

    if (useFailover && secondaryAwareEnabled) {
      LOG.info("Creating a FailoverTableFactory");
      // The callback rethrows IOException unchecked, with the failing cluster's name in the
      // message.
      return failoverFactory.createConnection(resolvedCluster, clusterToCreate -> {
        try {
          return createUnchecked(clusterToCreate);
        } catch (IOException e) {
          throw new RuntimeException(String.format("Could not create cluster for %s", clusterToCreate), e);
        }
      });
    } else {
      LOG.info("Creating a vanilla TableFactory");
      // The configuration is chosen by the cluster name as passed, not the resolved one; a null or
      // empty name uses the default configuration.
      final Configuration conf = Strings.isNullOrEmpty(cluster) ? connectionSettings.create() : connectionSettings.getConfig(cluster);
      // Prepared before the connection is opened, so the connection sees the prepared settings.
      ClusterConfigs.prepare(conf);
      return new ConnectionTableFactory(
          ConnectionFactory.createConnection(conf),
          createExecutorService(),
          readOnlyRegistry,
          regionPolicy,
          operationHook
      );
    }
  }

  /**
   * The three thread values are read on every call, so changed settings apply to factories created
   * afterwards. A SynchronousQueue holds no tasks, so a task that finds no idle thread starts a
   * new one up to maxThreads and is rejected beyond that; allowCoreThreadTimeOut lets even core
   * threads exit after the keep-alive, and the daemon threads do not keep the JVM running.
   */
  private ExecutorService createExecutorService() {
    ExecutorService executorService = new ThreadPoolExecutor(
      coreThreads.get(),
      maxThreads.get(),
      keepAliveSeconds.get(),
      TimeUnit.SECONDS,
      new SynchronousQueue<Runnable>(),
      Threads.newDaemonThreadFactory("htable-factory-")
    );
    ((ThreadPoolExecutor)executorService).allowCoreThreadTimeOut(true);
    return executorService;
  }
}
