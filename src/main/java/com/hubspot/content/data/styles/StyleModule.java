/*
 * Binds StyleDAO through a sharded binding that uses PortalIdShardingStrategy, which is why every
 * StyleDAO query takes a portal id.
 */
package com.hubspot.content.data.styles;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class StyleModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
        .bind(StyleDAO.class);
  }
}
