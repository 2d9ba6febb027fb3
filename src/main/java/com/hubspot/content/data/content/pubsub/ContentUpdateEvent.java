/*
 * Carries a content item with its portal id and content id as a pub/sub message; the annotations
 * send JSON conversion through this package's custom serializer and deserializer.
 */
package com.hubspot.content.data.content.pubsub;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hubspot.content.model.Content;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(using = ContentUpdateEventDeserializer.class)
@JsonSerialize(using = ContentUpdateEventSerializer.class)
public class ContentUpdateEvent {
  private Integer portalId;
  private Long contentId;
  private Content content;

  public Integer getPortalId() {
    return portalId;
  }

  /**
   * Takes a primitive, while the getter returns a boxed Integer that stays null until this is
   * called.
   */
  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public Long getContentId() {
    return contentId;
  }

  public void setContentId(Long contentId) {
    this.contentId = contentId;
  }

  public Content getContent() {
    return content;
  }

  public void setContent(Content content) {
    this.content = content;
  }
}
