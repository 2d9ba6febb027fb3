/*
 * Derives a typed value from a string value by parsing the string as JSON with a supplied Jackson
 * ObjectMapper. Both constructors resolve the target type to a JavaType once and hand
 * FunctionValue a parser function built around it. The parser is reused for each read of the
 * source.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;

import java.io.IOException;

import javax.annotation.Nullable;

public class JsonValue2<T> extends FunctionValue<T> {

  public JsonValue2(Value2<String> source, TypeReference<T> typeReference, ObjectMapper mapper) {
    super(source, createParser(mapper, typeReference));
  }

  public JsonValue2(Value2<String> source, Class<T> type, ObjectMapper mapper) {
    super(source, createParser(mapper, type));
  }

  private static <T> Function<String, T> createParser(final ObjectMapper mapper, TypeReference<T> typeReference) {
    JavaType javaType = mapper.getTypeFactory().constructType(typeReference);
    return createParser(mapper, javaType);
  }

  private static <T> Function<String, T> createParser(final ObjectMapper mapper, Class<T> type) {
    JavaType javaType = mapper.getTypeFactory().constructType(type);
    return createParser(mapper, javaType);
  }

  private static <T> Function<String, T> createParser(final ObjectMapper mapper, final JavaType javaType) {
    return new Function<String, T>() {
      @Override
      public T apply(@Nullable String input) {
        // A null or empty input gives null instead of a Jackson parse error.
        if (Strings.isNullOrEmpty(input)) {
          return null;
        }
        try {
          return mapper.<T>readValue(input, javaType);
        } catch (IOException e) {
          // Malformed JSON or a type mismatch from Jackson is rethrown as an unchecked exception
          // through Throwables.propagate.
          throw Throwables.propagate(e);
        }
      }
    };
  }
}
