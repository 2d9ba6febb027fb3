/*
 * Registers ContentFolderRelationshipDAO through ShardedBindingBuilder with
 * PortalIdShardingStrategy, so the relationship repository can be injected with it.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class ContentFolderRelationshipModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder
      .create(binder(), PortalIdShardingStrategy.class)
      .bind(ContentFolderRelationshipDAO.class);
  }
}
