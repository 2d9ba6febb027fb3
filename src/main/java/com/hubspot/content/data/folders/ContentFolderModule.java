/*
 * Registers ContentFolderDAO and FolderMetadataDAO through ShardedBindingBuilder with
 * PortalIdShardingStrategy, rather than as plain Guice bindings.
 */
package com.hubspot.content.data.folders;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class ContentFolderModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder
      .create(binder(), PortalIdShardingStrategy.class)
      .bind(ContentFolderDAO.class)
      .bind(FolderMetadataDAO.class);
  }
}
