/*
 * Guice module that binds BufferDAO as a sharded binding, with the instance chosen by the
 * portal-id sharding strategy.
 */
package com.hubspot.content.data.buffer;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class BufferModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
        .bind(BufferDAO.class);
  }
}
