package com.hubspot.content;

import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a list of property values into a map of property name to value text, as the template
 * context reads contact, company and owner properties.
 */
public final class PropertyMaps {
  private PropertyMaps() {
  }

  /**
   * When a name occurs more than once the value with the newest timestamp wins; on equal
   * timestamps the first one is kept.
   */
  public static Map<String, String> toMap(Collection<PropertyValue> properties) {
    Map<String, PropertyValue> newest = new HashMap<>();
    for (PropertyValue property : properties) {
      PropertyValue seen = newest.get(property.getName());
      if (seen == null || property.getTimestamp() > seen.getTimestamp()) {
        newest.put(property.getName(), property);
      }
    }
    Map<String, String> result = new HashMap<>(newest.size());
    for (Map.Entry<String, PropertyValue> entry : newest.entrySet()) {
      result.put(entry.getKey(), entry.getValue().getValue());
    }
    return result;
  }
}
