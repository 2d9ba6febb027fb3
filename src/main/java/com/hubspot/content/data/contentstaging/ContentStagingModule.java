/*
 * Guice module that binds the content id to placement guid DAO through the sharded binding
 * builder, using the portal id sharding strategy.
 */
package com.hubspot.content.data.contentstaging;

import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.content.ContentIdToPlacementGuidDao;

public class ContentStagingModule extends AbstractGuiceModule {
  @Override
  protected void configure() {
    ShardedBindingBuilder
        .create(binder(), PortalIdShardingStrategy.class)
        .bind(ContentIdToPlacementGuidDao.class);
  }
}
