/*
 * Mutable record of whether a portal has enough data for a model. It holds the portal id, the
 * validation outcome, the required size, a usesSettings flag, and current and historic contact
 * stats. Its setters return the object for chaining.
 */
package com.hubspot.content;

public class ModelSummary {

    private int portalId;
    private ValidationResult validation;
    private int requiredSize;
    private boolean usesSettings;
    private CurrentAndHistoric contactStats;

    /**
     * Leaves every field at 0, false or null; ModelSummaryFactory fills it in through the setters.
     */
    public ModelSummary() {}

    /**
     * Takes no usesSettings argument, so that flag stays false until setUsesSettings is called.
     */
    public ModelSummary(int portalId, ValidationResult validation, int requiredSize, CurrentAndHistoric contactStats) {
        this.portalId = portalId;
        this.validation = validation;
        this.contactStats = contactStats;
        this.requiredSize = requiredSize;
    }

    public int getPortalId() {
        return portalId;
    }

    public ModelSummary setPortalId(int portalId) {
        this.portalId = portalId;
        return this;
    }

    public ValidationResult getValidation() {
        return validation;
    }

    public ModelSummary setValidation(ValidationResult validation) {
        this.validation = validation;
        return this;
    }

    public CurrentAndHistoric getContactStats() {
        return contactStats;
    }

    public ModelSummary setContactStats(CurrentAndHistoric contactStats) {
        this.contactStats = contactStats;
        return this;
    }

    public int getRequiredSize() {
        return requiredSize;
    }

    public ModelSummary setRequiredSize(int requiredSize) {
        this.requiredSize = requiredSize;
        return this;
    }

    public ModelSummary setUsesSettings(boolean usesSettings) {
        this.usesSettings = usesSettings;
        return this;
    }

    public boolean isUsesSettings() {
        return usesSettings;
    }
}
