/*
 * Registers LayoutDAO with a sharded binding whose shard is chosen by PortalIdShardingStrategy.
 */
package com.hubspot.content.data.layouts;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class LayoutModule extends ClassEqualityModule {
    @Override
    protected void configure() {
        ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
                .bind(LayoutDAO.class);
    }
}
