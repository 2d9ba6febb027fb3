/*
 * Keeps the latest ClusterConfiguration for one ZooKeeper node in memory and tells registered
 * listeners when it changes. The constructor starts a node watcher, creates the node holding "{}"
 * if missing, subscribes to change events and then reads the node once, so getConfig has a value
 * as soon as construction returns. updateConfig writes to ZooKeeper and then reads back, and both
 * watcher events and reads go through the same parse-and-compare step, so listeners fire only when
 * the parsed value differs from the previous one.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.util.Base64;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.apache.curator.framework.CuratorFramework;
import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps zk logic for retrieving from and putting configs to zookeeper.
 */
public class ZkConfigHolder {

  private final static Logger LOGGER = LoggerFactory.getLogger(ZkConfigHolder.class);
  /**
   * Written only when the node is first created; existing data is never overwritten with it.
   */
  private final static byte[] EMPTY_JSON = ByteUtils.toBytes("{}");

  /**
   * Read without locking by getConfig; swapped atomically so the previous value can be compared
   * with the new one.
   */
  private final AtomicReference<ClusterConfiguration> currentConfig = new AtomicReference<>();
  private final String zkPath;
  private final ZkNodeWatcher nodeCache;

  /**
   * Copy-on-write lets notification loops iterate while other threads add listeners.
   */
  private final CopyOnWriteArrayList<Consumer<ClusterConfiguration>> listeners =
    new CopyOnWriteArrayList<>();

  ZkConfigHolder(Supplier<CuratorFramework> frameworkSupplier, String zkPath) {
    this.zkPath = zkPath;

    this.nodeCache =
      new ZkNodeWatcherBuilder(frameworkSupplier)
        .build(zkPath);

    nodeCache.start();
    ensureNodeExists(nodeCache.getCuratorSupplier().get(), zkPath);
    // The listener is attached before the first read, so a change landing between the two is still
    // delivered.
    nodeCache.getListenable().addListener((ZkNodeListener) this::onNodeChanged);

    refreshConfig();
  }

  /**
   * Writes JSON to the node and then reads it back rather than setting the field directly, so the
   * stored value reflects what ZooKeeper holds; any failure becomes a RuntimeException.
   */
  public void updateConfig(ClusterConfiguration newConfig) {
    try {
      nodeCache
        .getCuratorSupplier()
        .get()
        .setData()
        .forPath(zkPath, Json.mapper.writeValueAsBytes(newConfig));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    refreshConfig();
  }

  public void addListener4(Consumer<ClusterConfiguration> listener) {
    listeners.add(listener);
  }

  public ClusterConfiguration getConfig() {
    return currentConfig.get();
  }

  private void onNodeChanged(ZkNodeEvent event) {
    applyConfigBytes(event.getData());
  }

  private void refreshConfig() {
    try {
      byte[] data = nodeCache.getCuratorSupplier().get().getData().forPath(zkPath);

      applyConfigBytes(data);
      LOGGER.debug(
        "Successfully set HBase configuration for zk path {} to {}",
        zkPath,
        currentConfig.get()
      );
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * On parse failure the message includes the raw bytes in Base64 so malformed or binary data can
   * still be logged.
   */
  private void applyConfigBytes(byte[] data) {
    try {
      setConfigAndNotify(Json.mapper.readValue(data, ClusterConfiguration.class));
    } catch (IOException e) {
      throw new RuntimeException(
        "Failed to deserialize data from zookeeper: " +
        Base64.getEncoder().encodeToString(data),
        e
      );
    }
  }

  private void setConfigAndNotify(ClusterConfiguration newConfig) {
    // old is null on the first read, so the first value always counts as a change.
    ClusterConfiguration old = currentConfig.getAndSet(newConfig);

    if (!Objects.equals(old, newConfig)) {
      for (Consumer<ClusterConfiguration> listener : listeners) {
        listener.accept(newConfig);
      }
    }
  }

  private void ensureNodeExists(
    CuratorFramework curatorFramework,
    String zkPath
  ) {
    // A node created earlier or concurrently surfaces as NodeExistsException and is ignored; any
    // other error aborts construction.
    try {
      curatorFramework
        .create()
        .creatingParentsIfNeeded()
        .forPath(zkPath, EMPTY_JSON);
    } catch (KeeperException.NodeExistsException nde) {
      // node exists continue
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
  }
}
