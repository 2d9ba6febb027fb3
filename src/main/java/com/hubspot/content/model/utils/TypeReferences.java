package com.hubspot.content.model.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Simply a central location for commonly used types
 */
public final class TypeReferences {
  /**
   * Holds only constants. Each one is an anonymous TypeReference subclass, which keeps the full
   * generic type that a Class loses to erasure. That way Jackson can build, for example, a
   * List<Long> rather than a raw List.
   */
  private TypeReferences() {}

  /**
   * An instance of {@link TypeReference} that represents a List of {@link Integer}
   */
  public static final TypeReference<List<Integer>> INTEGER_LIST = new TypeReference<List<Integer>>() {};

  /**
   * A List of Maps with String keys and arbitrary Object values, such as a JSON array of objects.
   */
  public static final TypeReference<List<Map<String, Object>>> MAP_LIST = new TypeReference<List<Map<String, Object>>>() {};

  /**
   * An instance of {@link TypeReference} that represents a List of {@link Long}
   */
  public static final TypeReference<List<Long>> LONG_LIST = new TypeReference<List<Long>>() {};

  /**
   * An instance of {@link TypeReference} that represents a List of {@link String}
   */
  public static final TypeReference<List<String>> STRING_LIST = new TypeReference<List<String>>() {};

  /**
   * An instance of {@link TypeReference} that represents a List of {@link URI}
   */
  public static final TypeReference<List<URI>> URI_LIST = new TypeReference<List<URI>>() {};

  /**
   * An instance of {@link TypeReference} that represents a Map of Maps with String keys
   * and String values
   */
  public static final TypeReference<Map<String, Map<String, String>>> NESTED_STRING_MAP = new TypeReference<Map<String, Map<String, String>>>() {};

  /**
   * An instance of {@link TypeReference} that represents a Map with string keys
   * and Number values
   */
  public static final TypeReference<Map<String, Number>> NUMBER_MAP = new TypeReference<Map<String, Number>>() {};

  /**
   * An instance of {@link TypeReference} that represents a Map with string keys
   * and {@link Long} values
   */
  public static final TypeReference<Map<String, Long>> LONG_MAP = new TypeReference<Map<String, Long>>() {};

  /**
   * An instance of {@link TypeReference} that represents a Map with String keys and
   * arbitrary Object values
   */
  public static final TypeReference<Map<String, Object>> OBJECT_MAP = new TypeReference<Map<String, Object>>() {};

  /**
   * An instance of {@link TypeReference} that represents a Map with String keys and
   * String values
   */
  public static final TypeReference<Map<String, String>> STRING_MAP = new TypeReference<Map<String, String>>() {};

  /**
   * An instance of {@link TypeReference} that represents a {@link Set} of {@link String}
   */
  public static final TypeReference<Set<String>> STRING_SET = new TypeReference<Set<String>>() {};
}
