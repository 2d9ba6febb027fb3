/*
 * Tree of optional Counts keyed by strings at each level. Since getChild never returns null,
 * lookups can be chained several levels deep without checks.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

public class StatsTree {
  private final Map<String, StatsTree> children;
  private final Optional<Counts> stats;

  public StatsTree(Map<String, StatsTree> children, Optional<Counts> stats) {
    this.children = children;
    this.stats = stats;
  }

  public StatsTree(Map<String, StatsTree> children) {
    this.children = children;
    this.stats = Optional.empty();
  }

  /**
   * A missing key yields a fresh empty node, so getChild("a").getChild("b") on a tree without "a"
   * ends with empty stats.
   */
  public StatsTree getChild(String key) {
    return Optional.ofNullable(children.get(key))
        .orElseGet(StatsTree::empty);
  }

  public Optional<Counts> getStats() {
    return stats;
  }

  public static StatsTree empty() {
    return new StatsTree(ImmutableMap.of(), Optional.empty());
  }
}
