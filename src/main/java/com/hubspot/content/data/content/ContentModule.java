/*
 * Configures the content data layer for Guice. It installs the rendering, indexing and tag modules
 * and registers the four content DAOs with a sharded binding that uses the portal-id strategy. It
 * also provides named singleton event publishers for landing page delete, publish, unpublish,
 * create and update. Each publisher is built from an injected builder with a JSON content type and
 * guarantee off, and its name equals its @Named key, so injection points must use that exact
 * string.
 */
package com.hubspot.content.data.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.AbstractGuiceModule;
import com.hubspot.content.ContentRenderingModule;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.KafkaIndexModule;
import com.hubspot.content.ShardedBindingBuilder;
import com.hubspot.content.TagsModule;
import com.hubspot.content.data.PortalIdShardingStrategy;

public class ContentModule extends AbstractGuiceModule {

  @Override
  protected void configure() {
    install(new ContentRenderingModule());
    install(new KafkaIndexModule());
    install(new TagsModule());

    // Each DAO is bound through the sharded builder, with PortalIdShardingStrategy choosing the
    // shard.
    ShardedBindingBuilder.create(binder(), PortalIdShardingStrategy.class)
      .bind(BlogPostDAO.class)
      .bind(EmailDAO.class)
      .bind(GeneralContentDAO.class)
      .bind(PageDAO.class);
  }

  /**
   * Singleton gives one publisher per injector for this name, shared by every injection point.
   */
  @Singleton
  @Provides
  @Named("cos.landing.pages.delete")
  public EventPublisher landingPageDeleteEvent(EventPublisher.EventPublisherBuilder builder) {
    // The queue name is a readable description, while withName matches the @Named key.
    return builder.withContentType("application/json")
        .withQueueName("When a landing page is deleted.")
        .withGuarantee(false)
        .withName("cos.landing.pages.delete")
        .build();
  }

  @Singleton
  @Provides
  @Named("cos.landing.pages.publish")
  public EventPublisher landingPagePublishEvent(EventPublisher.EventPublisherBuilder builder) {
    // Same settings as the other publishers; only the names and description differ.
    return builder.withContentType("application/json")
        .withQueueName("When a landing page is published.")
        .withGuarantee(false)
        .withName("cos.landing.pages.publish")
        .build();
  }

  @Singleton
  @Provides
  @Named("cos.landing.pages.unpublish")
  public EventPublisher landingPageUnpublishEvent(EventPublisher.EventPublisherBuilder builder) {
    // Same settings again, for the unpublish event.
    return builder.withContentType("application/json")
        .withQueueName("When a landing page is unpublished.")
        .withGuarantee(false)
        .withName("cos.landing.pages.unpublish")
        .build();
  }

  @Singleton
  @Provides
  @Named("cos.landing.pages.create")
  public EventPublisher landingPageCreateEvent(EventPublisher.EventPublisherBuilder builder) {
    // Same settings again, for the create event.
    return builder.withContentType("application/json")
        .withQueueName("When a landing page is created.")
        .withGuarantee(false)
        .withName("cos.landing.pages.create")
        .build();
  }

  @Singleton
  @Provides
  @Named("cos.landing.pages.update")
  public EventPublisher landingPageUpdateEvent(EventPublisher.EventPublisherBuilder builder) {
    // Same settings again, for the update event.
    return builder.withContentType("application/json")
        .withQueueName("When a landing page is updated.")
        .withGuarantee(false)
        .withName("cos.landing.pages.update")
        .build();
  }
}
