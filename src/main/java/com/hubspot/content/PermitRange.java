/*
 * Represents the half-open interval [current, end) of permit numbers. current advances atomically
 * as permits are taken, so threads can draw from one range without a lock. Each take returns a new
 * range covering exactly the numbers it claimed.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;

import java.util.Iterator;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

public class PermitRange implements Iterable<Long> {

  @JsonCreator
  public PermitRange(@JsonProperty("current") long current, @JsonProperty("end") long end) {
    this.current = new AtomicLong(current);
    this.end = end;
    // Runs after the fields are set; current greater than end throws IllegalStateException, so a
    // constructed range never has negative size.
    Preconditions.checkState(current <= end, "current <= end invariant violated in range: [%s, %s)", current, end);
  }

  private final AtomicLong current;
  private final long end;

  public long getEnd() {
    return end;
  }

  public long getCurrent() {
    return current.get();
  }

  @JsonIgnore
  @Override
  public Iterator<Long> iterator() {
    // Iterates over the numbers left at call time; later takes do not change this iterator.
    return ContiguousSet.create(Range.closedOpen(current.get(), end), DiscreteDomain.longs()).iterator();
  }

  @JsonIgnore
  public Optional<Long> acquireOne() {
    final PermitRange acquisition = takePermits(1);
    Preconditions.checkState(acquisition.size() < 2, "Unexpected size from a single permit acquisition: %s", acquisition.size());
    return acquisition.isEmpty() ? Optional.empty() : Optional.of(acquisition.iterator().next());
  }

  @JsonIgnore
  public PermitRange takePermits(final long n) {
    // return the range of IDs that we took off the current position
    while (true) {
      // Example: with [5, 8) and n=10, cap is min(10, 3)=3, current moves from 5 to 8 and [5, 8)
      // is returned; if compareAndSet loses a race, the loop rereads current and tries again.
      final long start = current.get();
      if (start >= end) {
        // EMPTY is a shared [0, 0) range, which isEmpty reports as empty.
        return PermitRange.EMPTY;
      }
      // take the smaller of the remaining or requested capacity
      final long cap = Math.min(n, (end - start));
      // ensure that no other thread has interfered with range acquisition
      if (current.compareAndSet(start, start + cap)) {
        return new PermitRange(start, start + cap);
      }
    }
  }

  @JsonIgnore
  public boolean isEmpty() {
    return size() == 0;
  }

  @JsonIgnore
  public long size() {
    return Math.max(0L, end - current.get());
  }

  @Override
  public String toString() {
    return "[" + current.get() + ", " + end + ")";
  }

  private static final PermitRange EMPTY = new PermitRange(0, 0);
}
