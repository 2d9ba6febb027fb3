/*
 * Publishes content lifecycle events. Each public method wraps a content item in a
 * ContentUpdateEvent, serializes it to JSON bytes with the injected ObjectMapper, and hands the
 * bytes to one of five injected publishers. The LifecycleHandler hooks cast the model to the
 * content type and route it to these methods, so the store layer's calls decide which event goes
 * out. Subclasses fix the content type and supply the publishers through the constructor.
 */
package com.hubspot.content.data.content.pubsub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.content.EventPublisher;
import com.hubspot.content.Model;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.model.Content;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ContentPubSubMixin<C extends Content> implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(ContentPubSubMixin.class);
  private final EventPublisher unpublishPublisher;
  private final EventPublisher publishPublisher;
  private final EventPublisher deletePublisher;
  private final EventPublisher createPublisher;
  private final EventPublisher updatePublisher;

  private final ObjectMapper objectMapper;

  public ContentPubSubMixin(ObjectMapper objectMapper,
                            EventPublisher unpublishContentPublisher,
                            EventPublisher publishContentPublisher,
                            EventPublisher deleteContentPublisher,
                            EventPublisher createContentPublisher,
                            EventPublisher updateContentPublisher) {
    this.objectMapper = objectMapper;

    this.unpublishPublisher = unpublishContentPublisher;
    this.publishPublisher = publishContentPublisher;
    this.deletePublisher = deleteContentPublisher;
    this.createPublisher = createContentPublisher;
    this.updatePublisher = updateContentPublisher;
  }

  public void publishContent(C content) {
    publishEvent(publishPublisher, content);
  }

  public void unpublishContent(C content) {
    publishEvent(unpublishPublisher, content);
  }

  public void deleteContent(C content) {
    publishEvent(deletePublisher, content);
  }

  public void deleteContentEvent(C content) {
    publishEvent(deletePublisher, content);
  }

  public void createContent(C content) {
    publishEvent(createPublisher, content);
  }

  public void updateContent(C content, C prev) {
    publishEvent(updatePublisher, content);
  }

  /**
   * The event carries the content's id, its portal id and the content itself, and
   * ContentUpdateEventSerializer decides the bytes written. A serialization failure is logged and
   * the event is dropped without telling the caller; exceptions from the publisher itself are not
   * caught.
   */
  private void publishEvent(EventPublisher publisher, Content content) {
    try {
      ContentUpdateEvent event = new ContentUpdateEvent();
      event.setContentId(content.getId());
      event.setPortalId(content.getPortalId());
      event.setContent(content);

      publisher.publish(objectMapper.writeValueAsBytes(event));
    } catch (JsonProcessingException e) {
      LOG.error("Failed to publish event.", e);
    }
  }

  /**
   * Each hook casts to C, which erases to Content, so a model that is not Content throws
   * ClassCastException before any event is built.
   */
  @Override
  public void beforeStore(Model model) {
    unpublishContent((C) model);
  }

  @Override
  public void beforeBatch(Model model) {
    publishContent((C) model);
  }

  @Override
  public void beforeLink(Model model, Model other) {
    updateContent((C) model, (C) other);
  }

  @Override
  public void beforeMerge(Model model) {
    createContent((C) model);
  }

  @Override
  public void afterInsert(Model model) {
    deleteContent((C) model);
  }

  @Override
  public void afterCreate(Model model) {
    deleteContentEvent((C) model);
  }
}
