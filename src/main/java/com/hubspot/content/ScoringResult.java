/*
 * Carries the result of one scoring request: an outcome, the positive and negative feature
 * contributions, the elapsed time and the related model result. Its setters return the object for
 * chaining.
 */
package com.hubspot.content;

import java.util.List;

public class ScoringResult {

    public enum ScoringOutcome {
        NO_MODEL_FOUND,
        NO_CONTACT_FOUND,
        CONTACT_NOT_SCORED,
        OK,
    }

    /**
     * Both lists start null and are stored as given. FeatureImportance compares by importance,
     * then weight, then value, so Collections.sort on either list orders it by ascending
     * importance.
     */
    private List<FeatureImportance> positiveContributions;
    private List<FeatureImportance> negativeContributions;
    /**
     * Starts at 0, so a result whose time was never set reads as 0 milliseconds.
     */
    private long elapsedMillis;
    private ModelResult modelResult;
    /**
     * Stays null until setOutcome is called; nothing here derives it from the other fields.
     */
    private ScoringOutcome outcome;

    public ScoringResult() {}

    public List<FeatureImportance> getPositiveContributions() {
        return positiveContributions;
    }

    public List<FeatureImportance> getNegativeContributions() {
        return negativeContributions;
    }

    public ScoringResult setPositiveContributions(List<FeatureImportance> positiveContributions) {
        this.positiveContributions = positiveContributions;
        return this;
    }

    public ScoringResult setNegativeContributions(List<FeatureImportance> negativeContributions) {
        this.negativeContributions = negativeContributions;
        return this;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public ScoringResult setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
        return this;
    }

    public ModelResult getModelResult() {
        return modelResult;
    }

    public ScoringResult setModelResult(ModelResult modelResult) {
        this.modelResult = modelResult;
        return this;
    }

    public ScoringOutcome getOutcome() {
        return outcome;
    }

    public ScoringResult setOutcome(ScoringOutcome outcome) {
        this.outcome = outcome;
        return this;
    }
}
