package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A collection of objects for interfacing with a particular type of properties.
 *
 */
public class CounterApi {
  /**
   * Interface for accessing and converting the values of a properties list.
   */
  public static class OptionalProperty {
    /**
     * Every accessor returns absent, never throws, when the property is missing.
     */
    private final Optional<PropertyEntry> property;

    public OptionalProperty(Optional<PropertyEntry> property) {
      this.property = property;
    }

    public Optional<PropertyEntry> get() {
      return property;
    }

    public Optional<PropertyValue> getLatest() {
      if (!property.isPresent()) {
        return Optional.absent();
      }
      return Optional.of(property.get()
                                 .getLatest());
    }

    public Optional<PropertyEntry> getOptionalProperty() {
      return property;
    }

    public Optional<String> getStringValue() {
      if (!property.isPresent()) {
        return Optional.absent();
      }
      // An empty string value is reported as absent.
      return Optional.fromNullable(Strings.emptyToNull(property.get()
                                                               .getValue()));
    }

    public Optional<Integer> getIntegerValue() {
      if (!property.isPresent()) {
        return Optional.absent();
      }
      // Text that is not an int, including numbers outside int range, gives absent instead of an
      // exception.
      try {
        return Optional.of(Integer.valueOf((property.get()
                                                    .getValue())));
      } catch (NumberFormatException e) {
        return Optional.absent();
      }
    }

    public Optional<Long> getLongValue() {
      if (!property.isPresent()) {
        return Optional.absent();
      }
      try {
        return Optional.of(Long.valueOf((property.get()
                                                 .getValue())));
      } catch (NumberFormatException e) {
        return Optional.absent();
      }
    }

    public Optional<Double> getDoubleValue() {
      if (!property.isPresent()) {
        return Optional.absent();
      }
      try {
        // Double.valueOf also accepts forms such as "1e3" and "NaN".
        return Optional.of(Double.valueOf((property.get()
                                                   .getValue())));
      } catch (NumberFormatException e) {
        return Optional.absent();
      }
    }
  }


  /**
   * Given a collection of Property Values, provides access to those properties as a Map.
   */
  public static class Counters {

    private final Collection<PropertyValue> properties;
    private final PropertyValueUtils.PropertyGroup objectType;
    /**
     * Built once in the constructor. Later changes to the passed collection are not reflected.
     */
    private Map<String, PropertyEntry> map;

    public Counters(Collection<PropertyValue> properties) {
      this(properties, PropertyValueUtils.PropertyGroup.CONTACTS);
    }

    public Counters(Collection<PropertyValue> properties, PropertyValueUtils.PropertyGroup objectType) {
      this.properties = properties;
      this.objectType = objectType;
      buildPropertyMap();
    }

    private void buildPropertyMap() {
      Map<String, List<PropertyValue>> props = new HashMap<>();

      for (PropertyValue v : properties) {
        List<PropertyValue> values = props.get(v.getName());
        if (values == null) {
          values = new ArrayList<>();
          props.put(v.getName(), values);
        }
        values.add(v);
      }

      // Mirrors PropertyValueUtils.groupSorted, so lookups here choose the same head values.
      for (Map.Entry<String, List<PropertyValue>> entry : props.entrySet()) {
        if (entry.getKey().equals("lifecyclestage") && (objectType == PropertyValueUtils.PropertyGroup.CONTACTS)) {
          List<PropertyValue> values = entry.getValue();
          // order the values by most recently updated
          Collections.sort(values, PropertyValueUtils.NEWEST_FIRST_ORDER);
          // split the sorted list into sublists separated by the flagged values
          List<List<PropertyValue>> lifecycles =
              PropertyValueUtils.splitAfter(values, PropertyValueUtils.BLANK_OR_HIDDEN);
          for (List<PropertyValue> stages : lifecycles) {
            // for each sublist, sort it by the most forward lifecycles stage
            Collections.sort(stages, PropertyValueUtils.LIFECYCLE_ORDER);
          }

          // set the property entry to be the flattened sublists
          entry.setValue(PropertyValueUtils.flatten(lifecycles));
        } else if (entry.getKey().equals("createdate")) {
          // order the values by their numeric value
          Collections.sort(entry.getValue(), PropertyValueUtils.NUMERIC_VALUE_ORDER);
        } else {
          // order the values by flag and then timestamp
          Collections.sort(entry.getValue(), PropertyValueUtils.PROPERTY_COMPARATOR);
        }
      }

      // One PropertyEntry per name, whose latest is the head of its sorted list.
      map = Maps.newHashMap();
      for (Map.Entry<String, List<PropertyValue>> entry : props.entrySet()) {
        map.put(entry.getKey(), new PropertyEntry(entry.getValue()));
      }
    }

    /**
     * Returns the internal mutable map, so a caller's changes affect forName and containsProperty.
     */
    public Map<String, PropertyEntry> getMap() {
      return map;
    }

    public OptionalProperty forName(String propertyName) {
      // An unknown name yields an OptionalProperty whose accessors all return absent.
      return new OptionalProperty(Optional.fromNullable(map.get(propertyName)));
    }

    public boolean containsProperty(String propertyName) {
      return map.containsKey(propertyName);
    }
  }

  public static Counters forProperties(Collection<PropertyValue> properties) {
    return new Counters(properties);
  }

  public static Counters forObjectType(Collection<PropertyValue> properties,
      PropertyValueUtils.PropertyGroup objectType) {
    return new Counters(properties, objectType);
  }

  /**
   * Given a list of properties and a property name, this method extracts the desired property.
   */
  public static OptionalProperty lookup(Collection<PropertyValue> propertyValues, String name) {
    // Builds the full map for a single name. Reuse one Counters for repeated lookups.
    return forProperties(propertyValues).forName(name);
  }

}
