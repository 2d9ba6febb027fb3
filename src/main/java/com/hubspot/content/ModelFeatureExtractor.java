package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrap a FeatureSpec to orchestrate extraction of features.
 *
 * Provide a List of Features independent of the ContactProperty values they correspond to.
 */
public class ModelFeatureExtractor implements Serializable {

  private static final Logger LOG = LoggerFactory.getLogger(ModelFeatureExtractor.class);

  private final List<ContactFeature> features;
  private final FeatureSpec extractor;

  private ModelFeatureExtractor(FeatureSpec spec) {
    this.extractor = spec;
    // The copied order fixes the positions of values returned by extractFeatureList.
    this.features = new ArrayList<>(spec.getFeatureTypes());
  }

  public static ModelFeatureExtractor create(FeatureSpec spec) {
    return new ModelFeatureExtractor(spec);
  }

  /**
   * @return A list of the ContactFeatures in this FeatureSpec.
   */
  public List<ContactFeature> getFeatures() {
    return features;
  }

  /**
   * @param values A Map of ContactFeature to value pairs.
   * @return A list of weighted features.
   */
  public List<FeatureValue> expandFeatures(Map<ContactFeature, Double> values) {
    // One feature may expand to several FeatureValue entries. The output follows the map's
    // iteration order.
    return values.entrySet().stream()
        .flatMap(entry ->  headersFor(entry.getKey(), entry.getValue()).stream())
        .collect(Collectors.toList());
  }

  /**
   * Render a ContactFeature and its value into corresponding features
   * used as input to a model.
   */
  public List<FeatureValue> headersFor(ContactFeature key, Double value) {
    return PropertyFilterFactory.toWeightedFilters(extractor.vectorExtractor(),
        key, value);
  }

  /**
   * Evaluate features using base values and a PropertyFeature index.
   */
  public Map<ContactFeature, Optional<Double>> extractFeatureMap(List<PropertyFeatureValue> baseValues) {
    return extract(PropertyValueIndex.fromFeatures(baseValues));
  }

  /**
   * Evaluate features using base values and a PropertyFeature index.
   */
  public List<Optional<Double>> extractFeatureList(List<PropertyFeatureValue> baseValues) {
    Map<ContactFeature, Optional<Double>> featureMap = extract(PropertyValueIndex.fromFeatures(baseValues));
    // A feature missing from the map becomes absent, so positions stay aligned with getFeatures.
    List<Optional<Double>> valueList = features.stream()
        .map(feature -> featureMap.getOrDefault(feature, Optional.absent()))
        .collect(Collectors.toList());

    validateListSize(valueList);

    return valueList;
  }

  /**
   * Evaluate features using indexed values from a PropertyValueIndex. Validate the number of extracted features.
   */
  public Map<ContactFeature, Optional<Double>> extract(PropertyValueIndex valueIndex) {
    Map<ContactFeature, Optional<Double>> result = extractor.evaluateFeatures(valueIndex);

    validateFeatureCount(result);

    return result;
  }

  /**
   * Verify that the number of extracted features matches the FeatureSpec.
   */
  private void validateFeatureCount(Map<ContactFeature, Optional<Double>> result) {
    // Together these require equal sizes, and a mismatch throws IllegalArgumentException. Only
    // counts are compared, not which features are present.
    Preconditions.checkArgument(features.size() >= result.size(), "you have too many features!");
    Preconditions.checkArgument(features.size() <= result.size(), "you have too few features!");
  }

  /**
   * Verify that our list of features corresponds to our list of headers.
   */
  private void validateListSize(List<Optional<Double>> valueList) {
    Preconditions.checkArgument(features.size() == valueList.size(), "feature and header sizes do not match.");
  }

  public static ContactRecord2 getMetadata(List<PropertyFeatureValue> propertyFeatureValues) {
    try {
      return ContactMetadataExtractor.extractMetadata(PropertyValueIndex.fromFeatures(propertyFeatureValues));
    } catch (Exception e) {
      // Logs the whole input before rethrowing. Checked exceptions are wrapped in a
      // RuntimeException by propagate.
      LOG.info("had a problem extracting metadata from: {}", propertyFeatureValues);
      throw Throwables.propagate(e);
    }
  }
}
