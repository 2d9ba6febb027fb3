package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared JSON mapper of {@link Json}, and its parse and write methods.
 */
public final class JsonUtils {
  public static final ObjectMapper mapper = Json.mapper;

  private JsonUtils() {
  }

  public static ObjectMapper getMapper() {
    return mapper;
  }

  public static JsonNode parseTreeUnchecked(String string) {
    return Json.parseTreeUnchecked(string);
  }

  public static <T> String toJson(T value) {
    return Json.toJson(value);
  }
}
