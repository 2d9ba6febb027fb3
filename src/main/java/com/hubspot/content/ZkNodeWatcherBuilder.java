/*
 * Passes one framework supplier to every ZkNodeWatcher it builds; each watcher memoizes it
 * separately and does nothing until its start is called.
 */
package com.hubspot.content;

import com.google.common.base.Supplier;

import org.apache.curator.framework.CuratorFramework;

/**
 * Builds ZkNodeWatchers on the framework the supplier gives.
 */
public class ZkNodeWatcherBuilder {
  private final Supplier<CuratorFramework> curatorSupplier;

  public ZkNodeWatcherBuilder(Supplier<CuratorFramework> curatorSupplier) {
    this.curatorSupplier = curatorSupplier;
  }

  public ZkNodeWatcher build(String path) {
    return new ZkNodeWatcher(curatorSupplier, path);
  }
}
