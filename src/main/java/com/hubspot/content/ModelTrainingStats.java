/*
 * Serializable record of four lists gathered during training: training errors, test errors, and
 * the total and positive counts of data points used. It is built from JSON through the annotated
 * constructor. Unknown JSON properties are ignored on input, and null lists are left out on
 * output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelTrainingStats implements Serializable {
    private final List<Double> trainErrors;
    private final List<Double> testErrors;
    private final List<Long> dataPointsUsed;
    /**
     * No check keeps each positive count at or below the matching entry in dataPointsUsed.
     */
    private final List<Long> positiveDataPointsUsed;

    /**
     * Each list is stored as given, without a copy. Nothing requires the lists to be non-null or
     * of equal length, so code that indexes them together must check their lengths first.
     */
    @JsonCreator
    public ModelTrainingStats(@JsonProperty("trainErrors") List<Double> trainErrors,
                              @JsonProperty("testErrors") List<Double> testErrors,
                              @JsonProperty("dataPointsUsed") List<Long> dataPointsUsed,
                              @JsonProperty("positiveDataPointsUsed") List<Long> positiveDataPointsUsed) {
        this.trainErrors = trainErrors;
        this.testErrors = testErrors;
        this.dataPointsUsed = dataPointsUsed;
        this.positiveDataPointsUsed = positiveDataPointsUsed;
    }

    public List<Double> getTrainErrors() {
        return trainErrors;
    }

    public List<Double> getTestErrors() {
        return testErrors;
    }

    public List<Long> getDataPointsUsed() {
        return dataPointsUsed;
    }

    public List<Long> getPositiveDataPointsUsed() {
        return positiveDataPointsUsed;
    }
}
