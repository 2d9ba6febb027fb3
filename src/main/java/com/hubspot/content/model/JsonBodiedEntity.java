/*
 * Base class for entities that keep a free-form JSON object body next to their own fields and read
 * typed values out of it. Values are looked up by top-level key and converted by Jackson with a
 * shared lenient mapper. When that conversion fails or gives a different type, coerce handles
 * string and number conversions and otherwise falls back to the caller's default. The static
 * helpers apply the same rules to a bare ObjectNode or a Map. For Java serialization the transient
 * body is written as a JSON string after the default fields and read back in the same order.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;
import com.hubspot.content.Json;
import com.hubspot.content.JsonDefault;
import com.hubspot.content.java.utils.Truthiness;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.math.NumberUtils;

public abstract class JsonBodiedEntity implements Serializable {

  private static final long serialVersionUID = 4183475030387637574L;

  /**
   * Transient because JsonNode is not Serializable. Deserialization does not rerun this
   * initializer, so readObject is what restores the body.
   */
  private transient JsonNode jsonBody = JsonNodeFactory.instance.objectNode();

  /**
   * A copy of the shared mapper keeps these two settings local. A single value read as a List
   * becomes a one-element list, and an empty string read as an object type becomes null, which the
   * getters then replace with the default.
   */
  protected static final ObjectMapper mapper = Json.mapper.copy()
    .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true)
    .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

  // As JsonNode isn't serializable, hack around it by serializing as a string
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    String bodyAsString = mapper.writeValueAsString(getJsonBody());
    out.writeObject(bodyAsString);
  }

  // Reads back the body written as a string, falling back to an empty object
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The string must be read at the same position where writeObject wrote it, after the default
    // fields.
    Object readString = in.readObject();
    JsonNode nodedBack = mapper.readTree(Objects.toString(readString, "{}"));
    setJsonBody(nodedBack);
  }

  @JsonDefault("{}")
  public JsonNode getJsonBody() {
    return jsonBody;
  }

  @JsonDefault("{}")
  public void setJsonBody(JsonNode jsonBody) {
    this.jsonBody = jsonBody;
  }

  /**
   * Kept out of Jackson output; a serialization failure is rethrown unchecked through
   * Throwables.propagate.
   */
  @JsonIgnore
  public String getJsonBodyAsString() {
    try {
      return mapper.writeValueAsString(jsonBody);
    } catch (JsonProcessingException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * Stores the value under a top-level key, first creating an empty object body if the body was
   * set to null. Any other non-object body fails the cast with ClassCastException.
   */
  public void putPojo(String pathToKey, Object value) {
    if (jsonBody == null) {
      jsonBody = JsonNodeFactory.instance.objectNode();
    }

    ((ObjectNode) jsonBody).putPOJO(pathToKey, value);
  }

  public <T> boolean hasTruthyValue(String property, Class<T> type) {
    return Truthiness.truthy((Object) getValue(property, null, type));
  }

  /**
   * A body that is a JSON null node returns the default; any other body is treated as an object.
   */
  public <T> T getValue(String property, T defaultValue, Class<T> type) {
    if (jsonBody.isNull()) {
      return defaultValue;
    }

    return getValueFromNode((ObjectNode) jsonBody, property, defaultValue, type);
  }

  /**
   * The supplier runs only when a default is needed, so an expensive default is built only on that
   * path.
   */
  public <T> T getValueOrSupplied(String pathToKey, Supplier<T> defaultValueSupplier, TypeReference<T> typeReference) {
    if (jsonBody.isNull()) {
      return defaultValueSupplier.get();
    }

    return getValueFromNodeOrSupplied((ObjectNode) jsonBody, pathToKey, defaultValueSupplier, typeReference);
  }

  /**
   * A missing key returns the default. A failed conversion is not fatal: for {"count":"abc"} read
   * as Long, convertValue throws, the raw text "abc" goes to coerce, createLong rejects it and the
   * default comes back. A JSON null converts to null and also yields the default.
   */
  public static <T> T getValueFromNode(ObjectNode node, String property, T defaultValue, Class<T> type) {

    if (node == null) {
      return defaultValue;
    }

    JsonNode valueNode = node.path(property);
    if (valueNode.isMissingNode()) {
      return defaultValue;
    }

    Object tmpValue;

    try {
      tmpValue = mapper.convertValue(valueNode, type);
    } catch (IllegalArgumentException e) {
      tmpValue = valueNode.asText();
    }

    if (tmpValue == null) {
      return defaultValue;
    }

    return coerce(tmpValue, type, defaultValue);
  }

  public static <T> T getValueFromNodeOrSupplied(
    ObjectNode node,
    String pathToKey,
    Supplier<T> defaultValueSupplier,
    TypeReference<T> typeReference
  ) {
    if (node == null) {
      return defaultValueSupplier.get();
    }

    JsonNode jsonNode = node.path(pathToKey);
    if (jsonNode.isMissingNode()) {
      return defaultValueSupplier.get();
    }

    // Unlike getValueFromNode, this method does not catch a failed conversion, so the
    // IllegalArgumentException reaches the caller.
    Object value = mapper.convertValue(jsonNode, typeReference);

    if (value == null) {
      return defaultValueSupplier.get();
    }

    return (T) value;
  }

  /**
   * Plain map values skip Jackson and go straight to coerce. Only JsonNode values are converted
   * first, falling back to their text when treeToValue fails.
   */
  public static <T> T getValueFromMap(Map<String, Object> map, String key, T defaultValue, Class<T> type) {
    Object tmpObject = map.get(key);

    if (tmpObject == null) {
      return defaultValue;
    }

    if (tmpObject instanceof JsonNode) {
      JsonNode json = (JsonNode) tmpObject;
      if (!json.isMissingNode()) {
        try {
          tmpObject = mapper.treeToValue(json, type);
        } catch (JsonProcessingException e) {
          tmpObject = json.asText();
        }
      }

      if (tmpObject == null) {
        return defaultValue;
      }
    }

    return coerce(tmpObject, type, defaultValue);
  }

  public static <T> T getValueFromMapOrSupplied(
    Map<String, Object> map,
    String key,
    Supplier<T> defaultValueSupplier,
    TypeReference<T> typeReference
  ) {
    Object tmpObject = map.get(key);

    if (tmpObject == null) {
      return defaultValueSupplier.get();
    }

    if (tmpObject instanceof JsonNode && ((JsonNode) tmpObject).isMissingNode()) {
      return defaultValueSupplier.get();
    }

    // Accepts any value Jackson can convert, including nested maps, and a failed conversion
    // returns the supplied default.
    try {
      return mapper.convertValue(tmpObject, typeReference);
    } catch (IllegalArgumentException e) {
      return defaultValueSupplier.get();
    }
  }

  /**
   * Tries these steps in order: a direct cast when the value already fits, toString for a String
   * target, number narrowing, then string parsing. Anything left unmatched, such as a Double
   * target, returns the default.
   */
  private static <T> T coerce(Object source, Class<T> toType, T defaultValue) {
    if (toType.isAssignableFrom(source.getClass())) {
      return (T) source;
    }

    if (toType.equals(String.class)) {
      return (T) source.toString();
    }

    Object retVal = null;

    if (source instanceof Number) {
      Number num = (Number) source;
      // Narrowing truncates: 3.9 read as Integer gives 3, and a Long beyond int range keeps only
      // its low 32 bits.
      if (Long.class.isAssignableFrom(toType)) {
        retVal = num.longValue();
      } else if (Integer.class.isAssignableFrom(toType)) {
        retVal = num.intValue();
      }
    }

    if (source instanceof String) {
      String str = (String) source;
      // A string that Truthiness treats as falsy returns the default before any parsing.
      if (!Truthiness.truthy(str)) {
        return defaultValue;
      }

      if (Boolean.class.equals(toType)) {
        // BooleanUtils reads forms such as "yes", "on" or "t" as true and their opposites as
        // false. Any other word gives null and therefore the default.
        retVal = BooleanUtils.toBooleanObject((String) source);
      } else if (List.class.isAssignableFrom(toType) || Map.class.isAssignableFrom(toType)) {
        try {
          // This uses the base Json.mapper, not the lenient copy. Text that does not parse leaves
          // retVal null, so the default is returned.
          retVal = Json.mapper.readValue(str, toType);
        } catch (Exception e) {
          // whoops that's not JSON
        }
      } else {
        try {
          if (Long.class.isAssignableFrom(toType)) {
            // createLong and createInteger decode number prefixes, so "0x1F" gives 31.
            retVal = NumberUtils.createLong((String) source);
          }

          if (Integer.class.isAssignableFrom(toType)) {
            retVal = NumberUtils.createInteger((String) source);
          }
        } catch (NumberFormatException e) {
          return defaultValue;
        }
      }
    }

    return retVal == null ? defaultValue : (T) retVal;
  }
}
