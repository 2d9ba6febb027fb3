/*
 * Rebuilds a ContentUpdateEvent from the JSON that ContentUpdateEventSerializer writes. The ids
 * come from the top-level portalId and id fields, and the content from the current field. If the
 * content cannot be mapped, the event is still returned, with null content instead of an error.
 */
package com.hubspot.content.data.content.pubsub;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.Json;
import com.hubspot.content.model.Content;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentUpdateEventDeserializer extends JsonDeserializer<ContentUpdateEvent> {
  private static final Logger LOG = LoggerFactory.getLogger(ContentUpdateEventDeserializer.class);

  public ContentUpdateEvent deserializeEvent(JsonParser jp, DeserializationContext ctxt) throws IOException {
    ObjectCodec oc = jp.getCodec();
    JsonNode node = oc.readTree(jp);

    ContentUpdateEvent event = new ContentUpdateEvent();
    // Missing ids read as 0 through path and asInt or asLong instead of failing.
    int portalId = node.path("portalId").asInt();
    long contentId = node.path("id").asLong();
    event.setPortalId(portalId);
    event.setContentId(contentId);

    try {
      // A copy is used so that snake_case naming applies only to the nested content, matching the
      // serializer, without changing the shared mapper.
      ObjectMapper mapper = Json.mapper.copy();
      mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
      event.setContent(mapper.treeToValue(node.path("current"), Content.class));
    } catch (JsonMappingException e) {
      LOG.error("Exception mapping json to content for portal {}, content id {}, json: {}", portalId, contentId, node.path("current"), e);
      event.setContent(null);
    }

    return event;
  }

  @Override
  public ContentUpdateEvent deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    return deserializeEvent(jp, ctxt);
  }
}
