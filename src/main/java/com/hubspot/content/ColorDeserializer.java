/*
 * Reads a JSON object with integer red, green, blue and alpha fields into an AWT Color, and
 * ScreenshotRequest uses it for its color property.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.awt.Color;
import java.io.IOException;

class ColorDeserializer extends JsonDeserializer<Color> {
  public Color readColor(JsonParser jsonParser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    JsonNode jsonNode = jsonParser.readValueAsTree();

    // All four keys are required, because get returns null for a missing key and the asInt call
    // then fails; a text value that is not numeric reads as 0.
    int red = jsonNode.get("red").asInt();
    int green = jsonNode.get("green").asInt();
    int blue = jsonNode.get("blue").asInt();
    int alpha = jsonNode.get("alpha").asInt();

    // Color rejects any component outside 0–255 with IllegalArgumentException, e.g. red 300.
    return new Color(red, green, blue, alpha);
  }

  @Override
  public Color deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    return readColor(jsonParser, ctxt);
  }
}
