/*
 * Holds per-bucket version numbers in memory, with no remote store, and stamps keys with the
 * version of the bucket they hash into. Versions are replaced only through setVersions, which
 * publishes a new immutable list atomically and fires change listeners and invalidation callbacks
 * inherited from the notifier base class.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("deprecation")
public class LocalVersionTracker extends AbstractInvalidationNotifier {

  private final AtomicReference<ImmutableList<Long>> versions;
  private final KeyBucketer bucketHasher;
  private final int numBuckets;

  /**
   * Create a new local version checker with the given key bucket function.
   */
  public LocalVersionTracker(KeyBucketer bucketHasher, int numBuckets) {
    // Starts empty, so toVersionedKey or getVersion before the first setVersions fails with an
    // index error for any bucket.
    this.versions = new AtomicReference<>(ImmutableList.of());
    this.bucketHasher = bucketHasher;
    this.numBuckets = numBuckets;
  }

  @Override
  public <T> VersionedKey<T> toVersionedKey(T key) {
    final int bucket = getBucket(key);
    final long currentVersion = versions.get().get(bucket);
    return new VersionedKey<>(key, currentVersion, bucket);
  }

  @Override
  public long getVersion(Object key) {
    return versions.get().get(getBucket(key));
  }

  @Override
  public int getBucket(Object key) {
    return bucketHasher.bucket(key, numBuckets);
  }

  public void setVersions(List<Long> versions) {
    ImmutableList<Long> newVersions = ImmutableList.copyOf(versions);
    ImmutableList<Long> oldVersions = this.versions.get();
    // Change listeners run before the new list is installed, so during notification getVersion
    // still reports the old values.
    if (!Objects.equals(oldVersions, newVersions)) {
      notifyChangeListeners(oldVersions, newVersions);
    }
    // Invalidation callbacks run only when the swapped-in list differs, so repeating the same
    // versions is a no-op apart from the copy.
    ImmutableList<Long> prev = this.versions.getAndSet(ImmutableList.copyOf(versions));
    if (!Objects.equals(prev, this.versions.get())) {
      runInvalidationCallbacks();
    }
  }

  @Override
  public List<Long> getVersions() {
    return versions.get();
  }
}
