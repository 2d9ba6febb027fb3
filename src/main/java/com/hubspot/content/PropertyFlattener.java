/*
 * Static helpers over a property group. flattenProperties walks each section in order and lists
 * every property followed by its sub-properties, and indexByName builds a lookup by name from that
 * list.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyFlattener {

  private PropertyFlattener() {
    // Hide Constructor
  }

  public static Map<String, PropertyProtos.Properties.Property> indexByName(
    PropertyGroups.Group group
  ) {
    Map<String, PropertyProtos.Properties.Property> indexByName = new HashMap<>();

    for (PropertyProtos.Properties.Property property : flattenProperties(group)) {
      // When names repeat, the later entry in flattened order wins.
      indexByName.put(property.getName(), property);
    }

    return indexByName;
  }

  public static List<PropertyProtos.Properties.Property> flattenProperties(
    PropertyGroups.Group group
  ) {
    List<PropertyProtos.Properties.Property> properties = Lists.newArrayList();
    for (PropertyGroups.Section section : group.getSections()) {
      for (PropertyProtos.Properties.Property property : section.getProperties()) {
        properties.add(property);
        // Only one level of nesting is expanded; sub-properties of a sub-property are not added.
        for (PropertyProtos.Properties.Property.SubProperty subProperty : property.getSubPropertiesList()) {
          properties.add(subProperty.getProperty());
        }
      }
    }
    return properties;
  }
}
