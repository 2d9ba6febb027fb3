/*
 * Holds a list of values and a matching list of weights as a serializable pair; nothing here
 * checks that the two lists have the same length.
 */
package com.hubspot.content;

import com.google.common.primitives.Doubles;

import java.io.Serializable;
import java.util.List;

public class ScoreVectors implements Serializable {

    private List<Double> values;
    private List<Double> weights;

    public ScoreVectors() { }

    public ScoreVectors(List<Double> values, List<Double> weights) {
        this.values = values;
        this.weights = weights;
    }

    /**
     * Doubles.asList wraps each array without copying it, so later writes to the array show in the
     * list, and the list cannot grow or shrink.
     */
    public ScoreVectors(double[] values, double[] weights) {
        this.values = Doubles.asList(values);
        this.weights = Doubles.asList(weights);
    }

    public List<Double> getValues() {
        return values;
    }

    public List<Double> getWeights() {
        return weights;
    }

    public void setValues(List<Double> values) {
        this.values = values;
    }

    public void setWeights(List<Double> weights) {
        this.weights = weights;
    }

    /**
     * Calls isEmpty on the field, so it throws NullPointerException when the no-arg constructor
     * was used and no list has been set.
     */
    public boolean hasValues() {
        return !values.isEmpty();
    }

    public boolean hasWeights() {
        return !weights.isEmpty();
    }
}
