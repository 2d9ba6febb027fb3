/*
 * Keeps one version number per key bucket, mirrored from a ZooKeeper node that holds them as a
 * JSON array of longs. Construction reads the node, creating it filled with zeros if absent, and
 * then starts a watcher whose events replace the local list. invalidateGlobally bumps one bucket
 * on the node with a compare-and-set loop and applies the result locally at once, so other
 * processes watching the node pick it up through their own watchers. Key stamping reads the
 * current list without locking, and every applied list fires change listeners when it differs and
 * invalidation callbacks each time.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Objects;
import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.google.seventeen.common.base.Preconditions;
import com.google.seventeen.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.imps.CuratorFrameworkState;
import org.apache.curator.framework.recipes.atomic.AtomicValue;
import org.apache.curator.framework.recipes.atomic.DistributedAtomicValue;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZookeeperVersionTracker extends AbstractInvalidationNotifier implements
    GloballyInvalidatingCache {
  private static final Logger LOGGER = LoggerFactory.getLogger(ZookeeperVersionTracker.class);
  private static final int RETRY_BASE_SLEEP_MS = 500;
  private static final int RETRY_MAX_RETRIES = 5;
  /**
   * Retries for the distributed atomic value: 500 ms base sleep, up to five retries.
   */
  private static final ExponentialBackoffRetry retryPolicy = new ExponentialBackoffRetry(
      RETRY_BASE_SLEEP_MS, RETRY_MAX_RETRIES);
  private static final TypeReference<List<Long>> versionListType = new TypeReference<List<Long>>() {};

  /**
   * Serializes global invalidations inside this JVM; other processes are kept consistent only by
   * the compare-and-set.
   */
  private final Object lock = new Object();
  private final KeyBucketer bucketHasher;
  private final String zkVersionsNode;
  private final ZkNodeWatcher curatorHolder;
  private final int numBuckets;

  /**
   * Replaced as a whole, never mutated, so readers see one complete list without locking.
   */
  private volatile ImmutableList<Long> versions;

  @Inject
  public ZookeeperVersionTracker(
      @Named("Globally Invalidating Cache Curator Framework Factory") ZkConfig config,
      @Assisted KeyBucketer bucketHasher,
      @Assisted String zkVersionsNode,
      @Assisted int numBuckets) throws Exception {
    // Each supplier call may start a fresh framework, which is why the load step closes the one it
    // gets.
    this(config::startApacheCuratorFramework, bucketHasher, zkVersionsNode, numBuckets);
  }

  ZookeeperVersionTracker(
      final Supplier<CuratorFramework> curatorFactory,
      KeyBucketer bucketHasher,
      final String zkVersionsNode,
      int numBuckets) {
    // Empty until loaded; lookups before then would fail on the bucket index.
    this.versions = ImmutableList.of();
    this.numBuckets = numBuckets;
    this.bucketHasher = bucketHasher;
    this.zkVersionsNode = zkVersionsNode;
    this.curatorHolder = new ZkNodeWatcherBuilder(curatorFactory::get).build(zkVersionsNode);
    try {
      // Loading happens before the listener is attached and the watcher starts, so versions are
      // populated when the constructor returns.
      loadOrCreateVersions(curatorFactory);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    curatorHolder.getListenable().addListener(this::onNodeData);
    curatorHolder.start();
  }

  private void loadOrCreateVersions(Supplier<CuratorFramework> curatorFactory) throws Exception {
    // This framework is only for the initial read and is closed afterwards; the watcher uses its
    // own.
    try (CuratorFramework curator = ensureStarted(curatorFactory.get())) {
      try {
        applyVersionData(curator.getData().forPath(zkVersionsNode));
      } catch (KeeperException.NoNodeException e) {
        List<Long> initialVersions = Collections.nCopies(numBuckets, 0L);
        curator.create()
            .creatingParentsIfNeeded()
            .forPath(zkVersionsNode, serializeVersions(initialVersions));
        setVersions(initialVersions);
      } catch (Exception e) {
        // Checked exceptions are wrapped in RuntimeException; runtime ones are rethrown unchanged.
        throw Throwables.propagate(e);
      }
    }
  }

  private void onNodeData(ZkNodeEvent event) {
    applyVersionData(event.getData());
  }

  private void setVersions(List<Long> fullVersions) {
    // A list of the wrong length throws IllegalStateException before any state changes.
    checkVersionCount(fullVersions);
    final ImmutableList<Long> newVersions = ImmutableList.copyOf(fullVersions);
    final ImmutableList<Long> oldVersions = versions; // capture to local var for read only
    if (!Objects.equal(oldVersions, newVersions)) {
      // Listeners run before the assignment, so they still observe the old list through
      // getVersion.
      notifyChangeListeners(oldVersions, newVersions);
    }
    versions = newVersions;
    // Runs even when the list is unchanged, e.g. when the watcher replays data this process
    // already applied.
    runInvalidationCallbacks();
  }

  private void applyVersionData(byte[] data) {
    try {
      setVersions(parseVersions(data));
    } catch (IOException e) {
      // Unparseable data is logged and skipped, leaving the previous versions in place; a
      // wrong-length list still throws from setVersions.
      LOGGER.error("Error reading franklin versions.", e);
    }
  }

  @Override
  public void invalidateGlobally(Object key) throws Exception {
    // Reuses the watcher's supplier rather than the load-time framework.
    CuratorFramework curator = curatorHolder.getCuratorSupplier().get();
    curator = ensureStarted(curator);
    final DistributedAtomicValue atomicData = new DistributedAtomicValue(curator, zkVersionsNode, retryPolicy);

    synchronized (lock) {
      while (true) {
        // Reads the raw bytes so the compare-and-set below compares exactly what was parsed.
        byte[] oldData = atomicData.get().preValue();
        List<Long> oldVersions = parseVersions(oldData);
        checkVersionCount(oldVersions);

        int bucket = getBucket(key);

        List<Long> newVersions = new ArrayList<>(oldVersions);
        // Example: old [4,7,2] with the key in bucket 1 gives [4,8,2].
        newVersions.set(bucket, newVersions.get(bucket) + 1);
        byte[] newData = serializeVersions(newVersions);
        // Succeeds only if the node still holds oldData; otherwise the loop rereads and retries
        // with fresh values.
        AtomicValue<byte[]> result = atomicData.compareAndSet(oldData, newData);
        if (result.succeeded()) {
          // Applied locally right away; the later watch event carries equal data, so it triggers
          // callbacks but no change notification.
          setVersions(newVersions);
          return;
        }
      }
    }
  }

  @Override
  public <T> VersionedKey<T> toVersionedKey(T key) {
    final int bucket = getBucket(key);
    // Reads the volatile list once, so the bucket's version comes from a single snapshot.
    final long currentVersion = versions.get(bucket);
    return new VersionedKey<>(key, currentVersion, bucket);
  }

  @Override
  public long getVersion(Object key) {
    return versions.get(getBucket(key));
  }

  @Override
  public List<Long> getVersions() {
    return versions;
  }

  @Override
  public int getBucket(Object key) {
    return bucketHasher.bucket(key, numBuckets);
  }

  private static List<Long> parseVersions(byte[] data) throws IOException {
    return Json.mapper.readValue(data, versionListType);
  }

  private static byte[] serializeVersions(List<Long> versions) throws JsonProcessingException {
    return Json.mapper.writeValueAsBytes(versions);
  }

  private void checkVersionCount(List<Long> versions) {
    Preconditions.checkState(versions.size() == numBuckets,
        "Got %s version buckets but expecting %", versions.size(), numBuckets);
  }

  /**
   * Starts a not-yet-started framework and waits up to ten seconds for a connection, throwing
   * IllegalStateException on timeout.
   */
  private CuratorFramework ensureStarted(CuratorFramework framework) {
    if (framework.getState() == CuratorFrameworkState.LATENT) {
      framework.start();
    }
    try {
      Preconditions.checkState(framework.blockUntilConnected(10, TimeUnit.SECONDS),
          "Could not connect to zookeeper.");
    } catch (InterruptedException e) {
      // Restores the interrupt flag before rethrowing so callers can still see the interruption.
      Thread.currentThread().interrupt();
      throw Throwables.propagate(e);
    }
    return framework;
  }

  @Override
  public void close() throws IOException {
    // Closes the watcher; frameworks taken from its supplier for invalidations are not closed
    // here.
    curatorHolder.close();
  }

}
