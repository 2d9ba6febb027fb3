/*
 * Supplies a FeatureSpec with six fixed ContactFeature values and no PropertyFeature values:
 * visits, pageViews, averagePageViews, eventCompletions, conversionEvents and
 * conversionEventsUnique. The set is created once when the class loads and is shared by every
 * instance.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class TrafficMetricGroup
        extends FeatureSpec
        implements Serializable {
    private static final Set<ContactFeature> features = EnumSet.of(
            ContactFeature.visits,
            ContactFeature.pageViews,
            ContactFeature.averagePageViews,
            ContactFeature.eventCompletions,
            ContactFeature.conversionEvents,
            ContactFeature.conversionEventsUnique
    );

    @Override
    public Set<ContactFeature> getFeatureTypes() {
        return features;
    }

    @Override
    public Set<PropertyFeature> getPropertyTypes() {
        return Collections.emptySet();
    }
}
