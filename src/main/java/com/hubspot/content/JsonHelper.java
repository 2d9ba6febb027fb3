package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream parsing for the form parsers, on the shared mapper of {@link Json}. Invalid JSON throws
 * {@link InvalidJsonException}. The lenient parse also accepts comments, single quotes, unquoted
 * field names, unquoted control characters and NaN/Infinity.
 */
public final class JsonHelper {
  public static final ObjectMapper mapper = Json.mapper;

  private static final ObjectMapper lenientMapper = Json.mapper.copy()
      .configure(JsonParser.Feature.ALLOW_COMMENTS, true)
      .configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true)
      .configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true)
      .configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true)
      .configure(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS, true);

  private JsonHelper() {
  }

  public static JsonNode parse(InputStream s) {
    return Json.readTreeChecked(s);
  }

  public static JsonNode parseLenient(InputStream s) {
    try {
      return lenientMapper.readTree(s);
    } catch (JsonProcessingException e) {
      throw new InvalidJsonException(e);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
