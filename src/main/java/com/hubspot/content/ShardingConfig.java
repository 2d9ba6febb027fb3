package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The shards named by one config key: a comma-separated list of shard names (for email, the
 * sending domains). The key is read on each call, so a config change takes effect without a
 * restart. Shard numbers are positions in that list.
 */
public class ShardingConfig {
  private static final Splitter SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();

  private final ConfigSource config;
  private final String key;

  public ShardingConfig(ConfigSource config, String key) {
    this.config = config;
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public List<String> getShards() {
    return ImmutableList.copyOf(SPLITTER.split(config.getOptionalString(key).or("")));
  }
}
