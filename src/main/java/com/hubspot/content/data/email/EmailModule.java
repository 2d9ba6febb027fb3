/*
 * Installs three dependency modules and binds the four email DAOs through ShardedBindingBuilder
 * using PortalIdShardingStrategy.
 */
package com.hubspot.content.data.email;

import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.ContentModule6;
import com.hubspot.content.CoreModule;
import com.hubspot.content.EmailModule2;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class EmailModule extends ClassEqualityModule {

  protected void configure() {
    install(new ContentModule6());
    install(new EmailModule2());
    install(new CoreModule());

    // A DAO left out of this chain gets no sharded binding from this module.
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
        .bind(ABEmailCampaignDAO.class)
        .bind(CanSpamSettingsDAO.class)
        .bind(ContentToABEmailCampaignDAO.class)
        .bind(EmailCampaignDAO.class);
  }

}
