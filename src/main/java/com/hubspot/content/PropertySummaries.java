/*
 * List of property summaries unwrapped from the "items" array inside the JSON "properties" object,
 * re-parsed through the shared mapper with a TypeReference that keeps the element type.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertySummaries {
  private static final ObjectMapper mapper = Json.mapper;
  private final List<PropertySummary> items;

  @JsonCreator
  public PropertySummaries(@JsonProperty("properties") JsonNode node) throws IOException {
    TypeReference<List<PropertySummary>> typeReference = new TypeReference<List<PropertySummary>>() {
    };
    // node must be non-null; parse failures propagate as IOException from the constructor.
    items = mapper.readValue(node.path("items").traverse(), typeReference);
  }

  public List<PropertySummary> getItems() {
    return items;
  }

  /**
   * Excluded from JSON; throws IndexOutOfBoundsException when the list is empty, so check getItems
   * first.
   */
  @JsonIgnore
  public PropertySummary getFirstItem() {
    return items.get(0);
  }
}
