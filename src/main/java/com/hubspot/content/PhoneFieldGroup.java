/*
 * Supplies a FeatureSpec with six fixed ContactFeature values, a length feature and a presence
 * feature for each of phone, mobile phone and fax, and no PropertyFeature values. The set is built
 * once at class load and shared by all instances.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class PhoneFieldGroup
        extends FeatureSpec
        implements Serializable
{
    private static final Set<ContactFeature> features = EnumSet.of(
            ContactFeature.phoneLength,
            ContactFeature.phoneExists,
            ContactFeature.mobilePhoneLength,
            ContactFeature.mobilePhoneExists,
            ContactFeature.faxLength,
            ContactFeature.faxExists
    );

    @Override
    public Set<ContactFeature> getFeatureTypes()
    {
        return features;
    }

    @Override
    public Set<PropertyFeature> getPropertyTypes() {
        return Collections.emptySet();
    }
}
