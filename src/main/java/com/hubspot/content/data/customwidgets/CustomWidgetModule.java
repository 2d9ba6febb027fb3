/*
 * Guice module that installs the buffer bindings and binds the custom widget DAO through the
 * sharded binding builder using the portal id sharding strategy.
 */
package com.hubspot.content.data.customwidgets;

import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.buffer.BufferModule;

public class CustomWidgetModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new BufferModule());
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(CustomWidgetDAO.class);
  }
}
