/*
 * Guice module that installs both email modules and binds SiteSettingsDAO through
 * ShardedBindingBuilder, with PortalIdShardingStrategy as the sharding strategy for the DAO.
 */
package com.hubspot.content.data.sitesettings;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.EmailModule2;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.email.EmailModule;

public class SiteSettingsModule extends ClassEqualityModule {
  @Override
  protected void configure() {
    install(new EmailModule());
    install(new EmailModule2());

    // Site Settings
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
        .bind(SiteSettingsDAO.class);
  }
}
