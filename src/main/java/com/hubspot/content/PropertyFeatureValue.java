/*
 * Holds one feature's name, its raw list of values, a categorical flag and the source that
 * supplied it. The constructor computes a normalized categoricalValue once. getFieldKey, equals
 * and hashCode all rely on that value, so two instances with differently spelled raw values can be
 * equal.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class PropertyFeatureValue implements Serializable {
  private static final String DEFAULT_VALUE = "MISSING";

  public enum ValueSource {
    CONTACT,
    COMPANY,
    FORM,
  }

  private final String name;
  private final List<String> value;
  private final Optional<String> categoricalValue;
  private final boolean categorical;
  private final ValueSource source;

  public PropertyFeatureValue(
      String name,
      List<String> value,
      boolean categorical,
      ValueSource source
  ) {
    this.name = name;
    this.value = value;
    this.categorical = categorical;
    this.source = source;
    // The value is absent only when the list is empty. A list made only of blank strings gives a
    // present empty string, because listToString drops the blanks after normalizing them.
    this.categoricalValue = !value.isEmpty()
        ? Optional.of(listToString(value))
        : Optional.absent();
  }

  // Upper-cases the values, strips whitespace and joins the non-empty ones with colons
  @VisibleForTesting
  static String listToString(List<String> values) {
    // For example, ["new york", "ny"] becomes "NEWYORK:NY".
    return values.stream()
        .map(s -> s.toUpperCase().replaceAll("\\s", ""))
        .filter(s -> !s.isEmpty())
        .collect(Collectors.joining(":"));
  }

  public String getName() {
    return name;
  }

  public List<String> getValue() {
    return value;
  }

  public Optional<String> getCategoricalValue() {
    return categoricalValue;
  }

  public String getCategoricalValueOrMissing() {
    // An empty value list therefore reads as "MISSING" here and in getFieldKey.
    return categoricalValue.or("MISSING");
  }

  public boolean isCategorical() {
    return categorical;
  }

  public ValueSource getSource() {
    return source;
  }

  public String getFieldKey() {
    // A categorical value with name "industry" and values ["Tech"] yields "industry=TECH", and one
    // with no values yields "industry=MISSING". Non-categorical values use the bare name.
    if (categorical) {
      return name + "=" + getCategoricalValueOrMissing();
    }
    return name;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof PropertyFeatureValue) {
      PropertyFeatureValue other = (PropertyFeatureValue) obj;
      // Compares the normalized categoricalValue instead of the raw list, so ["a b"] and ["AB"]
      // compare equal. hashCode hashes the same four fields.
      return Objects.equal(name, other.name)
          && Objects.equal(categoricalValue, other.categoricalValue)
          && Objects.equal(source, other.source)
          && Objects.equal(categorical, other.categorical);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(name, categoricalValue, categorical, source);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("name", name)
        .add("value", value)
        .add("categoricalValue", categoricalValue)
        .add("categorical", categorical)
        .add("propertyFeatureSource", source)
        .toString();
  }
}
