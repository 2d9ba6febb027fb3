package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class that holds a {@link JsonNode} object and has many of the standard JSON methods.
 * 
 */
public class JsonNodeWrapper {
  private final JsonNode node;
  /**
   * Set only by has() and getStringList(); the no-argument getters read it and throw
   * NullPointerException if neither was called.
   */
  private JsonNode currentNode;
  
  public JsonNodeWrapper(JsonNode node) {
    this.node = node;
  }
  
  /** Returns the underlying {@link JsonNode}. */
  public JsonNode getNode() {
    return node;
  }
  
  /**
   * Extracts a string value for {@code name} from the underlying {@link JsonNode}.
   * If the field doesn't exist then this method just returns {@code null}.
   * @param name The node name.
   * @return The string value or {@code null} if it isn't found.
   */
  public String getStringField(String name) {
    // Only a missing field yields null; a field holding JSON null gives a node whose textValue()
    // is null.
    final JsonNode node = this.node.get(name);
    if (node == null) {
      return null;
    }
    return node.textValue();
  }
  
  /**
   * Extracts a {@link Integer} value for {@code name} from the underlying {@link JsonNode}.
   * If the field doesn't exist then this method just returns {@code null}.
   * @param name The node name.
   * @return The {@link Integer} value or {@code null} if it isn't found.
   */
  public Integer getIntegerField(String name) {
    final JsonNode node = this.node.get(name);
    if (node == null) {
      return null;
    }
    // A non-numeric or JSON-null field yields 0, not null.
    return node.intValue();
  }
  
  /**
   * Extracts a {@link Long} value for {@code name} from the underlying {@link JsonNode}.
   * If the field doesn't exist then this method just returns {@code null}.
   * @param name The node name.
   * @return The {@link Long} value or {@code null} if it isn't found.
   */
  public Long getLongField(String name) {
    final JsonNode node = this.node.get(name);
    if (node == null) {
      return null;
    }
    return node.longValue();
  }
  
  /**
   * Extracts a {@link Boolean} value for {@code name} from the underlying {@link JsonNode}.
   * If the field doesn't exist then this method just returns {@code null}.
   * @param name The node name.
   * @return The {@link Boolean} value or {@code null} if it isn't found.
   */
  public Boolean getBooleanField(String name) {
    final JsonNode node = this.node.get(name);
    if (node == null) {
      return null;
    }
    // A non-boolean or JSON-null field yields false, not null.
    return node.booleanValue();
  }
  
  /** Extracts a {@code String} value for {@code key} from the underlying {@link JsonNode}. */
  public String getString(String key) {
    // Unlike getStringField, a missing key throws NullPointerException here; the same holds for
    // getInt, getLong, getBooleanValue and getDouble.
    return node.get(key).textValue();
  }

  /** Extracts a {@code int} value for {@code key} from the underlying {@link JsonNode}. */
  public int getInt(String key) {
    return node.get(key).intValue();
  }

  /** Extracts a {@code long} value for {@code key} from the underlying {@link JsonNode}. */
  public long getLong(String key) {
    return node.get(key).longValue();
  }

  /** Extracts a {@code boolean} value for {@code name} from the underlying {@link JsonNode}. */
  public boolean getBooleanValue(String name) {
    return node.get(name).booleanValue();
  }
  
  /** Extracts a {@code double} value for {@code key} from the underlying {@link JsonNode}. */
  public double getDouble(String key) {
    return node.get(key).doubleValue();
  }
  
  /** Sets the current node to the value of {@code key} and returns whether it exists and is not null. */
  public boolean has(String key) {
    currentNode = node.get(key);
    // An explicit JSON null counts as absent here, unlike the *Field getters, which only treat a
    // missing field as absent.
    return currentNode != null && !currentNode.isNull();
  }
  
  /** Wraps the node in {@code key}. */
  public JsonNodeWrapper getObject(String key) {
    // A missing key wraps null, so later calls on the returned wrapper throw NullPointerException.
    return new JsonNodeWrapper(node.get(key));
  }
  
  /** Extracts current node's int value from the underlying {@link JsonNode}. */
  public int getInt() {
    return currentNode.intValue();
  }
  
  /** Extracts current node's double value from the underlying {@link JsonNode}. */
  public double getDouble() {
    return currentNode.doubleValue();
  }

  /** Extracts current node's String value from the underlying {@link JsonNode}. */
  public String getString() {
    return currentNode.textValue();
  }

  /** Extracts current node's long value from the underlying {@link JsonNode}. */
  public long getLong() {
    return currentNode.longValue();
  }

  /** Extracts current node's boolean value from the underlying {@link JsonNode}. */
  public boolean getBool() {
    return currentNode.booleanValue();
  }
  
  /** Wraps each element of the underlying {@link JsonNode}. */
  public List<JsonNodeWrapper> getElements() {
    // Index-based, so it suits array nodes; a scalar node has size 0 and gives an empty list.
    List<JsonNodeWrapper> wrapperList = new ArrayList<JsonNodeWrapper>(node.size());
    for (int i = 0; i < node.size(); i++) {
      wrapperList.add(new JsonNodeWrapper(node.get(i)));
    }
    return wrapperList;
  }
  
  /** Wraps each field of the underlying {@link JsonNode}, keyed by field name. */
  public Map<String, JsonNodeWrapper> getObjectFields() {
    Map<String, JsonNodeWrapper> wrapperMap = new HashMap<String, JsonNodeWrapper>(node.size());
    // Field order in the map is not kept because a HashMap is used; a non-object node gives an
    // empty map.
    Iterator<String> iterator = node.fieldNames();
    while(iterator.hasNext()) {
      String name = iterator.next();
      wrapperMap.put(name, new JsonNodeWrapper(node.get(name)));
    }
    return wrapperMap;
  }

  /** Extracts a map from the JSON node. */
  public Map<String, String> getMap(String key) {
    final JsonNode node = this.node.get(key);
    // A missing key throws NullPointerException; non-text values are stored as null.
    final Map<String, String> map = new HashMap<String, String>(node.size());
    final Iterator<String> iterator = node.fieldNames();
    while (iterator.hasNext()) {
      final String f = iterator.next();
      map.put(f, node.get(f).textValue());
    }
    return map;
  }
  
  /** Sets the {@link #currentNode} to the value of {@code key} and returns its strings. */
  public List<String> getStringList(String key) {
    currentNode = node.get(key);
    return getStrings();
  }

  /** Extracts a list of strings contained by the current {@link #currentNode}. */
  public List<String> getStrings() {
    // Elements that are not text are added as null, so the list keeps one entry per array element.
    List<String> list = new ArrayList<String>(currentNode.size());
    for (int i = 0; i < currentNode.size(); i++) {
      list.add(currentNode.get(i).textValue());
    }
    return list;
  }
}
