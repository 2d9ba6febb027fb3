/*
 * Converts subscription definitions between protobuf messages and JSON. One writer emits a fixed
 * five-field object. The readers build messages from a stream, from a single node, or from a
 * wrapper node that holds an array. The portal id always comes from the caller, not from the JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class SubscriptionDefinitionJson {

  public static void writeSubscriptionDefinition(JsonContextBuilder jc, EventProtos.SubscriptionDefinition def) {
    // Writes all five fields unconditionally, so unset proto fields appear with their default
    // values.
    jc.startObject();

    jc.writeLongField("id", def.getId());
    jc.writeIntField("portalId", def.getPortalId());
    jc.writeStringField("name", def.getName());
    jc.writeStringField("description", def.getDescription());
    jc.writeBooleanField("active", def.getActive());

    jc.endObject();
  }

  public static EventProtos.SubscriptionDefinition readSubscriptionDefinition(
      int portalId,
      InputStream in) throws IOException {

    return parseSubscriptionDefinition(portalId, Json.readTreeUnchecked(in));
  }

  public static EventProtos.SubscriptionDefinition parseSubscriptionDefinition(
      int portalId,
      JsonNode subscriptionDefinitionNode) throws JsonGenerationException, IOException {

    EventProtos.SubscriptionDefinition.Builder builder = EventProtos.SubscriptionDefinition.newBuilder();
    // Any portalId key in the JSON is ignored and the argument is used instead.
    builder.setPortalId(portalId);

    JsonNodeReader reader = new JsonNodeReader(subscriptionDefinitionNode);

    // Each key is optional; an absent key leaves that proto field unset.
    if (reader.has("id")) {
      builder.setId(reader.getLong("id"));
    }
    if (reader.has("name")) {
      builder.setName(reader.getString("name"));
    }
    if (reader.has("description")) {
      builder.setDescription(reader.getString("description"));
    }
    if (reader.has("active")) {
      builder.setActive(reader.getBooleanValue("active"));
    }

    return builder.build();
  }

  public static List<EventProtos.SubscriptionDefinition> parseSubscriptionDefinitions(
      int portalId,
      JsonNode subscriptionDefinitionNode) throws JsonGenerationException, IOException {

    // A null node, or a missing or non-array subscriptionDefinitions key, throws
    // IllegalArgumentException.
    Preconditions.checkArgument(subscriptionDefinitionNode != null);
    JsonNode arrayNode = subscriptionDefinitionNode.get("subscriptionDefinitions");
    Preconditions.checkArgument(arrayNode != null && arrayNode.isArray());

    List<EventProtos.SubscriptionDefinition> subscriptionDefinitions = Lists.newArrayList();

    for (Iterator<JsonNode> it = arrayNode.iterator(); it.hasNext(); ) {
      JsonNode subscriptionDefinitionSubNode = it.next();
      // Every element is parsed with the same portalId, and the result keeps the JSON array order.
      subscriptionDefinitions.add(parseSubscriptionDefinition(portalId, subscriptionDefinitionSubNode));
    }

    return subscriptionDefinitions;
  }
}
