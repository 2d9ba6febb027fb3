/*
 * Pairs fitted linear model parameters with model metrics as one serializable value. The no-arg
 * constructor leaves both null, and the void setters replace either one.
 */
package com.hubspot.content;

import java.io.Serializable;

public class ScoringPair implements Serializable {

    private LinearModelParameters stats;
    private ModelMetrics model;

    public ScoringPair() {}

    public ScoringPair(LinearModelParameters stats, ModelMetrics model) {
        this.stats = stats;
        this.model = model;
    }

    public LinearModelParameters getStats() {
        return stats;
    }

    public void setStats(LinearModelParameters stats) {
        this.stats = stats;
    }

    public ModelMetrics getModel() {
        return model;
    }

    public void setModel(ModelMetrics model) {
        this.model = model;
    }
}
