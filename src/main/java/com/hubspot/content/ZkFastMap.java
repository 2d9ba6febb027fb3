/*
 * Reads the data of every direct child of one znode in parallel and returns it keyed by child
 * name. loadAll lists the children synchronously, sets a latch to their count, then sends one
 * background getData per child. Each ResultCallback stores the converted data, skips nodes deleted
 * since the listing, or records the error, and counts the latch down. The calling thread waits up
 * to AWAIT_TIMEOUT_SECONDS, then logs every error and throws the first. Each instance serves one
 * fetch and is created by the static methods.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.api.BackgroundCallback;
import com.netflix.curator.framework.api.CuratorEvent;
import com.netflix.curator.utils.ZKPaths;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A curator utility to fetch the data of all direct children of a znode as quickly as possible, for example:
 * 
 * /app/config/1       -> {data: Foo}
 * /app/config/2       -> {data: Bar}
 * 
 * Map<String, String> data = ZkFastMap.fetchAsStrings(
 *   getCurator(),
 *   "/app/config"
 * );
 * 
 * data: { 1: Foo, 2: Bar }
 */
public class ZkFastMap<T> {
  private static final Logger LOG = LoggerFactory.getLogger(ZkFastMap.class);
  private static final int AWAIT_TIMEOUT_SECONDS = 10;

  private final String path;
  /**
   * Concurrent collections are used because the background callbacks write them on threads other
   * than the caller's, while loadAll reads them.
   */
  private final Queue<KeeperException> errors;
  private final CuratorFramework client;
  private final Map<String, T> results;
  private final Function<CuratorEvent, T> resultFunction;

  /**
   * Assigned in loadAll before any request is sent, because the callbacks count it down.
   */
  private CountDownLatch latch;

  private ZkFastMap(CuratorFramework client, String path, Function<CuratorEvent, T> resultFunction) {
    this.path = path;
    this.client = client;
    this.resultFunction = resultFunction;
    this.errors = new ConcurrentLinkedQueue<>();
    this.results = new ConcurrentHashMap<>();   
  }

  public static <T> Map<String, T> fetch(CuratorFramework client, String path, Function<CuratorEvent, T> resultFunction) throws Exception {
    return new ZkFastMap<>(client, path, resultFunction).loadAll();
  }

  public static Map<String, String> fetchAsStrings(CuratorFramework client, String path) throws Exception {
    return new ZkFastMap<>(client, path, DATA_TO_STRING).loadAll();
  }

  private Map<String, T> loadAll() throws Exception {
    List<String> children = client.getChildren().forPath(path);
    ResultCallback callback = new ResultCallback();

    // With no children the latch starts at zero, so the await returns at once and an empty map
    // comes back.
    latch = new CountDownLatch(children.size());

    for (String child : children) {
      String path = ZKPaths.makePath(this.path, child);

      client.getData()
          .inBackground(callback)
          .forPath(path);
    }

    // The ten seconds cover all children together, not each child. A timeout throws
    // TimeoutException and discards the partial results.
    boolean countedDown = latch.await(AWAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    if (!countedDown) {
      throw new TimeoutException("ZkFastMap timed out waiting for data");
    }

    for (KeeperException exception : errors) {
      LOG.error(exception.getMessage(), exception);
    }

    // Every error is logged, but only the first queued one is thrown, and results gathered so far
    // are dropped.
    if (!errors.isEmpty()) {
      throw errors.peek();
    }

    return results;
  }

  class ResultCallback implements BackgroundCallback {
    private ResultCallback() {}

    @Override
    public void processResult(CuratorFramework client, CuratorEvent event) throws Exception {
      try {
        KeeperException.Code code = KeeperException.Code.get(event.getResultCode());

        switch (code) {
          case OK:
            // The key is the last path segment, for example "/app/config/1" gives "1".
            results.put(ZKPaths.getNodeFromPath(event.getPath()), resultFunction.apply(event));
            break;
          // A child removed between getChildren and getData is left out rather than treated as an
          // error.
          case NONODE:
            break;
          default:
            errors.add(KeeperException.create(code, event.getPath()));
        }
      } finally {
        // Counted down in finally, so a throwing resultFunction still releases the waiting thread;
        // that child then has no entry.
        latch.countDown();
      }
    }
  }

  private static final Function<CuratorEvent, String> DATA_TO_STRING = new Function<CuratorEvent, String>() {
    @Override
    public String apply(CuratorEvent event) {
      return ByteUtils.toString(event.getData());
    }
  };
}
