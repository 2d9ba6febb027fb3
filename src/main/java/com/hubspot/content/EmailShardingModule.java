/*
 * Guice module that installs the content and app-id modules and provides two named singleton
 * ShardProviders, one for general email and one for CRM email. Each pairs the sharding config read
 * under its own key with an override bimap parsed from a named JSON string value mapping string
 * keys to integers. ShardRouter looks both up by the name constants declared here.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableBiMap;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;

public class EmailShardingModule extends AbstractGuiceModule {
  public static final String EMAIL_SHARD_PROVIDER_NAME = "Email Domain Shard Provider";
  public static final String CRM_SHARD_PROVIDER_NAME = "CRM Email Domain Shard Provider";

  private static final TypeReference<Map<String, Integer>> SHARD_OVERRIDES_TYPE = new TypeReference<Map<String, Integer>>() {};

  /**
   * The result is a bimap, so two keys with the same integer value make build() throw
   * IllegalArgumentException; malformed JSON surfaces as a RuntimeException wrapping the
   * IOException.
   */
  private static final Function<String, ImmutableBiMap<String, Integer>> OVERRIDES_PARSER = str -> {
    ImmutableBiMap.Builder<String, Integer> overridesBuilder = ImmutableBiMap.builder();
    try {
      for (Map.Entry<String, Integer> dragonnetOverrides : Json.mapper.readValue(str, SHARD_OVERRIDES_TYPE)
          .entrySet()) {
        overridesBuilder.put(dragonnetOverrides.getKey(),
                             dragonnetOverrides.getValue());
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return overridesBuilder.build();
  };

  @Override
  protected void configure() {
    install(new HubSpotContentModule());
    install(new EmailAppIdsModule());
  }

  /**
   * Singleton scope with a single load() call means this provider keeps the overrides as they were
   * when it was first created.
   */
  @Provides
  @Named(EMAIL_SHARD_PROVIDER_NAME)
  @Singleton
  public ShardProvider emailShardProvider(ConfigSource configSource, @Named("email.shard.overrides") Value2<String> rawOverrides) {
    ShardingConfig shardingConfig = configSource.getShardingConfig("email.domain.shards");
    ImmutableBiMap<String, Integer> overrides = new OverridesLoader<>(rawOverrides, OVERRIDES_PARSER).load();
    return new ShardProvider(shardingConfig, overrides);
  }

  @Provides
  @Named(CRM_SHARD_PROVIDER_NAME)
  @Singleton
  public ShardProvider crmShardProvider(ConfigSource configSource, @Named("email.shard.overrides.crm") Value2<String> rawOverrides) {
    ShardingConfig shardingConfig = configSource.getShardingConfig("email.domain.shards.crm");
    ImmutableBiMap<String, Integer> overrides = new OverridesLoader<>(rawOverrides, OVERRIDES_PARSER).load();
    return new ShardProvider(shardingConfig, overrides);
  }
}
