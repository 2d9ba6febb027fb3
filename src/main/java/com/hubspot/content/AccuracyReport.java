/*
 * Holds three ModelMetrics results for one model in final fields: one for the training data, one
 * from cross-validation and one for held-out data. Jackson builds it from JSON through the
 * annotated constructor, and it is Serializable.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AccuracyReport implements Serializable {
    private final ModelMetrics trainingAccuracy;
    private final ModelMetrics crossValidationAccuracy;
    private final ModelMetrics heldOutAccuracy;

    /**
     * Jackson matches each JSON property to the constructor argument of the same name. No argument
     * is checked, so a property missing from the JSON leaves that field null.
     */
    @JsonCreator
    public AccuracyReport(@JsonProperty("trainingAccuracy") ModelMetrics trainingAccuracy,
                          @JsonProperty("crossValidationAccuracy") ModelMetrics crossValidationAccuracy,
                          @JsonProperty("heldOutAccuracy") ModelMetrics heldOutAccuracy) {
        this.trainingAccuracy = trainingAccuracy;
        this.crossValidationAccuracy = crossValidationAccuracy;
        this.heldOutAccuracy = heldOutAccuracy;
    }

    public ModelMetrics getTrainingAccuracy() {
        return trainingAccuracy;
    }

    public ModelMetrics getCrossValidationAccuracy() {
        return crossValidationAccuracy;
    }

    public ModelMetrics getHeldOutAccuracy() {
        return heldOutAccuracy;
    }
}
