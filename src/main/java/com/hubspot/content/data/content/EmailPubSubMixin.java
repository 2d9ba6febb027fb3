/*
 * Specialises the generic content pub/sub mixin for emails by injecting five email event
 * publishers, one each for unpublish, publish, delete, create and update, and passing them to
 * ContentPubSubMixin.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.data.content.pubsub.ContentPubSubMixin;
import com.hubspot.content.model.Email;

public class EmailPubSubMixin extends ContentPubSubMixin<Email> {
  @Inject
  public EmailPubSubMixin(
      ObjectMapper objectMapper,
      @Named("cos.emails.unpublish") EventPublisher unpublishContentPublisher,
      @Named("cos.emails.publish") EventPublisher publishContentPublisher,
      @Named("cos.emails.delete") EventPublisher deleteContentPublisher,
      @Named("cos.emails.create") EventPublisher createContentPublisher,
      @Named("cos.emails.update") EventPublisher updateContentPublisher
  ) {
    // The base constructor takes these positionally, so swapping two arguments would route events
    // to the wrong named publisher without any compile error.
    super(objectMapper,
        unpublishContentPublisher,
        publishContentPublisher,
        deleteContentPublisher,
        createContentPublisher,
        updateContentPublisher
    );
  }
}
