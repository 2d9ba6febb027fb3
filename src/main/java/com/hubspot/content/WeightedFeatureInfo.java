/*
 * Pairs a feature description with a weight, both fixed at construction. Jackson builds it from
 * properties named featureInfo and weight, and equality and hashing use the same two fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import java.io.Serializable;

public class WeightedFeatureInfo implements Serializable {

  private final FeatureInfo featureInfo;
  private final double weight;

  @JsonCreator
  public WeightedFeatureInfo(@JsonProperty("featureInfo") FeatureInfo featureInfo, @JsonProperty("weight") double weight) {
    this.featureInfo = featureInfo;
    this.weight = weight;
  }

  public FeatureInfo getFeatureInfo() {
    return featureInfo;
  }

  public double getWeight() {
    return weight;
  }

  /**
   * Uses the same fields as equals, so equal instances hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hashCode(featureInfo, weight);
  }

  @Override
  public boolean equals(Object thatObject) {
    if (this == thatObject)  {
      return true;
    }
    if (!(thatObject instanceof WeightedFeatureInfo)) {
      return false;
    }

    WeightedFeatureInfo thatWeightedFeatureInfo = (WeightedFeatureInfo) thatObject;
    // The weights are boxed and compared with Double.equals, so NaN equals NaN and 0.0 differs
    // from -0.0. A null featureInfo equals only another null one.
    return Objects.equal(this.featureInfo, thatWeightedFeatureInfo.featureInfo)
        && Objects.equal(this.weight, thatWeightedFeatureInfo.weight);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("featureInfo", featureInfo)
        .add("weight", weight)
        .toString();
  }
}
