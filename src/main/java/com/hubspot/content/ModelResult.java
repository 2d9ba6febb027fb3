/*
 * Describes the outcome of a model build. It holds identity and status, an optional failure
 * reason, the resulting scoring rule, counts, timing, validity, per-feature contributions, score
 * bins and metrics. A mutable builder implements the same interface and returns itself from each
 * setter, so a result can be filled in step by step.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;

import java.util.List;

/**
 * With NON_NULL, any property left unset is left out of the JSON. Every field here has an object
 * type, so an unset count or flag is omitted rather than written as 0 or false.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ModelResult extends BuilderSource<ModelResult.ModelResultBuilder> {
    Integer getModelId();

    ModelStatus getStatus();

    /**
     * The builder field has no initial value, so this returns null, not Optional.absent(), until
     * setFailureReason is called.
     */
    Optional<ModelFailureReason> getFailureReason();

    ContactProtos.ScoringRuleset.ScoringRule getScoringRule();

    Integer getPositiveCount();

    Long getStartTime();

    Long getEndTime();

    Integer getFeatureCount();

    Integer getIterations();

    /**
     * Returns a boxed Boolean that is null until it is set; using it directly in a condition then
     * throws NullPointerException on unboxing.
     */
    Boolean isValid();

    List<WeightedFeatureInfo> getContributions();

    List<WeightedFeatureSet> getScoreBins();

    PlsBucketThresholds getMetrics();

    /**
     * Each setter stores the given reference as it is. The contribution and score-bin lists are
     * not copied, so changes the caller makes later show through.
     */
    static class ModelResultBuilder extends ImmutableBuilderBase<ModelResult, ModelResultBuilder> implements ModelResult {
        private Integer modelId;
        private ModelStatus status;
        /**
         * For a terminal status, ModelFailureReason.fromStatus gives the matching reason; it
         * throws for the statuses it does not map, including every non-terminal one.
         */
        private Optional<ModelFailureReason> failureReason;
        private ContactProtos.ScoringRuleset.ScoringRule scoringRule;
        private Integer positiveCount;
        /**
         * startTime and endTime are set separately; nothing here checks that both are present or
         * that endTime is not before startTime.
         */
        private Long startTime;
        private Long endTime;
        private Integer featureCount;
        private Integer iterations;
        private Boolean valid;
        private List<WeightedFeatureInfo> contributions;
        private List<WeightedFeatureSet> scoreBins;
        private PlsBucketThresholds metrics;

        public Integer getModelId() {
            return modelId;
        }

        public ModelResultBuilder setModelId(Integer modelId) {
            this.modelId = modelId;
            return this;
        }

        public ModelStatus getStatus() {
            return status;
        }

        public ModelResultBuilder setStatus(ModelStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public Optional<ModelFailureReason> getFailureReason() {
            return failureReason;
        }

        public ModelResultBuilder setFailureReason(Optional<ModelFailureReason> failureReason) {
            this.failureReason = failureReason;
            return this;
        }

        public ContactProtos.ScoringRuleset.ScoringRule getScoringRule() {
            return scoringRule;
        }

        public ModelResultBuilder setScoringRule(ContactProtos.ScoringRuleset.ScoringRule scoringRule) {
            this.scoringRule = scoringRule;
            return this;
        }

        public Integer getPositiveCount() {
            return positiveCount;
        }

        public ModelResultBuilder setPositiveCount(Integer positiveCount) {
            this.positiveCount = positiveCount;
            return this;
        }

        public Long getStartTime() {
            return startTime;
        }

        public ModelResultBuilder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Long getEndTime() {
            return endTime;
        }

        public ModelResultBuilder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Integer getFeatureCount() {
            return featureCount;
        }

        public ModelResultBuilder setFeatureCount(Integer featureCount) {
            this.featureCount = featureCount;
            return this;
        }

        public Integer getIterations() {
            return iterations;
        }

        public ModelResultBuilder setIterations(Integer iterations) {
            this.iterations = iterations;
            return this;
        }

        public Boolean isValid() {
            return valid;
        }

        public ModelResultBuilder setValid(Boolean valid) {
            this.valid = valid;
            return this;
        }

        public List<WeightedFeatureInfo> getContributions() {
            return contributions;
        }

        public ModelResultBuilder setContributions(List<WeightedFeatureInfo> contributions) {
            this.contributions = contributions;
            return this;
        }

        public List<WeightedFeatureSet> getScoreBins() {
            return scoreBins;
        }

        public ModelResultBuilder setScoreBins(List<WeightedFeatureSet> scoreBins) {
            this.scoreBins = scoreBins;
            return this;
        }

        public PlsBucketThresholds getMetrics() {
            return metrics;
        }

        public ModelResultBuilder setMetrics(PlsBucketThresholds metrics) {
            this.metrics = metrics;
            return this;
        }
    }
}
