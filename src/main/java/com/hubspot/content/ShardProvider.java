package com.hubspot.content;

import com.google.common.collect.ImmutableBiMap;

import java.util.List;

/**
 * Picks the shard for an id: the shard number is the id modulo the number of configured shards,
 * and an override naming that shard number replaces the configured name.
 */
public class ShardProvider {
  private final ShardingConfig shardingConfig;
  private final ImmutableBiMap<String, Integer> overrides;

  public ShardProvider(ShardingConfig shardingConfig, ImmutableBiMap<String, Integer> overrides) {
    this.shardingConfig = shardingConfig;
    this.overrides = overrides;
  }

  /**
   * @throws IllegalStateException when no shard is configured
   */
  public String getShard(int id) {
    List<String> shards = shardingConfig.getShards();
    if (shards.isEmpty()) {
      throw new IllegalStateException("No shards configured in " + shardingConfig.getKey());
    }
    int shardNumber = Math.floorMod(id, shards.size());
    String override = overrides.inverse().get(shardNumber);
    return override != null ? override : shards.get(shardNumber);
  }
}
