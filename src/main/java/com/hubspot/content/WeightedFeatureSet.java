/*
 * Mutable holder that ties one feature and its weight to a collection of weighted features, filled
 * through chained setters that return this. equals and hashCode both use all three fields, so an
 * instance changed after being put in a hash-based set or map can no longer be found there.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import java.util.Collection;

//  a feature with its weight (or importance) and a collection of weighted features.
public class WeightedFeatureSet {
    private FeatureInfo feature;
    private double weight;
    private Collection<WeightedFeatureInfo> features;

    public FeatureInfo getFeature() {
        return feature;
    }

    public WeightedFeatureSet setFeature(FeatureInfo feature) {
        this.feature = feature;
        return this;
    }

    public double getWeight() {
        return weight;
    }

    public WeightedFeatureSet setWeight(double weight) {
        this.weight = weight;
        return this;
    }

    public Collection<WeightedFeatureInfo> getFeatures() {
        return features;
    }

    public WeightedFeatureSet setFeatures(Collection<WeightedFeatureInfo> features) {
        this.features = features;
        return this;
    }


    @Override
    public int hashCode() {
        // weight is boxed to Double for hashing and for equals. Double equality treats 0.0 and
        // -0.0 as different and NaN as equal to itself, unlike ==.
        return Objects.hashCode(feature, weight, features);
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj instanceof WeightedFeatureSet) {
            WeightedFeatureSet other = (WeightedFeatureSet) obj;
            // features is compared with the collection's own equals. By the List and Set
            // contracts, a List and a Set holding the same items are not equal.
            return Objects.equal(feature, other.feature) &&
                    Objects.equal(weight, other.weight) &&
                    Objects.equal(features, other.features);
        }

        return false;
    }
}
