package com.hubspot.content;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Throwables;

import java.io.IOException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.imps.CuratorFrameworkState;
import org.apache.curator.framework.listen.Listenable;
import org.apache.curator.framework.listen.ListenerContainer;
import org.apache.curator.framework.recipes.cache.ChildData;
import org.apache.curator.framework.recipes.cache.NodeCache;

/**
 * Watches one zk node and hands each new version of its data to the registered ZkNodeListeners
 * as a NODE_UPDATED ZkNodeEvent. The framework comes from the supplier once and is reused, so
 * getCuratorSupplier always gives the framework the watch runs on. Closing the watcher closes
 * only the node cache, not the framework.
 */
public class ZkNodeWatcher {
  private final Supplier<CuratorFramework> curatorSupplier;
  private final String path;
  private final ListenerContainer<ZkNodeListener> listeners = new ListenerContainer<>();
  private volatile NodeCache nodeCache;

  ZkNodeWatcher(Supplier<CuratorFramework> curatorSupplier, String path) {
    this.curatorSupplier = Suppliers.memoize(curatorSupplier);
    this.path = path;
  }

  public void start() {
    CuratorFramework framework = curatorSupplier.get();
    if (framework.getState() == CuratorFrameworkState.LATENT) {
      framework.start();
    }

    NodeCache cache = new NodeCache(framework, path);
    cache.getListenable().addListener(() -> onNodeChanged(cache.getCurrentData()));
    try {
      cache.start();
    } catch (Exception e) {
      throw Throwables.propagate(e);
    }
    this.nodeCache = cache;
  }

  public Listenable<ZkNodeListener> getListenable() {
    return listeners;
  }

  public Supplier<CuratorFramework> getCuratorSupplier() {
    return curatorSupplier;
  }

  public void close() throws IOException {
    NodeCache cache = nodeCache;
    if (cache != null) {
      cache.close();
    }
  }

  private void onNodeChanged(ChildData data) {
    // A deleted node has no data to hand on.
    if (data == null) {
      return;
    }

    ZkNodeEvent event = new ZkNodeEvent(ZkNodeEvent.EventType.NODE_UPDATED, data.getData(), data.getStat());
    listeners.forEach(listener -> {
      try {
        listener.onEvent(event);
      } catch (Exception e) {
        throw Throwables.propagate(e);
      }
      return null;
    });
  }
}
