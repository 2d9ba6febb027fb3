/*
 * Builds a Selenium Cookie from a JSON object. Name and value are required, while path, domain,
 * secure and httpOnly are applied only when present as scalar values. ScreenshotRequest applies it
 * to each element of its cookie collection.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Optional;

import org.openqa.selenium.Cookie;

class CookieDeserializer extends JsonDeserializer<Cookie> {
  public Cookie readCookie(JsonParser jsonParser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    JsonNode node = jsonParser.readValueAsTree();

    // Both name and value must exist, since get gives null for a missing key and the call fails
    // before any builder is made.
    Cookie.Builder builder = new Cookie.Builder(node.get("name").asText(), node.get("value").asText());

    // Each optional field is skipped when it is absent or is an object or array. An explicit JSON
    // null still counts as a value node, so path null becomes the text "null" and secure null
    // becomes false.
    Optional.ofNullable(node.get("path")).filter(JsonNode::isValueNode).ifPresent(node1 -> builder.path(node1.asText()));
    Optional.ofNullable(node.get("domain")).filter(JsonNode::isValueNode).ifPresent(node1 -> builder.domain(node1.asText()));
    Optional.ofNullable(node.get("secure")).filter(JsonNode::isValueNode).ifPresent(node1 -> builder.isSecure(node1.asBoolean()));
    Optional.ofNullable(node.get("httpOnly")).filter(JsonNode::isValueNode).ifPresent(node1 -> builder.isHttpOnly(node1.asBoolean()));

    return builder.build();
  }

  @Override
  public Cookie deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    return readCookie(jsonParser, ctxt);
  }
}
