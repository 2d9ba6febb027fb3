/*
 * Jackson builds a facet through the annotated constructor from the "code" and "valueList" keys
 * and skips any other keys, while of() builds the same from a plain java.util.List. Both fields
 * are final references, and equality and hashing use them together null-safely.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * One search facet: a facet code and the values selected for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Facet {
  private final String code;
  private final ValueList2<String> valueList;

  @JsonCreator
  public Facet(@JsonProperty("code") String code, @JsonProperty("valueList") ValueList2<String> valueList) {
    this.code = code;
    this.valueList = valueList;
  }

  /**
   * Wraps the values in a new ValueList2 via setValues; for example, of("color", List.of("red"))
   * gives code "color" with one value.
   */
  public static Facet of(String code, List<String> values) {
    ValueList2<String> valueList = new ValueList2<>();
    valueList.setValues(values);
    return new Facet(code, valueList);
  }

  @JsonProperty("code")
  public String getCode() {
    return code;
  }

  @JsonProperty("valueList")
  public ValueList2<String> getValueList() {
    return valueList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Facet)) {
      return false;
    }
    Facet that = (Facet) o;
    // How the value lists compare is left to ValueList2.equals.
    return Objects.equals(code, that.code) && Objects.equals(valueList, that.valueList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, valueList);
  }
}
