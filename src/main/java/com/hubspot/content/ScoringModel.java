/*
 * Describes a trained scoring model for one portal. It covers the training window and sample, the
 * features with their statistics, the model type, the data source and settings, and the
 * positive-count bounds. It also holds timestamps, a uid, a version, a label, a description and
 * statistics on the scores produced. The read-only interface is paired with a builder that
 * implements it and returns itself from every setter.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;

/**
 * Stores information about a portal's logistic regression scoring model.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ScoringModel extends BuilderSource<ScoringModel.ScoringModelBuilder> {

    public enum ModelType {
        LOGISTICREGRESSION_CUSTOMER,
        LOGISTICREGRESSION_CUSTOMER_MULTI_PORTAL,
    }

    public int getPortalId();

    public int getSampleSize();

    public LocalDate getStartDate();

    public LocalDate getEndDate();

    public int getSplitCount();

    /**
     * rowCount is an Optional that starts absent, unlike sampleSize, which is a plain int that
     * starts at 0.
     */
    public Optional<Integer> getRowCount();

    public List<FeatureInfo> getFeatures();

    /**
     * getFeatureStats returns a list of FeatureStatistics, while getScoreStats returns a single
     * FeatureStats summary; the two are different types.
     */
    public List<FeatureStatistics> getFeatureStats();

    public ModelType getModelType();

    public FeatureSetVersion getDataSource();

    public ScoreModelVersion getSettings();

    public Optional<Integer> getMinPositiveCount();

    public Optional<Integer> getMaxPositiveCount();

    /**
     * createdTime and updatedTime are plain longs that start at 0; nothing here keeps updatedTime
     * at or after createdTime.
     */
    public long getCreatedTime();

    public long getUpdatedTime();

    public String getUid();

    public int getModelVersion();

    /**
     * label is a plain String here, while ModelOptions holds it as an Optional<String>. Copying
     * from one to the other therefore needs orNull() or Optional.fromNullable.
     */
    public String getLabel();

    public String getDescription();

    public FeatureStats getScoreStats();

    /**
     * Extends EqualityBuilderBase, not the ImmutableBuilderBase used by FeatureStats and
     * ModelResult. Because it is Serializable, every non-null field value must also be
     * serializable when it is written, or ObjectOutputStream throws NotSerializableException.
     */
    static class ScoringModelBuilder extends EqualityBuilderBase<ScoringModel, ScoringModelBuilder> implements ScoringModel, Serializable {
        /**
         * portalId is a plain int that starts at 0. In ModelOptions it is an Optional that is
         * checked when read, so a builder never given a portal simply reports 0.
         */
        private int portalId;
        private int sampleSize;
        private LocalDate startDate;
        private LocalDate endDate;
        private int splitCount;
        /**
         * The three Optional fields start absent, so their getters return null only if a setter
         * was passed null.
         */
        private Optional<Integer> rowCount = Optional.absent();
        /**
         * features and featureStats start as null.
         */
        private List<FeatureInfo> features;
        private List<FeatureStatistics> featureStats;
        private ModelType modelType;
        private FeatureSetVersion dataSource;
        private ScoreModelVersion settings;
        /**
         * The two bounds are set separately; nothing here checks that the minimum is not above the
         * maximum.
         */
        private Optional<Integer> minPositiveCount = Optional.absent();
        private Optional<Integer> maxPositiveCount = Optional.absent();
        private long createdTime;
        private long updatedTime;
        private String uid;
        private int modelVersion;
        private String label;
        private String description;
        private FeatureStats scoreStats;

        public int getPortalId() {
            return portalId;
        }

        public ScoringModelBuilder setPortalId(int portalId) {
            this.portalId = portalId;
            return this;
        }

        public List<FeatureInfo> getFeatures() {
            return features;
        }

        /**
         * Keeps the caller's list itself without copying it, so changes made to that list later
         * show in the model.
         */
        public ScoringModelBuilder setFeatures(List<FeatureInfo> features) {
            this.features = features;
            return this;
        }

        public List<FeatureStatistics> getFeatureStats() {
            return featureStats;
        }

        public ScoringModelBuilder setFeatureStats(List<FeatureStatistics> featureStats) {
            this.featureStats = featureStats;
            return this;
        }

        public ModelType getModelType() {
            return modelType;
        }

        public ScoringModelBuilder setModelType(ModelType modelType) {
            this.modelType = modelType;
            return this;
        }

        public FeatureSetVersion getDataSource() {
            return dataSource;
        }

        public ScoringModelBuilder setDataSource(FeatureSetVersion dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public ScoreModelVersion getSettings() {
            return settings;
        }

        public ScoringModelBuilder setSettings(ScoreModelVersion settings) {
            this.settings = settings;
            return this;
        }

        public ScoringModelBuilder setMinPositiveCount(Optional<Integer> minPositiveCount) {
            this.minPositiveCount = minPositiveCount;
            return this;
        }

        public Optional<Integer> getMinPositiveCount() {
            return minPositiveCount;
        }

        public Optional<Integer> getMaxPositiveCount() {
            return maxPositiveCount;
        }

        public ScoringModelBuilder setMaxPositiveCount(Optional<Integer> maxPositiveCount) {
            this.maxPositiveCount = maxPositiveCount;
            return this;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public ScoringModelBuilder setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public ScoringModelBuilder setUpdatedTime(long updatedTime) {
            this.updatedTime = updatedTime;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public ScoringModelBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Optional<Integer> getRowCount() {
            return rowCount;
        }

        public ScoringModelBuilder setRowCount(Optional<Integer> rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public int getModelVersion() {
            return modelVersion;
        }

        public ScoringModelBuilder setModelVersion(int modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public ScoringModelBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public ScoringModelBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        public ScoringModelBuilder setSampleSize(int sampleSize) {
            this.sampleSize = sampleSize;
            return this;
        }

        public LocalDate getStartDate() {
            return startDate;
        }

        public ScoringModelBuilder setStartDate(LocalDate startDate) {
            this.startDate = startDate;
            return this;
        }

        public LocalDate getEndDate() {
            return endDate;
        }

        public ScoringModelBuilder setEndDate(LocalDate endDate) {
            this.endDate = endDate;
            return this;
        }

        public int getSplitCount() {
            return splitCount;
        }

        public ScoringModelBuilder setSplitCount(int splitCount) {
            this.splitCount = splitCount;
            return this;
        }

        /**
         * Returns null until setScoreStats is called.
         */
        public FeatureStats getScoreStats() {
            return scoreStats;
        }

        public ScoringModelBuilder setScoreStats(FeatureStats scoreStats) {
            this.scoreStats = scoreStats;
            return this;
        }
    }

}
