/*
 * Turns ContactFeature definitions and PropertyFeatureValues into FeatureInfo filters.
 * toWeightedFilters asks a provider for a feature's numeric cut points and walks neighbouring
 * pairs. It emits an equals or between filter for each pair and a greater-than filter for the last
 * point. Each filter is paired with an indicator that ContactFeature computes from the given
 * feature value. toFilters runs the same path with a value of -1 and keeps only the filters.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Factory that generates several filters for each Numeric feature value.
 */
public class PropertyFilterFactory implements Serializable {
  // Default feature value used by toFilters
  private static final double UNSET_VALUE = -1;
  /**
   * Prints at most two decimals and no trailing zeros. For example, 3.14159 prints as "3.14" and
   * 2.0 prints as "2".
   */
  private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("#.##");

  private static String formatNumber(Object value) {
    // DecimalFormat keeps internal state between calls, so the shared static instance is locked
    // while it formats.
    synchronized (NUMBER_FORMAT) {
      return NUMBER_FORMAT.format(value);
    }
  }

  /**
   * Creates a filter for a contact feature with specific values
   */
  public static FeatureInfo bucketFilter(ContactFeature feature, List<String> values) {
    // The values list is passed through unchanged. toWeightedFilters passes an empty list when
    // there are no cut points.
    return new FeatureInfo.FeatureInfoBuilder()
        .setName(feature.name())
        .setDisplayName(feature.name())
        .setDescription(feature.getFallbackName())
        .setBucket(feature.getInput())
        .setOptionalBucket(feature.getSecondaryInput())
        .setValueType(feature.getTransform())
        .setValue(values)
        .setCategory(feature.getCategory())
        .build();
  }

  /**
   * Creates a categorical flagged filter for a generic PropertyFeatureValue
   */
  public static FeatureInfo fromFeatureValue(PropertyFeatureValue featureValue) {
    // A non-categorical value makes this throw IllegalArgumentException before any lookup happens.
    Preconditions.checkArgument(
        featureValue.isCategorical(),
        "must be called with categorical propertyFeatue");
    String key = featureValue.getFieldKey();
    String memberOfStaticListName = featureValue.getName();
    // The value's name must be a PropertyFeature key. fromKey returns null for any other name, and
    // the builder chain below calls methods on the result.
    PropertyFeature propertyFeature = PropertyFeature.fromKey(memberOfStaticListName);
    return new FeatureInfo.FeatureInfoBuilder()
        .setName(key)
        .setDisplayName(propertyFeature.getKey())
        .setDescription(propertyFeature.getName())
        .setBucket(propertyFeature.getMatchType())
        .setOptionalBucket(Optional.absent())
        .setValueType(FeatureOperator.IS)
        .setValue(featureValue.getValue())
        .setCategory(propertyFeature.getCategory())
        .build();
  }

  private static FeatureInfo betweenFilter(ContactFeature feature, Double v1, Double v2) {
    // The name comes from the ContactFeature's range format. The value list holds both bounds,
    // formatted to two decimals.
    return new FeatureInfo.FeatureInfoBuilder()
        .setName(feature.formatInRange(v1, v2))
        .setDisplayName(feature.name())
        .setDescription(feature.getFallbackName())
        .setBucket(feature.getInput())
        .setOptionalBucket(feature.getSecondaryInput())
        .setValueType(FeatureOperator.BETWEEN)
        .setValue(Lists.newArrayList(formatNumber(v1),
            formatNumber(v2)))
        .setCategory(feature.getCategory())
        .build();
  }

  private static FeatureInfo greaterThanFilter(ContactFeature feature, Double value) {
    // Used only for the last cut point, so this filter covers everything from the highest bound
    // up.
    return new FeatureInfo.FeatureInfoBuilder()
        .setName(feature.formatAtLeast(value))
        .setDisplayName(feature.name())
        .setDescription(feature.getFallbackName())
        .setBucket(feature.getInput())
        .setOptionalBucket(feature.getSecondaryInput())
        .setValueType(FeatureOperator.GREATER_THAN)
        .setValue(Lists.newArrayList(formatNumber(value)))
        .setCategory(feature.getCategory())
        .build();
  }

  private static FeatureInfo equalsFilter(ContactFeature feature, Double value) {
    // Used only for count features whose neighbouring cut points differ by exactly one, where a
    // range would hold a single value.
    return new FeatureInfo.FeatureInfoBuilder()
        .setName(feature.formatEquals(value))
        .setDisplayName(feature.name())
        .setDescription(feature.getFallbackName())
        .setBucket(feature.getInput())
        .setOptionalBucket(feature.getSecondaryInput())
        .setValueType(FeatureOperator.EQUALS)
        .setValue(Lists.newArrayList(formatNumber(value)))
        .setCategory(feature.getCategory())
        .build();
  }

  /**
   * Generates FeatureInfos for the numeric values of a feature
   *
   * @param valuesProvider      source of numeric values
   * @param feature             a numeric feature in ContactFeature
   */
  public static List<FeatureInfo> toFilters(
      Function<ContactFeature, List<Double>> valuesProvider,
      ContactFeature feature) {
    // -1 is passed as the base value. The computed indicators are then dropped, so only the filter
    // definitions remain.
    return toWeightedFilters(valuesProvider, feature, UNSET_VALUE)
        .stream()
        .map(FeatureValue::getFeatureInfo)
        .collect(Collectors.toList());
  }

  /**
   * Generates FeatureValues for the numeric values of a feature, weighted from the given feature value
   *
   * @param valuesProvider      source of numeric values
   * @param feature             a numeric feature in ContactFeature
   * @param featureValue        base value the weights are derived from
   */
  public static List<FeatureValue> toWeightedFilters(
      Function<ContactFeature, List<Double>> valuesProvider,
      ContactFeature feature,
      double featureValue) {
    List<FeatureValue> filters = new ArrayList<>();

    List<Double> values = valuesProvider.apply(feature);

    // With no cut points, the only filter is a bucket filter with no values, weighted by the given
    // feature value.
    if (values.isEmpty()) {
      filters.add(new FeatureValue(bucketFilter(feature, Lists.newArrayList()), featureValue));
      return filters;
    }

    boolean useEquals = false;
    // Only features listed in ContactFeature.getCountNames can produce equals filters.
    if (ContactFeature.getCountNames().contains(feature.name())) {
      useEquals = true;
    }

    // Each pair of neighbours i and i+1 yields one filter. For a count feature with values [0, 1,
    // 2, 5], this produces equals 0, equals 1 and between 2 and 5, and then greater-than 5
    // follows, for four filters in all.
    for (int i = 0; i < values.size() - 1; i++) {
      // Unboxing a null entry in the provider's list throws NullPointerException here.
      double v1 = values.get(i);
      double v2 = values.get(i + 1);

      // Uses exact floating-point addition and comparison, so pairs such as 3.0 and 4.0 take the
      // equals branch.
      if (useEquals && (v1 + 1.0) == v2) {
        // Equals feature
        filters.add(new FeatureValue(
            equalsFilter(feature, v1),
            ContactFeature.equalsIndicator(featureValue, v1)));
      } else {
        // Between feature
        filters.add(new FeatureValue(
            betweenFilter(feature, v1, v2),
            ContactFeature.inRangeIndicator(featureValue, v1, v2)));
      }
    }

    // The list is known to be non-empty here. A single cut point skips the loop and yields only
    // this greater-than filter.
    double value = values.get(values.size() - 1);
    filters.add(new FeatureValue(
        greaterThanFilter(feature, value),
        ContactFeature.atLeastIndicator(featureValue, value)));

    return filters;
  }
}
