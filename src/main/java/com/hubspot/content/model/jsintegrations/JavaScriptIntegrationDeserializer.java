/*
 * Polymorphic deserializer for JavaScriptIntegrationModel: it reads the JSON object as a tree,
 * finds the subclass whose simple name equals the "type" field, and binds the tree to that class.
 * Candidate classes are found once, when the class loads, by scanning this package for subtypes
 * with Reflections. Each concrete subclass must switch back to default deserialization, or binding
 * would re-enter this deserializer.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

public class JavaScriptIntegrationDeserializer extends JsonDeserializer<JavaScriptIntegrationModel> {
  private static final Reflections REFLECTIONS = new Reflections(
      JavaScriptIntegrationDeserializer.class.getPackage().getName(),
      new SubTypesScanner()
  );
  /**
   * Holds every subtype found in this package, including abstract ones such as
   * HtmlJavaScriptIntegrationModel; a new integration is picked up just by adding a subclass to
   * this package.
   */
  public static final Class<? extends JavaScriptIntegrationModel>[] integrationModelTypes =
      REFLECTIONS.getSubTypesOf(JavaScriptIntegrationModel.class).toArray(new Class[0]);

  public JavaScriptIntegrationModel readModel(JsonParser jsonParser, DeserializationContext deserializationContext)
      throws IOException {
    // The cast requires a JSON object; an array or scalar at this position throws
    // ClassCastException.
    ObjectNode node = (ObjectNode) jsonParser.readValueAsTree();
    return jsonParser.getCodec()
        .treeToValue(node, findModelType(node, jsonParser));
  }

  // Picks the subtype whose simple class name equals the "type" field
  private Class<? extends JavaScriptIntegrationModel> findModelType(ObjectNode node, JsonParser jsonParser)
      throws JsonParseException {
    JsonNode typeNode = node.get("type");
    if (typeNode != null) {
      for (Class<? extends JavaScriptIntegrationModel> integrationModelType : integrationModelTypes) {
        // For {"type":"Drift"} this picks Drift; textValue() is null for a non-text node, so a
        // numeric type matches nothing.
        if (integrationModelType.getSimpleName().equals(typeNode.textValue())) {
          return integrationModelType;
        }
      }
    }
    // Reached when "type" is absent or names no known subclass; if it is absent, the message shows
    // null.
    throw new JsonParseException("Could not determine type of of JavaScriptIntegrationModel from " + typeNode,
        jsonParser.getCurrentLocation());
  }

  @Override
  public JavaScriptIntegrationModel deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
      throws IOException, JsonProcessingException {
    return readModel(jsonParser, deserializationContext);
  }
}
