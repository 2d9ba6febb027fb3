/*
 * Binds the generic content publish and subscribe behavior to Page. Guice supplies it with the
 * five named landing-page event publishers for unpublish, publish, delete, create and update.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.data.content.pubsub.ContentPubSubMixin;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.model.Page;

public class LandingPagePubSubMixin extends ContentPubSubMixin<Page> {

  @Inject
  public LandingPagePubSubMixin(ObjectMapper objectMapper,
      @Named("cos.landing.pages.unpublish") EventPublisher unpublishContentPublisher,
      @Named("cos.landing.pages.publish") EventPublisher publishContentPublisher,
      @Named("cos.landing.pages.delete") EventPublisher deleteContentPublisher,
      @Named("cos.landing.pages.create") EventPublisher createContentPublisher,
      @Named("cos.landing.pages.update") EventPublisher updateContentPublisher) {
    // The argument order must match the ContentPubSubMixin constructor. All five publishers share
    // one type, so a swapped pair would still compile but send events to the wrong publisher.
    super(objectMapper, unpublishContentPublisher, publishContentPublisher,
        deleteContentPublisher, createContentPublisher, updateContentPublisher);
  }
}
