/*
 * Guice module that binds SiteMenuDAO through a sharded binding, with PortalIdShardingStrategy
 * choosing the shard by portal.
 */
package com.hubspot.content.data.menus;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class SiteMenuModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    ShardedBindingBuilder
        .create(binder(), PortalIdShardingStrategy.class)
        .bind(SiteMenuDAO.class);
  }
}
