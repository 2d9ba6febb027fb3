package com.hubspot.content;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Various JSON methods.
 * 
 */
public class Json {
  /**
   * One mapper shared by every static method and by the stream wrappers; reconfiguring it changes
   * behaviour for all callers.
   */
  public static final ObjectMapper mapper = ObjectMapperFactory.INSTANCE.build();
  /**
   * Taken from the mapper, so the generators and parsers made by JsonWriter and JsonStreamReader
   * carry its feature settings.
   */
  public static final JsonFactory jsonFactory = mapper.getFactory();
  
  public static final TypeReference<Map<String, String>> stringMapType = new TypeReference<Map<String, String>>(){};
  public static final TypeReference<Map<String, Object>> objectMapType = new TypeReference<Map<String, Object>>(){};
  
  /**
   * Checks if the given {@code jsonString} is a valid JSON string by simply attempting to parse it using the default object mapper.
   * @param jsonString Any string.
   * @return {@code true} if {@code jsonString} is valid JSON.
   */
  public static boolean isValidJson(String jsonString) {
    try {
      mapper.readTree(jsonString);
      return true;
    } catch (JsonProcessingException e) {
      return false;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  // ---------------------  ObjectMapper Related Methods  ---------------------
  
  /**
   * Convenience wrapper for {@link ObjectMapper#writeValueAsString(Object)}.
   * @param value The value to serialize to a JSON string.
   * @return A JSON string representing the given {@code value}.
   */
  public static <T> String toJson(T value) {
    try {
      return mapper.writeValueAsString(value);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Converts the given {@code map} to a JSON string.
   * @deprecated This method is unnecessary because it just calls {@link #toJson} which can take any object.
   */
  @Deprecated
  public static String toJsonMap(Map<String, ? extends Object> map) {
    return toJson(map);
  }
  
  /**
   * Converts the given {@code string} to a map.
   */
  private static Map<String, Object> parseStringMap(String string) throws IOException {
    // Builds the same type as objectMapType on each call.
    return mapper.readValue(string, new TypeReference<Map<String, Object>>() {});
  }
  
  /**
   * Converts the given {@code string} to a map and will throw an exception if the input string is invalid JSON.
   */
  public static Map<String, Object> parseMapChecked(String string) {
    try {
      return parseStringMap(string);
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Converts the given {@code string} to a map without checking for invalid JSON
   * (so an exception will only be thrown if some unexpected behavior occurs).
   */
  public static Map<String, Object> parseMapUnchecked(String string) {
    try {
      // JsonProcessingException is an IOException, so malformed input also surfaces here as a
      // plain RuntimeException.
      return parseStringMap(string);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** Returns a tree of objects representing the supplied {@code string}. */
  public static JsonNode parseTree(String string) throws IOException {
    return mapper.readValue(string, JsonNode.class);
  }
  
  /** Returns a tree of objects representing the supplied {@code string} without checking for invalid JSON. */
  public static JsonNode parseTreeUnchecked(String string) {
    try {
      return parseTree(string);
    } catch (IOException e) {
      // Invalid JSON lands here as RuntimeException; parseTreeChecked is the variant that
      // separates it out.
      throw new RuntimeException(e);
    }
  }
  
  /** Returns a tree of objects representing the supplied {@code string}, throwing {@link InvalidJsonException} on invalid JSON. */
  public static JsonNode parseTreeChecked(String string) {
    try {
      return parseTree(string);
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns a tree of objects representing the supplied {@code inputStream}.
   * <strong>YOU ARE RESPONSIBLE FOR CLOSING THE {@code inputStream}!</strong>
   */
  private static JsonNode readTree(InputStream istream) throws IOException {
    // Reads through the shared mapper, whose AUTO_CLOSE_SOURCE setting lets the parser close
    // istream when it finishes.
    return mapper.readValue(istream, JsonNode.class);
  }
  
  /** 
   * Returns a tree of objects representing the supplied {@code inputStream} without checking for invalid JSON.
   * <strong>YOU ARE RESPONSIBLE FOR CLOSING THE {@code inputStream}!</strong>
   */
  public static JsonNode readTreeUnchecked(InputStream istream) {
    try {
      return readTree(istream);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  /** 
   * Returns a tree of objects representing the supplied {@code inputStream}, throwing {@link InvalidJsonException} on invalid JSON.
   * <strong>YOU ARE RESPONSIBLE FOR CLOSING THE {@code inputStream}!</strong>
   */
  public static JsonNode readTreeChecked(InputStream istream) {
    try {
      return readTree(istream);
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
