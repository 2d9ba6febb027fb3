/*
 * A mutable holder for a feature definition with chained setters. Each setter returns this, so
 * calls can be strung together as PropertyFeature does. Category, name, key, operator and scope
 * start out null. Match type, optional match type and label mode have the defaults set below.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.Objects;

public class PropertyFeatureBuilder {
  private FeatureCategory category;
  private String name;
  private String key;
  /**
   * Features that never call setMatchType are treated as identity matches.
   */
  private FeatureType matchType = FeatureType.IDENTITY;
  /**
   * Starts as absent rather than null, so callers can test it without a null check.
   */
  private Optional<FeatureType> optionalMatchType = Optional.absent();
  private FeatureOperator operator;
  private FeatureBuckets scope;
  /**
   * labelMode is left out of equals and hashCode, so two builders that differ only in label mode
   * compare equal.
   */
  private ExampleLabel labelMode = ExampleLabel.UNLABELED;

  public FeatureCategory getCategory() {
    return category;
  }

  public PropertyFeatureBuilder setCategory(FeatureCategory category) {
    this.category = category;
    return this;
  }

  public String getName() {
    return name;
  }

  public PropertyFeatureBuilder setName(String name) {
    this.name = name;
    return this;
  }

  public String getKey() {
    return key;
  }

  public PropertyFeatureBuilder setKey(String key) {
    this.key = key;
    return this;
  }

  public FeatureType getMatchType() {
    return matchType;
  }

  public PropertyFeatureBuilder setMatchType(FeatureType matchType) {
    this.matchType = matchType;
    return this;
  }

  public Optional<FeatureType> getOptionalMatchType() {
    return optionalMatchType;
  }

  public PropertyFeatureBuilder setOptionalMatchType(Optional<FeatureType> optionalMatchType) {
    this.optionalMatchType = optionalMatchType;
    return this;
  }

  public FeatureOperator getOperator() {
    return operator;
  }

  public PropertyFeatureBuilder setOperator(FeatureOperator operator) {
    this.operator = operator;
    return this;
  }

  public FeatureBuckets getScope() {
    return scope;
  }

  public PropertyFeatureBuilder setScope(FeatureBuckets scope) {
    this.scope = scope;
    return this;
  }

  public ExampleLabel getLabelMode() {
    return labelMode;
  }

  public PropertyFeatureBuilder setLabelMode(ExampleLabel labelMode) {
    this.labelMode = labelMode;
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof PropertyFeatureBuilder) {
      PropertyFeatureBuilder other = (PropertyFeatureBuilder) obj;
      // Compares every field except labelMode, using null-safe Objects.equals, so unset fields
      // count as equal to each other.
      return Objects.equals(category, other.category) &&
             Objects.equals(name, other.name) &&
             Objects.equals(key, other.key) &&
             Objects.equals(matchType, other.matchType) &&
             Objects.equals(optionalMatchType, other.optionalMatchType) &&
             Objects.equals(operator, other.operator) &&
             Objects.equals(scope, other.scope);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, which keeps equal builders in the same hash
    // bucket.
    return Objects.hash(category, name, key, matchType, optionalMatchType, operator, scope);
  }
}
