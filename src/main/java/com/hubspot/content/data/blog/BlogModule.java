/*
 * Registers BlogDAO, BlogAuthorDAO and TopicDAO through ShardedBindingBuilder with
 * PortalIdShardingStrategy, so their injection follows that sharding strategy.
 */
package com.hubspot.content.data.blog;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ShardedBindingBuilder;

public class BlogModule extends AbstractGuiceModule {
    @Override
    protected void configure() {
        ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
                .bind(BlogDAO.class)
                .bind(BlogAuthorDAO.class)
                .bind(TopicDAO.class)
        ;
    }
}
