/*
 * Copies a fixed set of known fields from a JSON node into an EmailEvent message. It reads each
 * field through a JsonNodeReader and sets it on a builder only when its key is present, so absent
 * keys keep the builder's default values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.hubspot.content.EventProtos.EmailEvent;

public class EmailEventJsonParser {
  public static EmailEvent parseEmailEvent(JsonNode input) {
    JsonNodeReader reader = new JsonNodeReader(input);

    final EmailEvent.Builder builder = EmailEvent.newBuilder();

    // Each key follows the same pattern: it is checked before it is read, so a JSON object missing
    // any of these keys still produces a message.
    if (reader.has("uuid")) {
      builder.setUuid(reader.getString("uuid"));
    }

    if (reader.has("portalId")) {
      builder.setPortalId(reader.getInt("portalId"));
    }

    if (reader.has("appId")) {
      builder.setAppId(reader.getInt("appId"));
    }

    if (reader.has("messageType")) {
      builder.setMessageType(reader.getInt("messageType"));
    }

    if (reader.has("emailCampaignId")) {
      builder.setEmailCampaignId(reader.getLong("emailCampaignId"));
    }

    if (reader.has("subscriptionId")) {
      builder.setSubscriptionId(reader.getLong("subscriptionId"));
    }

    // The reader yields a double, which is narrowed to the float the builder takes, so digits
    // beyond float precision are lost.
    if (reader.has("qualityScore")) {
      builder.setQualityScore(Double.valueOf(reader.getDouble("qualityScore")).floatValue());
    }

    if (reader.has("to")) {
      builder.setTo(reader.getString("to"));
    }

    if (reader.has("created")) {
      builder.setCreated(reader.getLong("created"));
    }

    if (reader.has("emailAccount")) {
      builder.setEmailAccount(reader.getInt("emailAccount"));
    }

    if (reader.has("route")) {
      builder.setRoute(reader.getString("route"));
    }

    if (reader.has("sendId")) {
      builder.setSendId(reader.getString("sendId"));
    }

    if (reader.has("vid")) {
      builder.setVid(reader.getLong("vid"));
    }

    return builder.build();
  }
}
