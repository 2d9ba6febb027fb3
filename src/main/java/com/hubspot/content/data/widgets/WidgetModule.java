/*
 * Binds WidgetDAO through ShardedBindingBuilder with PortalIdShardingStrategy as its sharding
 * strategy.
 */
package com.hubspot.content.data.widgets;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class WidgetModule extends ClassEqualityModule {

  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(WidgetDAO.class);
  }
}
