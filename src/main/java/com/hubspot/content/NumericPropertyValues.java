/*
 * Pairs a list of nullable doubles with the property features they belong to. Guava Optionals are
 * turned into plain nulls when the object is built, and back into Optionals when the values are
 * read.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

public class NumericPropertyValues implements Serializable {

  private List<Double> values;
  private List<PropertyFeatureValue> features;

  public NumericPropertyValues() {
  }

  public NumericPropertyValues(List<Optional<Double>> values, List<PropertyFeatureValue> features) {
    // Each absent Optional becomes a null entry, so the stored list keeps the input's length and
    // order.
    this.values = unwrapOptionals(values);
    this.features = features;
  }


  public List<Optional<Double>> getOptionalValues() {
    // Builds a new list on each call, turning null entries back into absent. Nulls passed through
    // setValues also read back as absent.
    return wrapOptionals(values);
  }

  public NumericPropertyValues setValues(List<Double> values) {
    this.values = values;
    return this;
  }

  public List<PropertyFeatureValue> getFeatures() {
    return features;
  }

  public NumericPropertyValues setFeatures(List<PropertyFeatureValue> features) {
    this.features = features;
    return this;
  }

  private List<Double> unwrapOptionals(List<Optional<Double>> optionals) {
    return optionals.stream().map(x -> x.orNull()).collect(Collectors.toList());
  }

  private List<Optional<Double>> wrapOptionals(List<Double> doubles) {
    return doubles.stream().map(d -> Optional.fromNullable(d)).collect(Collectors.toList());
  }

}
