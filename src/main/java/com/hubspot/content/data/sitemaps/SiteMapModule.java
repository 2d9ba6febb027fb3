/*
 * Binds SiteMapDAO as a sharded binding, giving ShardedBindingBuilder PortalIdShardingStrategy as
 * its sharding strategy.
 */
package com.hubspot.content.data.sitemaps;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class SiteMapModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(SiteMapDAO.class);
  }

}
