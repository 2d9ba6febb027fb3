/*
 * Names the lifecycle-stage rule a model scores with; ContactFeatureExtractor.create uses
 * V2_CONVERSION when no rule is set, and isLegacy just forwards the rule's isLabelDerived.
 */
package com.hubspot.content;

public enum ScoreModelVersion {
  V1_CLOSEDATE(new ClosedDateRule()),
  V2_CONVERSION(new ClosedConversionRule()),
  V3_CLOSEDATE_AT(new ClosedDateLeadRule()),
  V4_CONVERSION_AT(new ClosedConversionLeadRule());

  private final LifecycleStageRule model;

  ScoreModelVersion(LifecycleStageRule model) {
    this.model = model;
  }

  public LifecycleStageRule getModel() {
    return model;
  }

  @ApiEnumName
  public String getName() {
    return name();
  }

  public boolean isLegacy() { return model.isLabelDerived(); }
}
