package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts mappings from a logical field to its property field between JSON and Java. A mapping is
 * an object with the field and its value; a list of mappings is an array of such objects.
 */
public class PropertyMappingSerializer {
  private static final String PROP_FIELD = "field";
  private static final String PROP_VALUE = "value";

  /**
   * One logical field and the property field it maps to, if any.
   */
  public static class MappingPair {
    private final String field;
    private final Optional<String> value;

    public MappingPair(String field, Optional<String> value) {
      this.field = field;
      this.value = value;
    }

    public String getField() {
      return field;
    }

    public Optional<String> getValue() {
      return value;
    }
  }

  public MappingPair parseMappingPair(JsonNode node) {
    JsonNodeWrapper wrapper = new JsonNodeWrapper(node);
    return new MappingPair(wrapper.getString(PROP_FIELD),
        wrapper.has(PROP_VALUE) ? Optional.of(wrapper.getString(PROP_VALUE)) : Optional.<String>absent());
  }

  /**
   * Keeps array order; a mapping without a value is left out.
   */
  public Map<String, String> parseMap(JsonNode arrayNode) {
    Map<String, String> result = new LinkedHashMap<>();
    for (JsonNodeWrapper element : new JsonNodeWrapper(arrayNode).getElements()) {
      MappingPair pair = parseMappingPair(element.getNode());
      if (pair.getValue().isPresent()) {
        result.put(pair.getField(), pair.getValue().get());
      }
    }
    return result;
  }

  public byte[] toBytes(String field, String value) {
    return new JsonWriter()
        .startObject()
        .writeStringField(PROP_FIELD, field)
        .writeStringField(PROP_VALUE, value)
        .endObject()
        .asBytes();
  }
}
