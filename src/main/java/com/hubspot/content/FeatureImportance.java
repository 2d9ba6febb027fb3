/*
 * Pairs one feature's model weight with its value and, at construction, derives a signed
 * importance and a negate flag. Instances are immutable and sort by importance, then weight, then
 * value.
 */
package com.hubspot.content;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.seventeen.common.base.Objects;

/**
 * Comparable is used raw, so compareTo takes Object and casts it; comparing with any other type
 * throws ClassCastException.
 */
public class FeatureImportance implements Comparable {

    private final FeatureInfo featureInfo;
    private final double weight;
    private final double value;
    private final double importance;
    private final boolean negate;

    public FeatureImportance(FeatureInfo featureInfo, double weight, double value) {
        this.featureInfo = featureInfo;
        this.weight = weight;
        this.value = value;
        // a zero value flips the sign of the weight's contribution
        double sign = this.value == 0.0 ? -1.0 : 1.0;
        // Example: weight 2.0 with value 0.0 gives importance -2.0, and with value 1.5 gives 2.0.
        // Since -0.0 == 0.0 in Java, a value of -0.0 also counts as zero.
        this.importance = sign * weight;
        // The sign cancels here because sign times sign is 1, so negate is true exactly when the
        // weight is negative, whatever the value. Weight -3.0 gives negate true with value 0.0 and
        // with value 1.5.
        this.negate = Math.signum(importance * sign) < 0;
    }

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public double getWeight() {
        return weight;
    }

    public double getValue() {
        return value;
    }

    public double getImportance() {
        return importance;
    }

    public boolean isNegate() {
        return negate;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("featureInfo", featureInfo)
                .add("weight", weight)
                .add("value", value)
                .add("importance", importance)
                .add("negate", negate)
                .toString();
    }

    /**
     * Weight and value only break ties in importance. The doubles are compared through
     * Ordering.natural as Double, so -0.0 sorts below 0.0 and NaN sorts above every number.
     */
    public int compareByImportance(FeatureImportance o) {
        return ComparisonChain.start()
                .compare(this.getImportance(), o.getImportance(), Ordering.natural())
                .compare(this.getWeight(), o.getWeight(), Ordering.natural())
                .compare(this.getValue(), o.getValue(), Ordering.natural())
                .result();
    }

    @Override
    public int compareTo(Object o) {
        return compareByImportance((FeatureImportance) o);
    }
}
