/*
 * Guice module that installs the pub/sub module. It provides, as singletons, the two deletion
 * event publishers and the HTTP client that TagsClient injects by these names.
 */
package com.hubspot.content;

import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.EventPublisher.EventPublisherBuilder;
import com.hubspot.content.HttpRequest2.ContentType2;

public class TagsModule extends ClassEqualityModule {

  public static final String TAGS_HTTP_CLIENT_NAME = "Tags Http Client";

  @Override
  protected void configure() {
    install(new PubSubModule());
  }

  /**
   * Publishes JSON to the tag-deleted topic asynchronously, built with the guarantee flag set to
   * false.
   */
  @Singleton
  @Provides
  @Named(TagPubSubPayloads.TAG_DELETED_PUBLISHER_NAME)
  public EventPublisher tagDeletedPublisher(EventPublisherBuilder builder) {
    return builder
      .withName(TagPubSubPayloads.TAG_DELETED_TOPIC)
      .withContentType(ContentType2.JSON.getMimeType())
      .withGuarantee(false)
      .withQueueName("when a tag is deleted")
      .withAsync(true)
      .build();
  }

  /**
   * Same settings as the tag-deleted publisher, aimed at the asset-deleted topic.
   */
  @Singleton
  @Provides
  @Named(TagPubSubPayloads.ASSET_DELETED_PUBLISHER_NAME)
  public EventPublisher assetDeletedPublisher(EventPublisherBuilder builder) {
    return builder
      .withName(TagPubSubPayloads.ASSET_DELETED_TOPIC)
      .withContentType(ContentType2.JSON.getMimeType())
      .withGuarantee(false)
      .withQueueName("when a tag is deleted")
      .withAsync(true)
      .build();
  }

  @Singleton
  @Provides
  @Named(TAGS_HTTP_CLIENT_NAME)
  public HttpClient2 tagsHttpClient() {
    return HttpClient2.builder("tags").build();
  }

}
