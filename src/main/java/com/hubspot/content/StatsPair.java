/*
 * Immutable pair of feature statistics lists, one positive and one negative, that is serializable
 * and has a readable toString.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

import java.io.Serializable;
import java.util.List;

public class StatsPair implements Serializable {

    private final List<FeatureStatistics> positiveStats;
    private final List<FeatureStatistics> negativeStats;

    /**
     * Stores both lists as given without copying them. The fields are final, but whoever holds the
     * lists can still change them.
     */
    public StatsPair(List<FeatureStatistics> positiveStats, List<FeatureStatistics> negativeStats) {
        this.positiveStats = positiveStats;
        this.negativeStats = negativeStats;
    }

    public List<FeatureStatistics> getPositiveStats() {
        return positiveStats;
    }

    public List<FeatureStatistics> getNegativeStats() {
        return negativeStats;
    }

    @Override
    public String toString() {
        // Uses StatsPair.class rather than this, so a subclass's string is still labelled
        // StatsPair.
        return Objects.toStringHelper(StatsPair.class)
                .add("positiveStats", positiveStats)
                .add("negativeStats", negativeStats)
                .toString();
    }
}
