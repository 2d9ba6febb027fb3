/*
 * Supplies a FeatureSpec with one fixed set of 47 ContactFeature values and no PropertyFeature
 * values. The first 40 entries match NameCompanyFeatureGroup's set: twelve text measures for each
 * of first name, last name and company name, then four similarity features across those fields.
 * Seven more follow: two common-American-name checks and five dictionary-word checks. Two of those
 * five cover the email local and domain parts, and three cover the company, last and first names.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class NameCompanyDictionaryGroup
        extends FeatureSpec
        implements Serializable
{
    /**
     * Built once at class load and shared by every instance; getFeatureTypes returns this same
     * object on each call. When iterated, EnumSet follows ContactFeature declaration order,
     * whatever order is written here, and a repeated constant would be stored only once.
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
                    ContactFeature.firstLastAndCompanyNameSimilarity,
                    ContactFeature.lastNameIsCommonAmericanName,
                    ContactFeature.firstNameIsCommonAmericanName,
                    ContactFeature.emailDomainPartIsDictionaryWord,
                    ContactFeature.emailLocalPartIsDictionaryWord,
                    ContactFeature.companyNameIsDictionaryWord,
                    ContactFeature.lastNameIsDictionaryWord,
                    ContactFeature.firstNameIsDictionaryWord
            );

    @Override
    public Set<ContactFeature> getFeatureTypes()
    {
        // Unlike EmailFieldGroup, this group does not override getAllPropertyNames, so the
        // inherited property names are used unchanged.
        return features;
    }

    @Override
    public Set<PropertyFeature> getPropertyTypes() {
        // Collections.emptySet is immutable, so callers cannot add property features through this
        // result.
        return Collections.emptySet();
    }
}
