/*
 * Per-thread record of which clusters the current call stack has entered and which of them have
 * served a stale read. enter pushes a frame and bumps a per-cluster depth count; exit pops the
 * newest frame and lowers that count, clearing the cluster's stale mark when its last frame
 * leaves. Each enter must be paired with one exit in reverse order, and markStaleRead is allowed
 * only while the cluster has an open frame. A scope can be copied to hand off to another thread.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class StaleReadScope {

  /**
   * withInitial gives each thread its own empty scope on first access; after reset the next
   * current() starts a new empty one.
   */
  private static final ThreadLocal<StaleReadScope> CURRENT = ThreadLocal.withInitial(
    StaleReadScope::new
  );

  private final Deque<Frame> frames;
  private final Map<String, Integer> clusterDepths;
  private final Set<String> staleClusters;

  private StaleReadScope() {
    this.frames = new ArrayDeque<>(1);
    this.clusterDepths = new HashMap<>(1);
    this.staleClusters = new HashSet<>(1);
  }

  /**
   * Copies the collections, not the immutable Frame objects, so later changes to either scope
   * don't affect the other.
   */
  private StaleReadScope(StaleReadScope other) {
    this.frames = new ArrayDeque<>(other.frames);
    this.clusterDepths = new HashMap<>(other.clusterDepths);
    this.staleClusters = new HashSet<>(other.staleClusters);
  }

  public static StaleReadScope current() {
    return CURRENT.get();
  }

  public static void setCurrent(StaleReadScope scope) {
    CURRENT.set(scope);
  }

  public static void reset() {
    CURRENT.remove();
  }

  /**
   * Creates a copy of this scope.
   */
  public StaleReadScope copy() {
    return new StaleReadScope(this);
  }

  /**
   * ArrayDeque iterates from the most recently pushed frame, so the innermost frame for the
   * cluster is returned.
   */
  public Optional<Frame> findFrame(String clusterName) {
    for (Frame frame : frames) {
      if (clusterName.equals(frame.getClusterName())) {
        return Optional.of(frame);
      }
    }

    return Optional.empty();
  }

  public void exit() {
    // pop throws NoSuchElementException when no frame is open.
    Frame frame = frames.pop();
    String clusterName = frame.getClusterName();

    // Example: entering cluster "a" twice gives depth 2; the first exit drops it to 1 and keeps
    // any stale mark, the second removes both the count and the mark.
    int depth = clusterDepths.getOrDefault(clusterName, 0);
    if (depth > 1) {
      clusterDepths.put(clusterName, depth - 1);
    } else if (depth == 1) {
      staleClusters.remove(clusterName);
      clusterDepths.remove(clusterName);
    }
  }

  public void enterMaster(String cluster) {
    enter(cluster, ReadConsistency.MASTER);
  }

  public void enter(String clusterName, ReadConsistency mode) {
    frames.push(new Frame(clusterName, mode));
    // merge starts the count at 1 and adds 1 on each repeat entry.
    clusterDepths.merge(clusterName, 1, Integer::sum);
  }

  public void markStaleRead(String cluster) {
    Preconditions.checkState(
      clusterDepths.getOrDefault(cluster, 0) > 0,
      "Cannot mark a cluster as having a stale read without a frame for that cluster."
    );
    staleClusters.add(cluster);
  }

  public boolean isStaleRead(String clusterName) {
    return staleClusters.contains(clusterName);
  }

  /**
   * Immutable entry for one entered call: the cluster and the requested consistency.
   */
  public static class Frame {
    private final String clusterName;
    private final ReadConsistency mode;

    private Frame(String clusterName, ReadConsistency mode) {
      this.clusterName = clusterName;
      this.mode = mode;
    }

    public String getClusterName() {
      return clusterName;
    }

    public ReadConsistency getMode() {
      return mode;
    }
  }
}
