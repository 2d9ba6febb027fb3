/*
 * Decides whether two application definitions count as the same event, comparing selected fields
 * loosely and properties with type awareness taken from a list of property definitions. The check
 * is one-sided: e1's missing timestamps are not compared, and only properties present in e1 are
 * looked up in e2, so extra properties in e2 are ignored. The two index helpers build name-keyed
 * maps used for those lookups.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.fifteen.common.base.Throwables;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EventComparison {

  public static boolean eventsEqual(ApplicationDefinition e1, ApplicationDefinition e2, List<PropertyView> propertyDefinitions) {
    // Guava's Objects.equal returns true when both are null, so the null check below only sees
    // exactly one null.
    if (Objects.equal(e1, e2)) {
      return true;
    } else if (e1 == null || e2 == null) {
      return false;
    } else {
      return Objects.equal(e1.getMaxInstances(), e2.getMaxInstances())
          && Objects.equal(e1.getMinInstances(), e2.getMinInstances())
          && Objects.equal(e1.getKind(), e2.getKind())
          && (!e1.getCreatedAt().isPresent() || Objects.equal(e1.getCreatedAt(), e2.getCreatedAt()))
          && (!e1.getUpdatedAt().isPresent() || Objects.equal(e1.getUpdatedAt(), e2.getUpdatedAt()))
          && Objects.equal(e1.getHomepageUrl().orElse(""), e2.getHomepageUrl().orElse(""))
          && Objects.equal(e1.getSupportUrl().orElse(""), e2.getSupportUrl().orElse(""))
          && propertiesEqual(e1.getProperties(), e2.getProperties(), propertyDefinitions);
    }
  }
  
  public static Map<String, EventProperty> indexPropertiesByName(List<EventProperty> properties) {
    final Map<String, EventProperty> propertiesByName = new HashMap<>();
    for (EventProperty property : properties) {
      // A repeated name overwrites the earlier entry, so the last property with a name wins.
      propertiesByName.put(property.getName(), property);
    }
    return propertiesByName;
  }
  
  public static Map<String, PropertyView> indexPropertyDefinitionsByName(List<PropertyView> propertyDefinitions) {
    final Map<String, PropertyView> propertyDefinitionsByName = new HashMap<>();
    for (PropertyView definition : propertyDefinitions) {
      propertyDefinitionsByName.put(definition.getName(), definition);
    }
    return propertyDefinitionsByName;
  }
  
  private static boolean propertiesEqual(List<EventProperty> p1, List<EventProperty> p2, List<PropertyView> propertyDefinitions) {
    final Map<String, EventProperty> propertiesByName = indexPropertiesByName(p2);
    final Map<String, PropertyView> propertyDefinitionsByName = indexPropertyDefinitionsByName(propertyDefinitions);
    
    for (EventProperty property : p1) {
      if (!propertyValuesEqual(property, Optional.ofNullable(propertiesByName.get(property.getName())), propertyDefinitionsByName.get(property.getName()))) {
        return false;
      }
    }
    return true;
  }
  
  private static boolean propertyValuesEqual(EventProperty p1, Optional<EventProperty> p2, PropertyView definition) {
    if (!p2.isPresent()) {
      // A property missing from e2 still matches when e1's value is null or empty; for example
      // value "" against no counterpart gives true.
      return Strings.isNullOrEmpty(p1.getValue());
    } else {
      // A property found in both events must have a definition by that name, since its field type
      // is read here.
      return valuesEqual(p1.getValue(), p2.get().getValue(), definition.getFieldType());
    }
  }
  
  private static boolean valuesEqual(String v1, String v2, PropertyDefinition.FieldType type) {
    // Numeric values are compared by their parsed number, everything else as plain text.
    if (type == PropertyDefinition.FieldType.Numeric) {
      // The default locale's format is used, so under an English locale "1,000" and "1000" both
      // parse to 1000 and compare equal, while an unparseable value throws unchecked.
      final NumberFormat format = NumberFormat.getInstance();
      try {
        return format.parse(v1).equals(format.parse(v2));
      } catch (ParseException e) {
        throw Throwables.propagate(e);
      }
    } else {
      // Non-numeric values must match exactly, including case and whitespace.
      return v1.equals(v2);
    }
  }
  
}
