/*
 * Pairs a feature description with one numeric value, both fixed at construction. No equals or
 * hashCode is defined, so instances compare by identity.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.io.Serializable;

public class FeatureValue implements Serializable {

  private final FeatureInfo featureInfo;
  private final double numericValue;

  /**
   * featureInfo is stored as given and may be null.
   */
  public FeatureValue(FeatureInfo featureInfo, double numericValue) {
    this.featureInfo = featureInfo;
    this.numericValue = numericValue;
  }

  public FeatureInfo getFeatureInfo() {
    return featureInfo;
  }

  public double getNumericValue() {
    return numericValue;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("featureInfo", featureInfo)
        .add("numericValue", numericValue)
        .toString();
  }
}
