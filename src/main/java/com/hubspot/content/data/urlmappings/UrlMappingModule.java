/*
 * Registers UrlMappingDAO with Guice through a sharded binding whose strategy is
 * PortalIdShardingStrategy.
 */
package com.hubspot.content.data.urlmappings;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ShardedBindingBuilder;

public class UrlMappingModule extends AbstractGuiceModule {
  @Override
  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(UrlMappingDAO.class);
  }
}
