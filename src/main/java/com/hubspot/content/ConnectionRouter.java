package com.hubspot.content;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the writable and read connections chosen for one config snapshot.
 */
public class ConnectionRouter {

  private static final Logger LOG = LoggerFactory.getLogger(ConnectionRouter.class);

  private final ZkConfigHolder zkConfigHolder;
  private final ClusterConfiguration loadedConfig;
  private final TableFactory2 writableConnection;
  private final TableFactory2 staleConnection;

  ConnectionRouter(
    ZkConfigHolder zkConfigHolder,
    ClusterConfiguration loadedConfig,
    TableFactory2 writableConnection,
    TableFactory2 staleConnection
  ) {
    this.zkConfigHolder = zkConfigHolder;
    this.loadedConfig = loadedConfig;

    this.writableConnection = writableConnection;
    this.staleConnection = staleConnection;
  }

  /**
   * Empty when the config named no writable cluster.
   */
  public Optional<TableFactory2> getWritableConnection() {
    return Optional.ofNullable(writableConnection);
  }

  /**
   * Reads prefer the stale cluster and fall back to the writable one; the result is empty only
   * when neither exists.
   */
  public Optional<TableFactory2> getReadConnection() {
    if (staleConnection == null) {
      return getWritableConnection();
    }

    return Optional.of(staleConnection);
  }

  /**
   * Checks whether this routing connection is still current. A connection is current if the
   * cluster configuration has not changed, meaning the writable and stale operation targets
   * are still the same as they were during request construction. This should be checked before
   * actually performing a request against HBase, otherwise your connection may have changed out
   * from under you.
   */
  public boolean isCurrent() {
    ClusterConfiguration config = zkConfigHolder.getConfig();

    // This is value equality, so a rewritten but identical config still counts as current.
    boolean isCurrent = config.equals(loadedConfig);

    if (!isCurrent) {
      LOG.info("Configuration changed from {} to {}", config, loadedConfig);
    }

    return isCurrent;
  }
}
