/*
 * Offers the same batched ZooKeeper reads and transactional create, update and delete operations
 * as ZkBulkNodeOps, built on org.apache.curator types. Reads fire one background getData per path
 * through a shared callback and wait on a latch for every response; writes are chained into a
 * single transaction that is committed only when something was queued. It also lists full child
 * paths, which ZkTreeFetcher uses to walk a tree level by level, and verifyData compares a fetched
 * tree against expected bytes.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.api.BackgroundCallback;
import org.apache.curator.framework.api.CuratorEvent;
import org.apache.curator.framework.api.transaction.CuratorTransaction;
import org.apache.curator.framework.api.transaction.CuratorTransactionFinal;
import org.apache.curator.utils.ZKPaths;
import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkNodeOps {
  private static final Logger LOG = LoggerFactory.getLogger(ZkNodeOps.class);
  private static final int TIMEOUT_SECONDS = 60;

  /**
   * Optional counter credited with the number of nodes each write batch queues; absent for the
   * no-argument constructor.
   */
  private Optional<OpStats> listener;

  public ZkNodeOps() {
    this(null);
  }

  public ZkNodeOps(OpStats listener) {
    this.listener = Optional.fromNullable(listener);
  }

  /** NOTE: Ephemeral nodes will not be included in response */
  public Map<String, NodeData> fetchOne(CuratorFramework zk, String path) throws Exception {
    return fetchAll(zk, Collections.singletonList(path));
  }

  /** NOTE: Ephemeral nodes will not be included in response */
  public Map<String, NodeData> fetchAll(CuratorFramework zk, List<String> paths) throws Exception {
    ConcurrentLinkedQueue<KeeperException> exceptions = new ConcurrentLinkedQueue<>();
    // Sized to the number of paths; each response counts down once whatever its code, so an empty
    // list returns an empty map without waiting.
    CountDownLatch pending = new CountDownLatch(paths.size());
    ConcurrentHashMap<String, NodeData> results = new ConcurrentHashMap<>();

    NodeFetchCallback callback = new NodeFetchCallback(results, pending, exceptions);
    for (String path : paths) {
      zk.getData().inBackground(callback).forPath(path);
    }

    // Paths that no longer exist are left out of the result rather than reported, because onNoNode
    // does nothing.
    awaitResults(pending, exceptions);

    return results;
  }

  public void createNode(CuratorFramework zk, String path, byte[] data) throws Exception {
    createNodes(zk, Collections.singletonMap(path, data));
  }

  public void createNodes(CuratorFramework zk, Map<String, byte[]> nodes) throws Exception {
    // Commits only when at least one create was queued.
    Optional<CuratorTransactionFinal> transaction = createInTransaction(zk.inTransaction(), nodes);

    if (transaction.isPresent()) {
      transaction.get().commit();
    }
  }

  public Optional<CuratorTransactionFinal> createInTransaction(CuratorTransaction txn, Map<String, byte[]> nodes) throws Exception {
    CuratorTransactionFinal finalizer = null;

    if (nodes != null) {
      SortedMap<String, byte[]> sortedNodes;
      if (nodes instanceof SortedMap<?, ?>) {
        sortedNodes = (SortedMap<String, byte[]>) nodes;
      } else {
        // Copying into a TreeMap puts parents before children, since "/a" sorts ahead of "/a/b",
        // so every parent is created first within the one transaction.
        sortedNodes = new TreeMap<>(nodes);
      }

      for (Entry<String,byte[]> entry : sortedNodes.entrySet()) {
        finalizer = txn.create().forPath(entry.getKey(), entry.getValue()).and();
      }

      if (listener.isPresent()) {
        listener.get().addNodes(sortedNodes.size());
      }
    }

    return Optional.fromNullable(finalizer);
  }

  public void deleteNode(CuratorFramework zk, String path) throws Exception {
    deleteNodes(zk, Collections.singleton(path));
  }

  public void deleteNodes(CuratorFramework zk, Collection<String> paths) throws Exception {
    Optional<CuratorTransactionFinal> transaction = deleteInTransaction(zk.inTransaction(), paths);

    if (transaction.isPresent()) {
      transaction.get().commit();
    }
  }

  public Optional<CuratorTransactionFinal> deleteInTransaction(CuratorTransaction txn, Collection<String> paths) throws Exception {
    CuratorTransactionFinal finalizer = null;

    if (paths != null) {
      List<String> sortedPaths = new ArrayList<>(paths);
      // Reverse order deletes "/a/b" before "/a", as ZooKeeper refuses to delete a node that still
      // has children.
      sortedPaths.sort(Comparator.reverseOrder());

      for (String path : sortedPaths) {
        finalizer = txn.delete().forPath(path).and();
      }

      if (listener.isPresent()) {
        listener.get().addNodes(sortedPaths.size());
      }
    }

    return Optional.fromNullable(finalizer);
  }

  public void updateNode(CuratorFramework zk, String path, byte[] data) throws Exception {
    updateNodes(zk, Collections.singletonMap(path, data));
  }

  public void updateNodes(CuratorFramework zk, Map<String, byte[]> nodes) throws Exception {
    Optional<CuratorTransactionFinal> transaction = updateInTransaction(zk.inTransaction(), nodes);

    if (transaction.isPresent()) {
      transaction.get().commit();
    }
  }

  public Optional<CuratorTransactionFinal> updateInTransaction(CuratorTransaction txn, Map<String, byte[]> nodes) throws Exception {
    CuratorTransactionFinal finalizer = null;

    if (nodes != null) {
      // Update order does not matter since no node is created or removed; entries follow the map's
      // iteration order.
      for (Entry<String,byte[]> entry : nodes.entrySet()) {
        finalizer = txn.setData().forPath(entry.getKey(), entry.getValue()).and();
      }

      if (listener.isPresent()) {
        listener.get().addNodes(nodes.size());
      }
    }

    return Optional.fromNullable(finalizer);
  }

  /**
   * Returns true if nodes are equal, false otherwise. <p/></p>
   * <strong>Warning: Use for small trees only, as this may require loading all data into memory</strong>
   */
  public boolean verifyData(CuratorFramework zk, String rootPath, Map<String, byte[]> expectedNodes) throws Exception {
    // Walks the tree with this instance, so ephemeral nodes are left out and the listener receives
    // no counts from these reads.
    Map<String, byte[]> actualNodes = ZkTreeFetcher.fetchTreeUsing(zk, rootPath, this);
    // A null expectation counts as empty and matches only a missing root.
    expectedNodes = Optional.fromNullable(expectedNodes).or(Collections.<String, byte[]>emptyMap());

    return ZkBulkNodeOps.sameContent(expectedNodes, actualNodes);
  }

  public List<String> listChildPaths(CuratorFramework zk, String parent) throws Exception {
    // A synchronous call, unlike the background reads above; it throws if the parent does not
    // exist instead of returning an empty list.
    List<String> childPaths = zk.getChildren().forPath(parent);
    List<String> fullPaths = new ArrayList<>(childPaths.size());

    for (String path : childPaths) {
      // Child names come back relative, so each is joined to the parent, turning "b" under "/a"
      // into "/a/b".
      fullPaths.add(ZKPaths.makePath(parent, path));
    }

    return fullPaths;
  }

  /**
   * Times out after 60 seconds before checking errors; otherwise logs each queued error and
   * rethrows the first one.
   */
  private void awaitResults(CountDownLatch pending, Queue<KeeperException> exceptions) throws Exception {
    if (!pending.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
      throw new TimeoutException("NodesGetterSetter timed out waiting for data");
    }

    for (KeeperException e : exceptions) {
      LOG.error(e.getMessage(), e);
    }

    if (!exceptions.isEmpty()) {
      throw exceptions.peek();
    }
  }

  /**
   * Sorts each result code: OK stores persistent nodes, NONODE is ignored, and any other code is
   * queued as a KeeperException with the path.
   */
  class NodeFetchCallback implements BackgroundCallback {
    private final CountDownLatch pending;
    private final Queue<KeeperException> errors;
    private final Map<String, NodeData> results;

    protected NodeFetchCallback(Map<String, NodeData> results, CountDownLatch pending, Queue<KeeperException> errors) {
      this.pending = pending;
      this.errors = errors;
      this.results = results;
    }

    protected void onSuccess(CuratorEvent event) throws Exception {
      // An ephemeralOwner of 0 marks a persistent node; ephemeral ones are skipped but still
      // counted down.
      if (event.getStat().getEphemeralOwner() == 0) {
        results.put(event.getPath(), new NodeData(event.getData(), event.getStat()));
      }
    }

    protected void onNoNode(CuratorEvent event) throws Exception {}

    public void processResult(CuratorFramework zk, CuratorEvent event) throws Exception {
      try {
        KeeperException.Code code = KeeperException.Code.get(event.getResultCode());

        switch (code) {
          case OK:
            onSuccess(event);
            break;
          case NONODE:
            onNoNode(event);
            break;
          default:
            errors.add(KeeperException.create(code, event.getPath()));
            break;
        }
      } finally {
        // Counts down in finally so a throwing handler cannot leave the waiter stuck until the
        // timeout.
        pending.countDown();
      }
    }
  }

}
