/*
 * Runs batched ZooKeeper reads, writes and checks through a Curator client. Reads fire one
 * background getData per path with a single shared callback; each response counts down a latch
 * sized to the batch, and awaitResults blocks on it, logs every queued KeeperException and
 * rethrows the first. Writes chain every create, delete or setData into one Curator transaction,
 * ordering creates parents-first and deletes children-first, and commit it only when something was
 * queued. The optional OpStats listener is credited with the number of nodes each write or check
 * batch covers.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.curator.framework.CuratorFramework;
import com.netflix.curator.framework.api.BackgroundCallback;
import com.netflix.curator.framework.api.CuratorEvent;
import com.netflix.curator.framework.api.transaction.CuratorTransaction;
import com.netflix.curator.framework.api.transaction.CuratorTransactionFinal;
import com.netflix.curator.utils.ZKPaths;

import java.util.ArrayList;
import java.util.Arrays;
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

import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZkBulkNodeOps {
  private static final Logger LOG = LoggerFactory.getLogger(ZkBulkNodeOps.class);

  /**
   * Upper bound, in seconds, on each wait for a whole batch of background responses; a batch that
   * has not fully answered by then fails with a TimeoutException.
   */
  private static final int TIMEOUT_SECONDS = 60;
  /**
   * Largest number of background setData calls setDataRepeated puts in flight before waiting for
   * them to finish.
   */
  public static final int MAX_CHUNK_SIZE = 10_000;

  /**
   * Absent when built with the no-argument constructor or a null OpStats, in which case no counts
   * are recorded.
   */
  private Optional<OpStats> listener;

  public ZkBulkNodeOps() {
    this(null);
  }

  public ZkBulkNodeOps(OpStats listener) {
    this.listener = Optional.fromNullable(listener);
  }

  /** NOTE: Ephemeral nodes will not be included in response */
  public Map<String, NodeData> fetchAll(CuratorFramework zk, List<String> paths) throws Exception {
    ConcurrentLinkedQueue<KeeperException> exceptions = new ConcurrentLinkedQueue<>();
    // One count per path; each callback counts down exactly once whatever its result, so an empty
    // list gives a zero latch and returns an empty map at once.
    CountDownLatch pending = new CountDownLatch(paths.size());
    ConcurrentHashMap<String, NodeData> results = new ConcurrentHashMap<>();

    FetchCallback callback = new FetchCallback(results, pending, exceptions);
    for (String path : paths) {
      // All requests share one callback, map and queue, which are concurrent types because
      // responses are handled off the calling thread.
      zk.getData().inBackground(callback).forPath(path);
    }

    // A path that does not exist reaches the base no-op onNoNode, so it is simply absent from the
    // returned map rather than an error.
    awaitResults(pending, exceptions);

    return results;
  }

  /** NOTE: Ephemeral nodes will not be included in response */
  public Map<String, NodeData> fetchOne(CuratorFramework zk, String path) throws Exception {
    // The map holds at most one entry: none when the node is missing or ephemeral.
    return fetchAll(zk, Collections.singletonList(path));
  }

  public void createNode(CuratorFramework zk, String path, byte[] data) throws Exception {
    createNodes(zk, Collections.singletonMap(path, data));
  }

  public void createNodes(CuratorFramework zk, Map<String, byte[]> nodes) throws Exception {
    // A null or empty map yields no finalizer, so nothing is committed.
    Optional<CuratorTransactionFinal> transaction = createInTransaction(zk.inTransaction(), nodes);

    if (transaction.isPresent()) {
      transaction.get().commit();
    }
  }

  public Optional<CuratorTransactionFinal> createInTransaction(CuratorTransaction txn, Map<String, byte[]> nodes) throws Exception {
    CuratorTransactionFinal finalizer = null;

    if (nodes != null) {
      SortedMap<String, byte[]> sortedNodes;
      // A SortedMap keeps its own ordering; any other map is copied into a TreeMap so paths run in
      // natural string order.
      if (nodes instanceof SortedMap<?, ?>) {
        sortedNodes = (SortedMap<String, byte[]>) nodes;
      } else {
        sortedNodes = new TreeMap<>(nodes);
      }

      // Each create is chained onto the same transaction and finalizer keeps the latest link; in
      // string order "/a" sorts before "/a/b", so a parent is created before its children within
      // one commit.
      for (Entry<String,byte[]> entry : sortedNodes.entrySet()) {
        finalizer = txn.create().forPath(entry.getKey(), entry.getValue()).and();
      }

      // Counts the nodes queued, before any commit has happened.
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
      // Reverse string order puts "/a/b" before "/a", so children are deleted before their parent,
      // as ZooKeeper refuses to delete a node that still has children.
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

  /**
   * Returns true if nodes are equal, false otherwise. <p/></p>
   * <strong>Warning: Use for small trees only, as this may require loading all data into memory</strong>
   */
  public boolean verifyData(CuratorFramework zk, String root, Map<String, byte[]> expectedNodes) throws Exception {
    // Reads the whole tree level by level, root included; fetchAll drops ephemeral nodes, and a
    // missing root yields an empty map.
    Map<String, byte[]> actualNodes = ZkTreeWalker.fetchTree(zk, root);
    // A null expectation is treated as empty, so it matches only when the root does not exist.
    expectedNodes = Optional.fromNullable(expectedNodes).or(Collections.<String, byte[]>emptyMap());

    return sameContent(expectedNodes, actualNodes);
  }

  /**
   * Size check first, then every expected key must be present with byte-equal data; with equal
   * sizes that also proves the key sets match. For example {"/a": [1]} against {"/a": [1], "/b":
   * []} fails on size, and against {"/b": [1]} fails on the missing key.
   */
  static boolean sameContent(Map<String, byte[]> expected, Map<String, byte[]> actual) {
    if (actual == null || expected.size() != actual.size()) {
      return false;
    }
    for (Entry<String, byte[]> entry : expected.entrySet()) {
      if (!actual.containsKey(entry.getKey()) || !Arrays.equals(entry.getValue(), actual.get(entry.getKey()))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reads every expected path in the background and compares it with the given NodeData; missing
   * nodes and mismatches are queued as DATAINCONSISTENCY errors and the first one is thrown.
   */
  public void verifyConsistency(CuratorFramework zk, Map<String, NodeData> expectedNodes) throws Exception {
    ConcurrentLinkedQueue<KeeperException> exceptions = new ConcurrentLinkedQueue<>();
    CountDownLatch pending = new CountDownLatch(expectedNodes.size());

    VerifyCallback callback = new VerifyCallback(expectedNodes, pending, exceptions);
    for (String path : expectedNodes.keySet()) {
      zk.getData().inBackground(callback).forPath(path);
    }

    // These are the same latch and queue created above, reached through the callback.
    awaitResults(callback.pending, callback.errors);

    // Reached only when awaitResults did not throw, so only fully verified batches are counted.
    if (listener.isPresent()) {
      listener.get().addNodes(expectedNodes.size());
    }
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

    // No sorting: setData neither creates nor removes nodes, so the map's own iteration order is
    // used.
    if (nodes != null) {
      for (Entry<String,byte[]> entry : nodes.entrySet()) {
        finalizer = txn.setData().forPath(entry.getKey(), entry.getValue()).and();
      }

      if (listener.isPresent()) {
        listener.get().addNodes(nodes.size());
      }
    }

    return Optional.fromNullable(finalizer);
  }

  public void setDataRepeated(CuratorFramework zk, String path, byte[] data, int times) throws Exception {
    // Splits the total into chunks of at most MAX_CHUNK_SIZE, each awaited before the next starts;
    // 25,000 runs as 10,000, 10,000 and 5,000, and zero or a negative count does nothing.
    for (int remaining = times; remaining > 0; remaining -= MAX_CHUNK_SIZE) {
      setDataBatch(zk, path, data, Math.min(remaining, MAX_CHUNK_SIZE));
    }
  }

  private void setDataBatch(CuratorFramework zk, String path, byte[] data, int times) throws Exception {
    ConcurrentLinkedQueue<KeeperException> exceptions = new ConcurrentLinkedQueue<>();
    CountDownLatch pending = new CountDownLatch(times);

    SetDataCallback callback = new SetDataCallback(pending, exceptions);
    // Every call writes the same data to the same path; only the number of round trips varies.
    for (int n = 0; n < times; n++) {
      zk.setData().inBackground(callback).forPath(path, data);
    }

    awaitResults(pending, exceptions);
  }

  /**
   * A timeout is thrown before any queued error is looked at; otherwise every error is logged and
   * the first one queued is rethrown.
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
   * Needs no success handling; the base class already counts down and queues error results.
   */
  class SetDataCallback extends BaseCallback {
    SetDataCallback(CountDownLatch pending, Queue<KeeperException> errors) {
      super(pending, errors);
    }

    @Override
    protected void onSuccess(CuratorEvent event) throws Exception {}
  }

  class FetchCallback extends BaseCallback {
    private final Map<String, NodeData> results;

    FetchCallback(Map<String, NodeData> results, CountDownLatch pending,
        Queue<KeeperException> errors) {
      super(pending, errors);
      this.results = results;
    }

    protected void onSuccess(CuratorEvent event) throws Exception {
      // ZooKeeper sets ephemeralOwner to the owning session id for ephemeral nodes and 0
      // otherwise, so only persistent nodes are kept; skipped nodes still count down.
      if (event.getStat().getEphemeralOwner() == 0) {
        results.put(event.getPath(), new NodeData(event.getData(), event.getStat()));
      }
    }
  }

  class VerifyCallback extends BaseCallback {
    private final Map<String, NodeData> expected;

    VerifyCallback(Map<String, NodeData> expected, CountDownLatch pending, Queue<KeeperException> errors) {
      super(pending, errors);
      this.expected = expected;
    }

    @Override
    protected void onSuccess(CuratorEvent event) throws Exception {
      NodeData expectedNode = expected.get(event.getPath());

      // A node passes only if it was expected, its bytes match and its child count matches;
      // versions and other stat fields are not compared.
      if (expectedNode == null || !Arrays.equals(expectedNode.getData(), event.getData()) ||
          expectedNode.getStat().getNumChildren() != event.getStat().getNumChildren()) {
        errors.add(KeeperException.create(KeeperException.Code.DATAINCONSISTENCY, String.format("Check Sync Failed First On %s", event.getPath())));
      }
    }

    @Override
    protected void onNoNode(CuratorEvent event) throws Exception {
      errors.add(KeeperException.create(KeeperException.Code.DATAINCONSISTENCY, String.format("Check Sync Failed First On %s", event.getPath())));
    }
  }

  /**
   * Sorts each background result code: OK goes to onSuccess, NONODE to onNoNode, which does
   * nothing unless overridden, and any other code is queued as a KeeperException carrying the
   * path.
   */
  abstract class BaseCallback implements BackgroundCallback {
    protected final CountDownLatch pending;
    protected final Queue<KeeperException> errors;

    protected BaseCallback(CountDownLatch pending, Queue<KeeperException> errors) {
      this.pending = pending;
      this.errors = errors;
    }

    protected abstract void onSuccess(CuratorEvent event) throws Exception;

    protected void onNoNode(CuratorEvent event) throws Exception {}

    public void processResult(CuratorFramework client, CuratorEvent event) throws Exception {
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
        // In finally so the latch drops even when a handler throws; otherwise the waiter would sit
        // out the full timeout.
        pending.countDown();
      }
    }
  }

  /**
   * Joins each child name onto the parent with ZKPaths.makePath, keeping order; for example parent
   * "/a" and ["b", "c"] give ["/a/b", "/a/c"].
   */
  public static List<String> prefixPaths(List<String> paths, String parentPath) {
    List<String> fullPaths = new ArrayList<>();

    for (String path : paths) {
      fullPaths.add(ZKPaths.makePath(parentPath, path));
    }

    return fullPaths;
  }

}
