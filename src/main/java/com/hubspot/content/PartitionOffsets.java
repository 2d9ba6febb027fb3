/*
 * Tracks one partition's offsets through lease, completion and commit. leased maps each in-flight
 * offset to the time it was handed out, completed holds finished offsets not yet pruned, and
 * committed holds the last committed offset, with -1 for none. nextCommittable finds the
 * consecutive run of completed offsets starting at the lowest uncommitted one, and refuses when a
 * lower offset is still leased; commit records an offset and drops completed offsets below it.
 * complete adds under the read lock and commit prunes under the write lock, so additions never
 * interleave with pruning.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Map;
import java.util.NavigableSet;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.joda.time.DateTimeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartitionOffsets {
  private static final Logger LOGGER = LoggerFactory.getLogger(PartitionOffsets.class);

  private final ClusterTopicPartition partition;
  private final ReadWriteLock lock;
  private final ConcurrentSkipListMap<Long, Long> leased;
  private final ConcurrentSkipListSet<Long> completed;
  private final AtomicLong committed;
  /**
   * Wall-clock time of the last commit, 0 until the first one; volatile so that monitor threads
   * see updates without taking the lock.
   */
  private volatile long lastCommitTime = 0;

  public PartitionOffsets(ClusterTopicPartition partition) {
    this.lock = new ReentrantReadWriteLock();
    this.partition = partition;
    this.committed = new AtomicLong(-1);
    this.leased = new ConcurrentSkipListMap<>();
    completed = new ConcurrentSkipListSet<>();
  }

  public boolean lease(long offset) {
    final Optional<Long> committed = getCommitted();

    // The committed value is the next offset still owed, so it can itself be leased: with 100
    // committed, leasing 99 is refused and leasing 100 is accepted. Leasing an offset again
    // overwrites its timestamp.
    if (committed.isPresent() && offset < committed.get()) {
      LOGGER.debug("{} Attempting to lease an offset ({}) smaller than last known committed ({}).",
          partition, offset, committed.get());

      return false;
    }

    leased.put(offset, DateTimeUtils.currentTimeMillis());
    return true;
  }

  public void complete(long offset) {
    // remove from the leased offsets
    if (leased.remove(offset) == null) {
      LOGGER.debug("{} Attempting to complete an offset ({}) which isn't leased.",
          partition, offset);

      return;
    }

    final Optional<Long> committed = getCommitted();
    // The lease is already removed at this point, so a late completion below the committed offset
    // simply disappears.
    if (committed.isPresent() && offset < committed.get()) {
      LOGGER.debug("{} Attempting to complete an offset ({}) smaller than last known committed ({}).",
          partition, offset, committed.get());

      return;
    }

    // The read lock is shared among completing threads but excludes the pruning done by commit.
    this.lock.readLock().lock();
    try {
      completed.add(offset);
    } finally {
      this.lock.readLock().unlock();
    }
  }

  public void commit(long offset) {
    this.committed.set(offset);

    this.lock.writeLock().lock();
    try {
      // headSet excludes the offset itself: with completed 98 to 101 and commit(100), 100 and 101
      // remain.
      final NavigableSet<Long> committable = completed.headSet(offset, false);
      completed.removeAll(committable);

      this.lastCommitTime = System.currentTimeMillis();
    } finally {
      this.lock.writeLock().unlock();
    }
  }

  public Optional<Long> getCommitted() {
    final long offset = committed.get();
    // -1 is reserved as the never-committed marker.
    return offset == -1
        ? Optional.absent()
        : Optional.of(offset);
  }

  public int completedUncommittedCount() {
    return uncommittedCompletedSet().size();
  }

  private NavigableSet<Long> uncommittedCompletedSet() {
    final Optional<Long> committed = getCommitted();
    if (!committed.isPresent()) {
      return completed;
    }
    // Inclusive, to match the exclusive end that commit takes: after commit(100), offset 100 is
    // still uncommitted.
    return completed.tailSet(committed.get(), true);
  }

  public int leasedCount() {
    return leased.size();
  }

  public Optional<Long> oldestLeaseAge() {
    final Optional<Map.Entry<Long, Long>> oldest = oldestLease();

    if (!oldest.isPresent()) {
      return Optional.absent();
    }

    final long assignedTime = oldest.get().getValue();
    // Milliseconds since the lowest leased offset was handed out.
    final long result = DateTimeUtils.currentTimeMillis() - assignedTime;

    return Optional.of(result);
  }

  /**
   * Find the next block of offsets that are completed and able to commit. If
   * there is not such block, then {@link Optional#absent()} is returned
   * instead.
   *
   * @return {@link Optional} of the exclusive end of the range of offsets that can be committed
   */
  public Optional<Long> nextCommittable() {
    NavigableSet<Long> uncommitted = uncommittedCompletedSet();
    if (uncommitted.isEmpty()) {
      LOGGER.debug("{} nothing committable -- found nothing completed (leased count: {})", partition, leased.size());
      return Optional.absent();
    }

    final long smallestCompleted = uncommitted.first();
    final Optional<Map.Entry<Long, Long>> oldestLease = oldestLease();

    // A leased offset below the smallest completed one blocks committing, since committing past it
    // would skip unfinished work: leased 5 with completed 7 yields absent.
    if (oldestLease.isPresent() && oldestLease.get().getKey() < smallestCompleted) {
      LOGGER.debug("{} nothing committable -- smallest leased: {}, smallest completed: {} (leased count: {}, completed count: {})",
          partition, oldestLease.get().getKey(), smallestCompleted, leased.size(), uncommitted.size());
      return Optional.absent();
    }

    // Walks the sorted set while offsets stay consecutive: completed 100, 101, 102 and 105 give
    // 103, the exclusive end after 102.
    long current = smallestCompleted;
    Long result = null;
    for (long offset : uncommitted) {
      if (offset != current) {
        break;
      }

      result = offset + 1;
      current++;
    }

    LOGGER.debug("{} found committable range of [{}, {}) (leased count: {}, completed count: {})",
        partition, smallestCompleted, result, leased.size(), uncommitted.size());
    return Optional.fromNullable(result);
  }

  public long getLastCommitTime() {
    return lastCommitTime;
  }

  private Optional<Map.Entry<Long, Long>> oldestLease() {
    // This is the lowest offset, not necessarily the earliest timestamp, since leasing an offset
    // again resets its time.
    return Optional.fromNullable(leased.firstEntry());
  }

}
