/*
 * Guice module for the domains feature. It installs the pub/sub and SSL provisioning modules,
 * binds DomainDAO and two portal-sharded DAOs, maps PortalDomainSource to a singleton provider,
 * and supplies a named event publisher.
 */
package com.hubspot.content.data.domains;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.hubspot.content.ClassEqualityModule;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.PortalDomainSource;
import com.hubspot.content.PubSubModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.ShardedDataSourceBinder;
import com.hubspot.content.data.PortalIdShardingStrategy;
import com.hubspot.content.data.domains.pages.ContentPagesApiDAO;
import com.hubspot.content.data.domains.ssl.SslProvisioningModule;
import com.hubspot.content.data.domains.staginglog.ContentStagingLogDao;

import javax.inject.Named;

public class DomainsModule extends ClassEqualityModule {

  @Override
  protected void configure() {
    this.install(new PubSubModule());
    this.install(new SslProvisioningModule());

    // DomainDAO is bound against the "content1" sharded data source.
    ShardedDataSourceBinder.create(binder(), "content1")
        .bindDaos(DomainDAO.class);

    // These two DAOs are routed through PortalIdShardingStrategy.
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
        .bind(ContentStagingLogDao.class)
        .bind(ContentPagesApiDAO.class);

    this.bind(PortalDomainSource.class).to(LocalPrimaryEmailDomainsProvider.class).in(Singleton.class);
  }

  /**
   * Builds a singleton asynchronous publisher named "analytics-js-refresh" on the "flush analytics
   * cache" queue, with the guarantee option turned off.
   */
  @javax.inject.Singleton
  @Provides @Named("analytics-js-refresh")
  public EventPublisher provideAnalyticsJsRefresh(EventPublisher.EventPublisherBuilder builder) {
    return builder.withName("analytics-js-refresh")
      .withGuarantee(false)
      .withQueueName("flush analytics cache")
      .withAsync(true)
      .build();
  }
}
