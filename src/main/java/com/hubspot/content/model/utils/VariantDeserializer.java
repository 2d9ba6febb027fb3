/*
 * Reads one JSON value as a tree and wraps it in a Variant chosen by the node kind. Numbers go to
 * numeric variants, text to string variants, and arrays and objects become a ComplexType through
 * the shared mapper. Any other node yields a null variant.
 */
package com.hubspot.content.model.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.hubspot.content.Json;
import com.hubspot.content.model.hubdb.types.ComplexType;

import java.io.IOException;

public class VariantDeserializer extends JsonDeserializer<Variant> {

  public Variant readVariant(JsonParser p, DeserializationContext ctxt) throws IOException {
    ObjectCodec oc = p.getCodec();
    JsonNode node = oc.readTree(p);

    // A decimal node appears only when the parser keeps floats as BigDecimal. Otherwise floating
    // values arrive as double nodes.
    if (node.isBigDecimal()) {
      return new Variant(node.decimalValue());
    } else if (node.isLong()) {
      return new Variant(node.longValue());
    } else if (node.isInt()) {
      // Int and short values widen into the long constructor, so the Variant holds a Long.
      return new Variant(node.intValue());
    } else if (node.isShort()) {
      return new Variant(node.shortValue());
    } else if (node.isDouble()) {
      return new Variant(node.doubleValue());
    } else if (node.isFloat()) {
      // A float widens to the double constructor and is stored as a Double.
      return new Variant(node.floatValue());
    } else if (node.isTextual()) {
      return new Variant(node.textValue());
    } else if (node.isContainerNode()) {
      // Arrays and objects both pass through the shared mapper into ComplexType.
      return new Variant(Json.mapper.convertValue(node, ComplexType.class));
    } else {
      // JSON null, booleans, binary nodes and integers too large for long all become NULL
      // variants.
      return Variant.nullVariant();
    }
  }

  @Override
  public Variant deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
      JsonProcessingException {
    return readVariant(p, ctxt);
  }
}
