/*
 * Supplies a FeatureSpec with a fixed set of seventeen email-related ContactFeature values and no
 * PropertyFeature values, and adds three contact properties to the inherited property names. The
 * feature set is built once when the class loads, and every call returns that same instance. The
 * property-name set is rebuilt on each call.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class EmailFieldGroup
        extends FeatureSpec
        implements Serializable
{
    /**
     * EnumSet iterates in the declaration order of ContactFeature, not in the order the constants
     * are listed here.
     */
    private static final Set<ContactFeature> features =
            EnumSet.of(ContactFeature.emailLength,
                    ContactFeature.emailExists,
                    ContactFeature.emailEntropy,
                    ContactFeature.emailIsValid,
                    ContactFeature.emailIsFreeAccount,
                    ContactFeature.emailLocalPartFirstNameSimilarity,
                    ContactFeature.emailLocalPartLastNameSimilarity,
                    ContactFeature.emailLocalPartIsSimilarToFirstOrLastName,
                    ContactFeature.emailDomainPartCompanyNameSimilarity,
                    ContactFeature.emailNumberBounces,
                    ContactFeature.emailNumberOpen,
                    ContactFeature.emailNumberClick,
                    ContactFeature.emailNumberDelivered,
                    ContactFeature.emailOptOut,
                    ContactFeature.emailIneligible,
                    ContactFeature.emailClicksOverDelivered,
                    ContactFeature.emailBouncesOverDelivered
            );

    @Override
    public Set<String> getAllPropertyNames()
    {
        // Inherited names come first. ImmutableSet keeps a name only once, so a name that super
        // already returns is not repeated, and a null name throws NullPointerException.
        return ImmutableSet.<String>builder()
                .addAll(super.getAllPropertyNames())
                .add(ContactProperty.lastname.name())
                .add(ContactProperty.company.name())
                .add(ContactProperty.firstname.name())
                .build();
    }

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
