/*
 * Rebuilds a TemplateError from a JSON object tree. Severity and reason must name constants of
 * their enums. The item falls back to OTHER, and the category is searched across three enums
 * before falling back to UNKNOWN. Missing message and field name become null, and a missing line
 * number becomes 0. The rebuilt error never carries an exception.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.interpret.errorcategory.BasicTemplateErrorCategory;
import com.hubspot.jinjava.interpret.errorcategory.TemplateErrorCategory;

import java.io.IOException;
import java.util.Map;

public class TemplateErrorDeserializer extends JsonDeserializer<TemplateError> {

    public TemplateError readTemplateError(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

        JsonNode node = jp.getCodec().readTree(jp);

        // A missing key yields an empty string, and valueOf then throws IllegalArgumentException,
        // which leaves deserialize; reason behaves the same.
        TemplateError.ErrorType severity = TemplateError.ErrorType.valueOf(node.path("severity").asText());
        TemplateError.ErrorReason reason = TemplateError.ErrorReason.valueOf(node.path("reason").asText());
        TemplateError.ErrorItem item;
        try {
          // Unlike severity and reason, an unknown or missing item name degrades to OTHER instead
          // of failing.
          item = TemplateError.ErrorItem.valueOf(node.path("item").asText());
        } catch (IllegalArgumentException e) {
          item = TemplateError.ErrorItem.OTHER;
        }
        // asText(null) returns null for a missing or JSON-null key, rather than an empty string.
        String message = node.path("message").asText(null);
        String fieldName = node.path("fieldName").asText(null);
        // A missing lineno reads as 0.
        int lineNumber = node.path("lineno").asInt();
        String categoryName = node.path("category").asText();
        TemplateErrorCategory category = findCategory(categoryName);
        Map<String, Object> categoryErrors = Json.mapper.convertValue(node.get("categoryErrors"), Map.class);

        // The exception argument is null because the JSON carries no exception.
        return new TemplateError(severity, reason, item, message, fieldName, lineNumber, null, category, categoryErrors);
    }

    /**
     * Tries ErrorCode, then ExtraErrorCategory, then BasicTemplateErrorCategory, and the first
     * match wins. A name defined in two of them resolves to the earlier enum, and an unknown name
     * such as an empty string passes all three and returns UNKNOWN.
     */
    private TemplateErrorCategory findCategory(String categoryName) {
      try {
        return ErrorCode.valueOf(categoryName);
      } catch (IllegalArgumentException e) {
        try {
          return ExtraErrorCategory.valueOf(categoryName);
        } catch (IllegalArgumentException e2) {
          try {
            return BasicTemplateErrorCategory.valueOf(categoryName);
          } catch (IllegalArgumentException e3) {
            // fallback
            return BasicTemplateErrorCategory.UNKNOWN;
          }
        }
      }
    }

    @Override
    public TemplateError deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Delegates so readTemplateError can also be called directly with a parser.
        return readTemplateError(jp, ctxt);
    }
}
