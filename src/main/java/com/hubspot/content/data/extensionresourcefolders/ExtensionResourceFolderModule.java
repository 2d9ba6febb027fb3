/*
 * Module that registers ExtensionResourceFolderDAO with the binder as a sharded binding using
 * PortalIdShardingStrategy.
 */
package com.hubspot.content.data.extensionresourcefolders;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class ExtensionResourceFolderModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    ShardedBindingBuilder
      .create(binder(), PortalIdShardingStrategy.class)
      .bind(ExtensionResourceFolderDAO.class);
  }
}
