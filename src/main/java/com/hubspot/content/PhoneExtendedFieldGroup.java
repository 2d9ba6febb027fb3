/*
 * Supplies a FeatureSpec with twelve fixed ContactFeature values for the phone, mobile phone and
 * fax fields, and no PropertyFeature values. It holds PhoneFieldGroup's six length and presence
 * features plus an extension-length feature and a validity feature for each of the three fields.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class PhoneExtendedFieldGroup
        extends FeatureSpec
        implements Serializable
{
    private static final Set<ContactFeature> features = EnumSet.of(
            ContactFeature.phoneLength,
            ContactFeature.phoneExists,
            ContactFeature.mobilePhoneLength,
            ContactFeature.mobilePhoneExists,
            ContactFeature.faxLength,
            ContactFeature.faxExists,
            ContactFeature.faxExtensionLength,
            ContactFeature.faxIsValid,
            ContactFeature.phoneExtensionLength,
            ContactFeature.phoneIsValid,
            ContactFeature.mobilePhoneExtensionLength,
            ContactFeature.mobilePhoneIsValid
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
