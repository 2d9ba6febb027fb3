/*
 * Bundles model parameters, accuracy, learning curve, feature statistics, a parameter histogram,
 * feature and sample counts, a report type, state info and issues into one value. It is a
 * read-only interface whose only implementation here is a mutable builder. The builder implements
 * the same interface, so a filled builder can be passed wherever a report is expected, and each
 * setter returns the builder for chaining. Null properties are left out of JSON output, but the
 * two int counts cannot be null and so are always written.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public interface ModelReport extends Buildable<ModelReport.ModelReportBuilder> {
  List<FeatureInfoWeight> getModelParameters();

  AccuracyReport getAccuracy();

  ModelTrainingStats getLearningCurve();

  LinearModelParameters getFeatureStats();

  List<ScoringPair> getParameterHistogram();

  int getFeatureCount();

  int getSampleCount();

  ModelReportProperty getReportType();

  ScoreVectors getStateInfo();

  PlsBucketThresholds getIssues();

  /**
   * Each constant pairs a contact property name with one of its option values; the single constant
   * uses lifecyclestage with the customer stage option.
   */
  enum ModelReportProperty {
    LIFECYCLE_CUSTOMER(ContactProperty.lifecyclestage.name(), PropertyOptions2.CUSTOMER_STAGE
      .getValue());

    private final String property;
    private final String value;

    ModelReportProperty(String property, String value) {
      this.property = property;
      this.value = value;
    }

    public String getProperty() {
      return property;
    }

    public String getValue() {
      return value;
    }

    /**
     * Returns name(), so renaming a constant also changes this value.
     */
    @ApiEnumName
    public String getTypeName() {
      return this.name();
    }
  }

  /**
   * Because it is Serializable, Java serialization succeeds only if every non-null object it
   * holds, including the list elements, is serializable as well.
   */
  class ModelReportBuilder extends AbstractBuilder<ModelReport, ModelReportBuilder> implements ModelReport, Serializable {
    private List<FeatureInfoWeight> modelParameters;
    private AccuracyReport accuracy;
    private ModelTrainingStats learningCurve;
    private LinearModelParameters featureStats;
    private List<ScoringPair> parameterHistogram;
    /**
     * The primitive counts stay 0 when never set, and NON_NULL does not drop them.
     */
    private int featureCount;
    private int sampleCount;
    private ModelReportProperty reportType;
    private ScoreVectors stateInfo;
    private PlsBucketThresholds issues;

    @Override
    public List<FeatureInfoWeight> getModelParameters() {
      return modelParameters;
    }

    /**
     * Stores the list as passed, without copying, so later changes to the caller's list show
     * through the getter.
     */
    public ModelReportBuilder setModelParameters(List<FeatureInfoWeight> modelParameters) {
      this.modelParameters = modelParameters;
      return this;
    }

    @Override
    @BeanProperty2("accuracy")
    public AccuracyReport getAccuracy() {
      return accuracy;
    }

    @BeanProperty2(value = "accuracy")
    public ModelReportBuilder setAccuracy(AccuracyReport accuracy) {
      this.accuracy = accuracy;
      return this;
    }

    @Override
    public LinearModelParameters getFeatureStats() {
      return featureStats;
    }

    public ModelReportBuilder setFeatureStats(LinearModelParameters featureStats) {
      this.featureStats = featureStats;
      return this;
    }

    @Override
    @BeanProperty2("learningCurve")
    public ModelTrainingStats getLearningCurve() {
      return learningCurve;
    }

    @BeanProperty2("learningCurve")
    public ModelReportBuilder setLearningCurve(ModelTrainingStats learningCurve) {
      this.learningCurve = learningCurve;
      return this;
    }

    /**
     * The getter and setter both carry the name modelParametersHistogram, which differs from the
     * field name; keep the two annotations the same.
     */
    @Override
    @BeanProperty2("modelParametersHistogram")
    public List<ScoringPair> getParameterHistogram() {
      return this.parameterHistogram;
    }

    @BeanProperty2(value = "modelParametersHistogram")
    public ModelReportBuilder setParameterHistogram(List<ScoringPair> parameterHistogram) {
      this.parameterHistogram = parameterHistogram;
      return this;
    }

    @Override
    public int getFeatureCount() {
      return featureCount;
    }

    public ModelReportBuilder setFeatureCount(int featureCount) {
      this.featureCount = featureCount;
      return this;
    }

    @Override
    public int getSampleCount() {
      return sampleCount;
    }

    public ModelReportBuilder setSampleCount(int sampleCount) {
      this.sampleCount = sampleCount;
      return this;
    }

    @Override
    public ModelReportProperty getReportType() {
      return reportType;
    }

    public ModelReportBuilder setReportType(ModelReportProperty reportType) {
      this.reportType = reportType;
      return this;
    }

    @Override
    public ScoreVectors getStateInfo() {
      return stateInfo;
    }

    public ModelReportBuilder setStateInfo(ScoreVectors stateInfo) {
      this.stateInfo = stateInfo;
      return this;
    }

    @Override
    public PlsBucketThresholds getIssues() {
      return issues;
    }

    public ModelReportBuilder setIssues(PlsBucketThresholds issues) {
      this.issues = issues;
      return this;
    }
  }
}
