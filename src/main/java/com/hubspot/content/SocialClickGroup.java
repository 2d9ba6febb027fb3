/*
 * Supplies a deprecated FeatureSpec with eleven fixed ContactFeature values and no PropertyFeature
 * values. Five are has-clicked features whose names match the click features in SocialScoreGroup.
 * Six are has-any features whose names match the features in TrafficMetricGroup. The set is built
 * once and shared.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

@Deprecated
public class SocialClickGroup
        extends FeatureSpec
        implements Serializable {
    private static final Set<ContactFeature> features = EnumSet.of(
            ContactFeature.googlePlusHasClicked,
            ContactFeature.facebookHasClicked,
            ContactFeature.linkedInHasClicked,
            ContactFeature.twitterHasClicked,
            ContactFeature.broadcastHasClicked,
            ContactFeature.conversionEventsHasAny,
            ContactFeature.conversionEventsUniqueHasAny,
            ContactFeature.eventCompletionsHasAny,
            ContactFeature.visitsHasAny,
            ContactFeature.pageViewsHasAny,
            ContactFeature.averagePageViewsHasAny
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
