/*
 * Guice module that binds TemplateUserMetaDAO through a sharded binding keyed by
 * PortalIdShardingStrategy.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.templatesusermeta.TemplateUserMetaDAO;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ShardedBindingBuilder;

public class TemplateUserMetaModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class).bind(TemplateUserMetaDAO.class);
  }
}
