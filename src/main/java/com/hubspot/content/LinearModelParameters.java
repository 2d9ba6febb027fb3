/*
 * Holds a linear model's training settings (iteration count, learning rate and regularization)
 * together with its fitted coefficients and intercept. These are exposed read-only through the
 * interface and set through a nested builder that implements it. With NON_NULL JSON inclusion, an
 * intercept that was never set is left out of the output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface LinearModelParameters extends BuilderSource<LinearModelParameters.LinearModelParametersBuilder> {
    int getIterations();

    double getLearningRate();

    double getRegularization();

    List<Double> getCoefficients();

    /**
     * Returns a boxed Double so that a missing intercept can be null. Callers that unbox it must
     * check for null first.
     */
    Double getIntercept();

    class LinearModelParametersBuilder extends EqualityBuilderBase<LinearModelParameters, LinearModelParametersBuilder> implements LinearModelParameters, Serializable {

        /**
         * Starts as an empty mutable list instead of null. setCoefficients replaces it with the
         * caller's own list, so later changes to that list show up here.
         */
        private List<Double> coefficients = new ArrayList<>();
        /**
         * Boxed so it can be absent. The primitive fields below default to zero instead.
         */
        private Double intercept;
        private int iterations;
        private double learningRate;
        private double regularization;

        public List<Double> getCoefficients() {
            return coefficients;
        }

        public LinearModelParametersBuilder setCoefficients(List<Double> coefficients) {
            this.coefficients = coefficients;
            return this;
        }

        public Double getIntercept() {
            return intercept;
        }

        public LinearModelParametersBuilder setIntercept(Double intercept) {
            this.intercept = intercept;
            return this;
        }

        public int getIterations() {
            return iterations;
        }

        public LinearModelParametersBuilder setIterations(int iterations) {
            this.iterations = iterations;
            return this;
        }

        public double getLearningRate() {
            return learningRate;
        }

        public LinearModelParametersBuilder setLearningRate(double learningRate) {
            this.learningRate = learningRate;
            return this;
        }

        public double getRegularization() {
            return regularization;
        }

        public LinearModelParametersBuilder setRegularization(double regularization) {
            this.regularization = regularization;
            return this;
        }

    }
}
