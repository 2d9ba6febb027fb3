/*
 * Holds evaluation results for a binary classifier: the four confusion-matrix counts, rates
 * derived from them, optional ROC and precision-recall areas, curve points and a weight. The
 * builder is also the implementation. Accuracy, precision, recall and total have no setters and
 * are filled only by computeDerivedMetrics, which build and buildCopy both run first. The static
 * average folds the results of several folds into one object through that same path.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelMetrics extends BuilderSource<ModelMetrics.ModelMetricsBuilder> {

  double getAccuracy();

  double getRecall();

  double getPrecision();

  long getTruePositives();

  long getFalsePositives();

  long getFalseNegatives();

  long getTrueNegatives();

  long getTotal();

  Double getRocAuc();

  Double getPrAuc();

  List<Double> getPrecisionCurve();

  List<Double> getRecallCurve();

  List<Double> getRocTprCurve();

  List<Double> getRocFprCurve();

  List<Double> getThresholds();

  double getWeight();

  /**
   * Calculate the mean of all of the metrics returned by all folds.
   * @param allFoldMetricsIter
   */
  static ModelMetrics average(
      Collection<ModelMetrics> allFoldMetricsIter) {
    // An empty collection would make every mean a division by zero, so it is rejected with
    // IllegalArgumentException.
    Preconditions.checkArgument(allFoldMetricsIter.size() > 0, "cannot average 0 metrics");
    final int numFolds = allFoldMetricsIter.size();

    double rocAucSum = 0d;
    double prAucSum = 0d;
    // The areas are nullable, so each one keeps its own count and is averaged only over the folds
    // that have it, while the counts below divide by every fold.
    int rocAucCount = 0;
    int prAucCount = 0;
    long fpSum = 0l;
    long fnSum = 0l;
    long tpSum = 0l;
    long tnSum = 0l;

    for (ModelMetrics metrics : allFoldMetricsIter) {
      // Example: ROC areas of 0.8, null and 0.6 give 1.4 / 2 = 0.7, not 1.4 / 3.
      if (metrics.getRocAuc() != null) {
        rocAucSum += metrics.getRocAuc();
        rocAucCount ++;
      }
      if (metrics.getPrAuc() != null) {
        prAucSum += metrics.getPrAuc();
        prAucCount ++;
      }
      fpSum += metrics.getFalsePositives();
      fnSum += metrics.getFalseNegatives();
      tpSum += metrics.getTruePositives();
      tnSum += metrics.getTrueNegatives();
    }

    // If no fold has an area, the result's area stays null instead of 0.
    Double rocCurveAuc = rocAucCount > 0 ? rocAucSum / (double) rocAucCount : null;
    Double prCurveAuc = prAucCount > 0 ? prAucSum  / (double) prAucCount : null;
    // Long division truncates: false positives of 3 and 4 over two folds give 7 / 2 = 3, not 3.5.
    long fp = fpSum / (long) numFolds;
    long fn = fnSum / (long) numFolds;
    long tp = tpSum / (long) numFolds;
    long tn = tnSum / (long) numFolds;
    // Only the areas and counts are carried over; curves, thresholds and weight are left unset,
    // and computeDerivedMetrics fills the derived rates from the averaged counts.
    return new ModelMetrics.ModelMetricsBuilder()
        .setRocAuc(rocCurveAuc)
        .setPrAuc(prCurveAuc)
        .setFalsePositives(fp)
        .setFalseNegatives(fn)
        .setTrueNegatives(tn)
        .setTruePositives(tp)
        .computeDerivedMetrics();
  }

  /**
   * The derived fields are computed, not set, so they hold 0 until computeDerivedMetrics runs.
   */
  class ModelMetricsBuilder extends EqualityBuilderBase<ModelMetrics, ModelMetricsBuilder> implements ModelMetrics, Serializable {

    /**
     * Boxed so that a missing area can be told apart from 0.
     */
    private Double rocAuc;
    private Double prAuc;
    private double accuracy;
    private double recall;
    private double precision;
    private long truePositives;
    private long falsePositives;
    private long falseNegatives;
    private long trueNegatives;
    private long total;
    private List<Double> precisionCurve;
    private List<Double> recallCurve;
    private List<Double> rocTprCurve;
    private List<Double> rocFprCurve;
    private List<Double> thresholds;
    private double weight;

    public Double getRocAuc() {
      return rocAuc;
    }

    public ModelMetricsBuilder setRocAuc(Double rocAuc) {
      this.rocAuc = rocAuc;
      return this;
    }

    public Double getPrAuc() {
      return prAuc;
    }

    public ModelMetricsBuilder setPrAuc(Double prAuc) {
      this.prAuc = prAuc;
      return this;
    }

    public long getFalseNegatives() {
      return falseNegatives;
    }

    public ModelMetricsBuilder setFalseNegatives(long falseNegatives) {
      this.falseNegatives = falseNegatives;
      return this;
    }

    public long getFalsePositives() {
      return falsePositives;
    }

    public ModelMetricsBuilder setFalsePositives(long falsePositives) {
      this.falsePositives = falsePositives;
      return this;
    }

    public long getTrueNegatives() {
      return trueNegatives;
    }

    public ModelMetricsBuilder setTrueNegatives(long trueNegatives) {
      this.trueNegatives = trueNegatives;
      return this;
    }

    public long getTruePositives() {
      return truePositives;
    }

    public ModelMetricsBuilder setTruePositives(long truePositives) {
      this.truePositives = truePositives;
      return this;
    }

    public List<Double> getPrecisionCurve() {
      return precisionCurve;
    }

    public ModelMetricsBuilder setPrecisionCurve(List<Double> precisionCurve) {
      this.precisionCurve = precisionCurve;
      return this;
    }

    public List<Double> getRecallCurve() {
      return recallCurve;
    }

    public ModelMetricsBuilder setRecallCurve(List<Double> recallCurve) {
      this.recallCurve = recallCurve;
      return this;
    }

    public List<Double> getRocTprCurve() {
      return rocTprCurve;
    }

    public ModelMetricsBuilder setRocTprCurve(List<Double> rocTprCurve) {
      this.rocTprCurve = rocTprCurve;
      return this;
    }

    public List<Double> getRocFprCurve() {
      return rocFprCurve;
    }

    public ModelMetricsBuilder setRocFprCurve(List<Double> rocFprCurve) {
      this.rocFprCurve = rocFprCurve;
      return this;
    }

    public List<Double> getThresholds() {
      return thresholds;
    }

    public ModelMetricsBuilder setThresholds(List<Double> thresholds) {
      this.thresholds = thresholds;
      return this;
    }

    @Override
    public long getTotal() {
      return total;
    }

    @Override
    public double getAccuracy() {
      return accuracy;
    }

    @Override
    public double getRecall() {
      return recall;
    }

    @Override
    public double getPrecision() {
      return precision;
    }

    @Override
    public double getWeight() {
      return weight;
    }

    public ModelMetricsBuilder setWeight(double weight) {
      this.weight = weight;
      return this;
    }

    /**
     * Derives total, precision, recall and accuracy from the four counts, then copies the builder.
     * Example: tp 8, fp 2, fn 2, tn 88 give total 100, precision 8 / 10 = 0.8, recall 8 / 10 = 0.8
     * and accuracy 96 / 100 = 0.96.
     */
    public ModelMetrics computeDerivedMetrics() {
      total = falsePositives + falseNegatives + truePositives + trueNegatives;

      long sumPredictedPositiveExamples = truePositives + falsePositives;
      // A zero denominator gives 0 rather than NaN: with no predicted positives, precision is 0.
      precision = sumPredictedPositiveExamples > 0 ? (double) truePositives / sumPredictedPositiveExamples : 0;

      long sumActualPositiveExamples = truePositives + falseNegatives;
      recall = sumActualPositiveExamples > 0 ? (double) truePositives / sumActualPositiveExamples : 0;

      accuracy = total > 0 ? (double) (truePositives + trueNegatives) / total : 0;

      // Calls the base class's buildCopy directly, because this class's own buildCopy calls back
      // into this method.
      return super.buildCopy();
    }

    /**
     * Both build and buildCopy recompute the derived rates first, so a copy never carries stale
     * values after the counts change.
     */
    @Override
    public ModelMetrics buildCopy() {
      return computeDerivedMetrics();
    }

    @Override
    public ModelMetrics build() {
      return computeDerivedMetrics();
    }
  }

}
