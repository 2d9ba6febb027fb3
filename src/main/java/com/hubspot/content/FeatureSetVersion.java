/*
 * Names each feature specification so a model can select one; ContactFeatureExtractor.create falls
 * back to V1 when the model names none. Each constant holds one shared instance.
 */
package com.hubspot.content;

public enum FeatureSetVersion {
  V1(new FeatureSetV1()),
  V2(new FeatureSetV2()),
  V3(new FeatureSetV3()),

  DEFAULT_V1(new DefaultFeatureSetV1()),
  DEFAULT_V2(new DefaultFeatureSetV2()),
  DEFAULT_V3(new DefaultFeatureSetV3());

  private final FeatureSpec featureSet;

  FeatureSetVersion(FeatureSpec featureSet) {
    this.featureSet = featureSet;
  }

  public FeatureSpec getFeatureSet() {
    return featureSet;
  }

  @ApiEnumName
  public String getName() {
    return name();
  }
}
