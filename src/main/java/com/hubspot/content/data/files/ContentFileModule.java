/*
 * Module that registers FileMetadataDAO with the binder as a sharded binding using
 * PortalIdShardingStrategy.
 */
package com.hubspot.content.data.files;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class ContentFileModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder
      .create(binder(), PortalIdShardingStrategy.class)
      .bind(FileMetadataDAO.class);
  }
}
