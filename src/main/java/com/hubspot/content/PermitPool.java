/*
 * Holds a queue of PermitRange pieces and hands out permit numbers from the front, with one lock
 * object per pool. takePermits drains up to n permits across ranges into a new pool and drops
 * ranges it finds exhausted. absorb moves every range from another pool into this one. The pool is
 * read from a "pools" JSON property.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Iterators;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public class PermitPool implements Iterable<Long> {

  private final ArrayDeque<PermitRange> ranges;
  private final Object lock;

  @JsonCreator
  public PermitPool(@JsonProperty("pools") Collection<PermitRange> ranges) {
    this.lock = new Object();
    this.ranges = new ArrayDeque<>();
    this.ranges.addAll(ranges);
  }

  @JsonIgnore
  public Optional<Long> tryAcquireOne() {
    final PermitPool acquisition = this.takePermits(1);
    // The pool from takePermits(1) holds at most one range, of size one; if it holds none, no
    // permit was left.
    for (final PermitRange range : acquisition.ranges) {
      if (!range.isEmpty()) {
        return Optional.of(range.iterator().next());
      }
    }
    return Optional.empty();
  }

  @JsonIgnore
  public PermitPool takePermits(long n) {
    long want = n;
    final List<PermitRange> acquired = new ArrayList<>(ranges.size());
    synchronized (lock) {
      final Iterator<PermitRange> rangeIter = ranges.iterator();
      // Example: ranges [0,3) and [10,20) with n=5 take [0,3), so want drops to 2, then take
      // [10,12), leaving [12,20) queued.
      while (rangeIter.hasNext() && want > 0) {
        final PermitRange more = rangeIter.next().takePermits(want);
        // A range is removed only when a take from it comes back empty, so a range drained to zero
        // by this call stays queued until a later call reaches it.
        if (more.isEmpty()) {
          rangeIter.remove();
        } else {
          acquired.add(more);
          want -= more.size();
        }
      }
    }
    return new PermitPool(acquired);
  }

  @JsonIgnore
  public int size() {
    int sum = 0;
    synchronized (lock) {
      final Iterator<PermitRange> rangeIter = ranges.iterator();
      while (rangeIter.hasNext()) {
        sum += rangeIter.next().size();
      }
    }
    return sum;
  }

  @Override
  public Iterator<Long> iterator() {
    final List<Iterator<Long>> iters = new ArrayList<>(ranges.size());
    synchronized (lock) {
      for (PermitRange range : ranges) {
        iters.add(range.iterator());
      }
    }
    return Iterators.concat(iters.iterator());
  }

  public void add(final PermitRange range) {
    this.addAll(Collections.singleton(range));
  }

  public void addAll(final Collection<PermitRange> newRanges) {
    synchronized (lock) {
      ranges.addAll(newRanges);
    }
  }

  public void absorb(final PermitPool otherPool) {
    // Locks the other pool first and this pool second, then moves and clears, so no range is seen
    // in both pools at once.
    synchronized (otherPool.lock) {
      synchronized (lock) {
        ranges.addAll(otherPool.ranges);
        otherPool.ranges.clear();
      }
    }
  }

  public Collection<PermitRange> getRanges() {
    synchronized (lock) {
      return new ArrayList<>(ranges);
    }
  }

  @Override
  public String toString() {
    synchronized (lock) {
      return ranges.toString();
    }
  }
}
