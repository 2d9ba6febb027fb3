/*
 * Supplies a FeatureSpec with seven fixed ContactFeature values and no PropertyFeature values:
 * five click features, socialHasClicked and kloutScore. The set is created once at class load and
 * returned unchanged on every call.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class SocialScoreGroup
        extends FeatureSpec
        implements Serializable
{
    private static final Set<ContactFeature> features = EnumSet.of(
            ContactFeature.googlePlusClicks,
            ContactFeature.facebookClicks,
            ContactFeature.linkedInClicks,
            ContactFeature.twitterClicks,
            ContactFeature.broadcastClicks,
            ContactFeature.socialHasClicked,
            ContactFeature.kloutScore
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
