/*
 * Serializable pair of a feature name and its numeric weight, built from JSON through the
 * annotated constructor. Both fields are final and there are no setters. No equals or hashCode is
 * defined, so two instances with the same name and weight are still distinct as map keys or set
 * members.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.io.Serializable;

public class FeatureInfoWeight implements Serializable {
  private final String featureInfoName;
  private final double weight;

  @JsonCreator
  public FeatureInfoWeight(@JsonProperty("featureInfoName") String featureInfoName, @JsonProperty("weight") double weight) {
    this.featureInfoName = featureInfoName;
    this.weight = weight;
  }

  public String getFeatureInfoName() {
    return featureInfoName;
  }

  public double getWeight() {
    return weight;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("featureInfoName", featureInfoName)
        .add("weight", weight)
        .toString();
  }
}
