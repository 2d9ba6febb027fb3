/*
 * Describes one feature: its name, display and description text, the value operator and values it
 * compares against, its category and its bucket type. The interface is read-only, and its nested
 * builder both collects the fields through chained setters and serves as the implementation.
 * Jackson omits null fields when writing it out.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface FeatureInfo extends BuilderSource<FeatureInfo.FeatureInfoBuilder> {

  String getName();

  String getDisplayName();

  String getDescription();

  /**
   * Bucket and optional bucket are stored separately, and nothing here keeps them in step.
   */
  FeatureType getBucket();

  Optional<FeatureType> getOptionalBucket();

  FeatureOperator getValueType();

  List<String> getValue();

  FeatureCategory getCategory();

  /**
   * The builder implements the interface, so it can be passed wherever a FeatureInfo is expected
   * without first being built into another object.
   */
  class FeatureInfoBuilder extends EqualityBuilderBase<FeatureInfo, FeatureInfo.FeatureInfoBuilder> implements FeatureInfo, Serializable {

    private String name;
    private String displayName;
    private String description;
    private FeatureOperator valueType;
    /**
     * Stored as given; the setter neither copies nor checks the list.
     */
    private List<String> value;
    private FeatureCategory category;
    private FeatureType bucket;

    /**
     * Starts as null, not Optional.absent(), so getOptionalBucket returns null until
     * setOptionalBucket is called.
     */
    private Optional<FeatureType> optionalBucket;

    @Override
    public String getName() {
      return name;
    }

    public FeatureInfoBuilder setName(String name) {
      this.name = name;
      return this;
    }

    @Override
    public String getDisplayName() {
      return this.displayName;
    }

    public FeatureInfoBuilder setDisplayName(String displayName) {
      this.displayName = displayName;
      return this;
    }

    @Override
    public String getDescription() {
      return this.description;
    }

    public FeatureInfoBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    @Override
    public FeatureType getBucket() {
      return this.bucket;
    }

    public FeatureInfoBuilder setBucket(FeatureType bucket) {
      this.bucket = bucket;
      return this;
    }

    @Override
    public Optional<FeatureType> getOptionalBucket() { return this.optionalBucket; }

    public FeatureInfoBuilder setOptionalBucket(Optional<FeatureType> bucket) {
      this.optionalBucket = bucket;
      return this;
    }

    @Override
    public FeatureOperator getValueType() {
      return valueType;
    }

    public FeatureInfoBuilder setValueType(FeatureOperator valueType) {
      this.valueType = valueType;
      return this;
    }

    @Override
    public List<String> getValue() {
      return value;
    }

    public FeatureInfoBuilder setValue(List<String> value) {
      this.value = value;
      return this;
    }

    @Override
    public FeatureCategory getCategory() {
      return this.category;
    }

    public FeatureInfoBuilder setCategory(FeatureCategory category) {
      this.category = category;
      return this;
    }
  }
}
