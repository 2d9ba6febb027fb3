/*
 * Supplies a FeatureSpec with a fixed set of 40 ContactFeature values and no PropertyFeature
 * values. The set holds the same twelve text measures for each of first name, last name and
 * company name. It then adds similarity features for each of the three pairs and for all three
 * fields together. NameCompanyDictionaryGroup lists these same 40 plus seven more in its own
 * separate set, so a feature added here does not appear there on its own.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class NameCompanyFeatureGroup
        extends FeatureSpec
        implements Serializable
{
    /**
     * Created once at class load; every getFeatureTypes call, on any instance, returns this same
     * object, iterated in ContactFeature declaration order.
     */
    private static final Set<ContactFeature> features =
            EnumSet.of(ContactFeature.firstNameLength,
                    ContactFeature.firstNameIsCapitalized,
                    ContactFeature.firstNameExists,
                    ContactFeature.firstNameContainsSpecialChars,
                    ContactFeature.firstNameContainsDigits,
                    ContactFeature.firstNameAllLowercase,
                    ContactFeature.firstNameAllUppercase,
                    ContactFeature.firstNameEntropy,
                    ContactFeature.firstNameKeyboardScoreQWER,
                    ContactFeature.firstNameKeyboardScoreASDF,
                    ContactFeature.firstNameKeyboardScoreZXCV,
                    ContactFeature.firstNameKeyboardRowSwitchEntropy,
                    ContactFeature.lastNameLength,
                    ContactFeature.lastNameIsCapitalized,
                    ContactFeature.lastNameExists,
                    ContactFeature.lastNameContainsSpecialChars,
                    ContactFeature.lastNameContainsDigits,
                    ContactFeature.lastNameAllLowercase,
                    ContactFeature.lastNameAllUppercase,
                    ContactFeature.lastNameEntropy,
                    ContactFeature.lastNameKeyboardScoreQWER,
                    ContactFeature.lastNameKeyboardScoreASDF,
                    ContactFeature.lastNameKeyboardScoreZXCV,
                    ContactFeature.lastNameKeyboardRowSwitchEntropy,
                    ContactFeature.companyNameLength,
                    ContactFeature.companyNameIsCapitalized,
                    ContactFeature.companyNameExists,
                    ContactFeature.companyNameContainsSpecialChars,
                    ContactFeature.companyNameContainsDigits,
                    ContactFeature.companyNameAllLowercase,
                    ContactFeature.companyNameAllUppercase,
                    ContactFeature.companyNameEntropy,
                    ContactFeature.companyNameKeyboardScoreQWER,
                    ContactFeature.companyNameKeyboardScoreASDF,
                    ContactFeature.companyNameKeyboardScoreZXCV,
                    ContactFeature.companyNameKeyboardRowSwitchEntropy,
                    ContactFeature.firstAndLastNameSimilarity,
                    ContactFeature.firstAndCompanyNameSimilarity,
                    ContactFeature.lastAndCompanyNameSimilarity,
                    ContactFeature.firstLastAndCompanyNameSimilarity
            );

    @Override
    public Set<ContactFeature> getFeatureTypes()
    {
        // There is no getAllPropertyNames override, so the inherited property names are used as
        // they are.
        return features;
    }

    @Override
    public Set<PropertyFeature> getPropertyTypes() {
        // Returns an immutable empty set; adding to it throws UnsupportedOperationException.
        return Collections.emptySet();
    }
}
