/*
 * Decides whether a trained model may be used by checking its held-out metrics and score spread
 * against three configured thresholds. validate returns a failure status, or absent when every
 * check passes. Accuracy is checked first and takes priority over the two score checks.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

public class ModelValidator {

  /**
   * Read through get() at every check, not once at construction.
   */
  private final Value2<Double> accuracyThreshold;
  private final Value2<Double> scoreStdThreshold;
  private final Value2<Integer> bucketRangeThreshold;

  @Inject
  public ModelValidator(@Named("contacts.spark.scoring.batch.train.minimum.model.accuracy") Value2<Double> accuracyThreshold,
                        @Named("contacts.spark.scoring.batch.train.validate.scores.min.std") Value2<Double> scoreStdThreshold,
                        @Named("contacts.spark.scoring.batch.train.validate.scores.min.bucket.range") Value2<Integer> bucketRangeThreshold) {
    this.accuracyThreshold = accuracyThreshold;
    this.scoreStdThreshold = scoreStdThreshold;
    this.bucketRangeThreshold = bucketRangeThreshold;
  }

  public Optional<ModelStatus> validate(
      ModelWrapper model) {
    // Order matters: a model that fails both accuracy and score checks is reported as poor
    // accuracy.
    if (!hasAcceptableAccuracy(model)) {
      return Optional.of(ModelStatus.MODEL_INVALID_POOR_ACCURACY);
    } else if (!hasAcceptableScoreStd(model) || !hasSufficientBucketRange(model)) {
      return Optional.of(ModelStatus.MODEL_INVALID_POOR_SCORES);
    } else {
      return Optional.absent();
    }
  }

  private boolean hasAcceptableAccuracy(ModelWrapper model) {
    ModelMetrics metrics = model.getReport().getAccuracy().getHeldOutAccuracy();
    // The same threshold applies to ROC area, precision-recall area and plain accuracy, and each
    // must reach it. The areas are Doubles that are unboxed here, so a held-out metrics object
    // with a null area throws NullPointerException.
    return metrics.getRocAuc() >= accuracyThreshold.get()
        && metrics.getPrAuc() >= accuracyThreshold.get()
        && metrics.getAccuracy() >= accuracyThreshold.get();
  }

  private boolean hasAcceptableScoreStd(ModelWrapper model) {
    // Standard deviation is the square root of the stored variance and must be strictly above the
    // threshold; equality fails.
    return Math.sqrt(model.getDefinition().getScoreStats().getVariance()) > scoreStdThreshold.get();
  }

  private boolean hasSufficientBucketRange(ModelWrapper model) {
    // Example: cutoff1 of 20 and cutoff3 of 45 give a range of 25, which passes a threshold of 20
    // and fails one of 30.
    return model.getReport().getIssues().getCutoff3() - model.getReport().getIssues().getCutoff1() >= bucketRangeThreshold.get();
  }
}
