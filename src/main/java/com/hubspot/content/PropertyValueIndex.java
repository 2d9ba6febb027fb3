package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.PropertyFeatureValue.ValueSource;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An index of property values by name, kept separately for contact and company values.
 */
public class PropertyValueIndex implements Serializable {
  private final Map<String, Optional<String>> contactValues;
  private final Map<String, Optional<String>> companyValues;

  public PropertyValueIndex(
      Map<String, Optional<String>> contactValues,
      Map<String, Optional<String>> companyValues) {
    // ImmutableMap.copyOf rejects null keys and values, so a missing value must be
    // Optional.absent(), never null. The copy also keeps later changes to the caller's maps out of
    // the index.
    this.contactValues = ImmutableMap.copyOf(contactValues);
    this.companyValues = ImmutableMap.copyOf(companyValues);
  }

  /**
   * Look up the value of a property by its name and the property feature source.
   */
  public Optional<String> lookup(
      String fieldName,
      ValueSource valueSource,
      Optional<String> defaultVal) {
    // A null valueSource throws NullPointerException here.
    switch (valueSource) {
      case CONTACT:
        // A name stored with an absent value returns absent, not defaultVal. The default applies
        // only when the name is not in the map at all.
        return contactValues.getOrDefault(fieldName, defaultVal);
      case COMPANY:
        return companyValues.getOrDefault(fieldName, defaultVal);
      case FORM:
      default:
        // FORM values are never indexed, so they always resolve to the default.
        return defaultVal;
    }
  }

  /**
   * Look up the value of a property by its name and the property feature source,
   * defaulting to absent if not found.
   */
  public Optional<String> lookupValue(
      String fieldName,
      ValueSource valueSource) {
    return lookup(fieldName, valueSource, Optional.absent());
  }

  /**
   * Look up the value of a contact property by its name, defaulting to an empty string if
   * not found.
   */
  public String getContactValueOrEmpty(String fieldName) {
    // Absent and unknown names both yield "".
    return lookup(fieldName, ValueSource.CONTACT, Optional.absent()).or("");
  }

  /**
   * Build the value index from the provided features
   */
  public static PropertyValueIndex fromFeatures(List<PropertyFeatureValue> featureValues) {
    // Only CONTACT and COMPANY values are indexed; FORM values are dropped. Each source holds one
    // value per name.
    Map<String, Optional<String>> contactValues =
        indexByName(featureValues, ValueSource.CONTACT);
    Map<String, Optional<String>> companyValues =
        indexByName(featureValues, ValueSource.COMPANY);

    return new PropertyValueIndex(contactValues, companyValues);
  }

  private static Map<String, Optional<String>> indexByName(
      List<PropertyFeatureValue> featureValues,
      ValueSource valueSource
  ) {
    return featureValues
        .stream()
        .filter(v -> v.getSource() == valueSource)
        .collect(CollectionUtils2.toImmutableMap(
            PropertyFeatureValue::getName,
            v -> {
              // An empty list maps to absent.
              if (v.getValue().isEmpty()) {
                return Optional.absent();
              }
              // A single element is kept as-is. For example, "a b" stays "a b" rather than
              // becoming the categorical "AB".
              if (v.getValue().size() == 1) {
                return Optional.of(v.getValue().get(0));
              }
              // Several elements map to the joined categorical form, e.g. ["a b", "c"] becomes
              // "AB:C".
              return v.getCategoricalValue();
            }
        ));
  }
}
