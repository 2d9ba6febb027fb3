/*
 * Collects the settings for one model run in a mutable object with chainable setters. These cover
 * the portal, data source and score settings, split and test sizes, a date range, excluded ids,
 * positive-count bounds, a label, and verbose and dry-run flags. Fields without an explicit
 * default start at 0, false or null.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

public class ModelOptions {

    /**
     * Kept as an Optional so that a missing portal is detected when it is read, instead of
     * silently reading as 0.
     */
    private Optional<Integer> portalId = Optional.absent();
    private FeatureSetVersion dataSource;
    private ScoreModelVersion settings;

    private int splitCount;
    private int testSize;
    /**
     * enabled defaults to true, unlike verbose and dryRun, so a new options object is enabled
     * unless setEnabled(false) is called.
     */
    private boolean enabled = true;
    private int modelVersion;
    private LocalDate startDate;
    private LocalDate endDate;
    /**
     * Starts as an empty set rather than null, so callers can iterate over it until setExcludedIds
     * replaces it.
     */
    private Set<Integer> excludedIds = new HashSet<Integer>();
    private Optional<Integer> minPositiveCount = Optional.absent();
    private Optional<Integer> maxPositiveCount = Optional.absent();
    private Optional<String> label = Optional.absent();

    private boolean verbose = false;
    private boolean dryRun = false;

    public Integer getPortalId() {
        // portalId stays absent until setPortalId is called, and reading it first reaches this
        // check. Guava's get() on its own would throw IllegalStateException for an absent value.
        Preconditions2.getOptionalOrNotFound(portalId, "portalId must be set in options");
        return this.portalId.get();
    }

    public ModelOptions setPortalId(Integer portalId) {
        // Guava's Optional.of rejects null with a NullPointerException, so a null Integer can
        // never be stored as a set portal.
        this.portalId = Optional.of(portalId);
        return this;
    }

    public FeatureSetVersion getDataSource() {
        return dataSource;
    }

    public ModelOptions setDataSource(FeatureSetVersion dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public ScoreModelVersion getSettings() {
        return settings;
    }

    public ModelOptions setSettings(ScoreModelVersion settings) {
        this.settings = settings;
        return this;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public ModelOptions setSplitCount(int splitCount) {
        this.splitCount = splitCount;
        return this;
    }

    public int getTestSize() {
        return testSize;
    }

    public ModelOptions setTestSize(int testSize) {
        this.testSize = testSize;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ModelOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public ModelOptions setStartDate(LocalDate startDate) {
        this.startDate = startDate;
        return this;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public ModelOptions setEndDate(LocalDate endDate) {
        this.endDate = endDate;
        return this;
    }

    public Set<Integer> getExcludedIds() {
        // Returns the live set, not a copy, so adding to it changes these options.
        return excludedIds;
    }

    public ModelOptions setExcludedIds(Set<Integer> excludedIds) {
        // Stores the given set itself, so later changes by the caller show through, and passing
        // null replaces the empty default.
        this.excludedIds = excludedIds;
        return this;
    }

    public Optional<Integer> getMinPositiveCount() {
        return minPositiveCount;
    }

    /**
     * Both bounds start absent; a caller clears a bound by passing Optional.absent().
     */
    public ModelOptions setMinPositiveCount(Optional<Integer> minPositiveCount) {
        this.minPositiveCount = minPositiveCount;
        return this;
    }

    public Optional<Integer> getMaxPositiveCount() {
        return maxPositiveCount;
    }

    public ModelOptions setMaxPositiveCount(Optional<Integer> maxPositiveCount) {
        this.maxPositiveCount = maxPositiveCount;
        return this;
    }

    public Optional<String> getLabel() {
        return label;
    }

    public ModelOptions setLabel(Optional<String> label) {
        this.label = label;
        return this;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public ModelOptions setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
        return this;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public ModelOptions setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public ModelOptions setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
        return this;
    }

}
