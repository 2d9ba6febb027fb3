/*
 * Writes an event as an object with camelCase portalId and id fields and the content under current
 * in snake_case, the form ContentUpdateEventDeserializer reads back.
 */
package com.hubspot.content.data.content.pubsub;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.hubspot.content.Json;

import java.io.IOException;

public class ContentUpdateEventSerializer extends JsonSerializer<ContentUpdateEvent> {

  public void serializeEvent(ContentUpdateEvent value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
    jgen.writeStartObject();

    // Both ids are unboxed here, so an event whose portal id or content id was never set throws
    // NullPointerException.
    jgen.writeNumberField("portalId", value.getPortalId());
    jgen.writeNumberField("id", value.getContentId());

    // A per-call copy keeps the snake_case strategy off the shared mapper.
    ObjectMapper mapper = Json.mapper.copy();
    mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    jgen.writeObjectField("current", mapper.valueToTree(value.getContent()));

    jgen.writeEndObject();
  }

  @Override
  public void serialize(ContentUpdateEvent value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
    serializeEvent(value, jgen, provider);
  }
}
