/*
 * Per-thread hit and miss counters kept as a stack of scopes: record calls bump the innermost
 * scope on the current thread, open pushes a child, and close puts its parent back.
 */
package com.hubspot.content;

import java.io.Closeable;

import javax.annotation.Nullable;

public class CacheStatsScope implements Closeable {

  /**
   * A thread without an open scope counts into a lazily made root that open never returns.
   */
  private static final ThreadLocal<CacheStatsScope> CURRENT =
    ThreadLocal.withInitial(CacheStatsScope::new);

  @Nullable
  private final CacheStatsScope parent;

  private int hits;
  private int misses;

  private CacheStatsScope() {
    this(null);
  }

  private CacheStatsScope(@Nullable CacheStatsScope parent) {
    this.hits = 0;
    this.misses = 0;
    this.parent = parent;
  }

  public static void recordMiss() {
    CURRENT.get().misses++;
  }

  public static void recordHit() {
    CURRENT.get().hits++;
  }

  public int getHits() {
    return hits;
  }

  public int getMisses() {
    return misses;
  }

  public static CacheStatsScope open() {
    CacheStatsScope currentScope = CURRENT.get();
    CacheStatsScope scope = new CacheStatsScope(currentScope);

    CURRENT.set(scope);

    return scope;
  }

  @Override
  public void close() {
    // Child counts are not added to the parent on close.
    if (parent == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(parent);
    }
  }
}
