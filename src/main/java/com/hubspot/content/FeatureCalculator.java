/*
 * Computes one numeric value for a ContactFeature from a contact's indexed property values.
 * getFeatureValue reads the feature's own property as a string, empty when absent, and switches on
 * the feature. Most cases return a 0/1 flag, a length, a parsed count, an entropy, a keyboard
 * score or a similarity score, while cross-property cases read other properties from the index
 * themselves. Injected collaborators supply email lookup, a dictionary, a common-name filter and a
 * free-domain set. A null result becomes an absent Optional, and a feature with no case throws
 * IllegalStateException.
 */
package com.hubspot.content;

import static com.hubspot.content.StringFeatureUtils.asdfKeyboardScore;
import static com.hubspot.content.StringFeatureUtils.characterEntropy;
import static com.hubspot.content.StringFeatureUtils.containsDigits;
import static com.hubspot.content.StringFeatureUtils.containsSpecialChars;
import static com.hubspot.content.StringFeatureUtils.stripNonDigits;
import static com.hubspot.content.StringFeatureUtils.emailLocalPart;
import static com.hubspot.content.StringFeatureUtils.isAllLowerCase;
import static com.hubspot.content.StringFeatureUtils.isAllUpperCase;
import static com.hubspot.content.StringFeatureUtils.keyboardRowSwitchEntropy;
import static com.hubspot.content.StringFeatureUtils.parseDoubleOrZero;
import static com.hubspot.content.StringFeatureUtils.qwertyKeyboardScore;
import static com.hubspot.content.StringFeatureUtils.startsWithUpperCase;
import static com.hubspot.content.StringFeatureUtils.zxcvKeyboardScore;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * Class to calculate values of individual features.
 */
public class FeatureCalculator {
  /**
   * Only anyEmailLocalPartSimilar uses it, with a strict greater-than, so a score of exactly 0.7
   * does not count.
   */
  private final static double SIMILARITY_THRESHOLD = 0.7;

  /**
   * Resolves an email to its EmailInfo; used for free-account checks and for domain extraction.
   */
  private final EmailLookup emailLookup;
  /**
   * Word list matched without regard to case for the dictionary-word features.
   */
  private final CaseInsensitiveSet dictionary;
  /**
   * Common-name filter; its three methods are applied to different features below.
   */
  private final ExclusionFilter commonNames;
  /**
   * Injected through the BlockedNames qualifier; entries are matched against trimmed, lowercased
   * domains.
   */
  private final Set<String> freeEmailDomains;

  @Inject
  public FeatureCalculator(EmailLookup emailLookup,
      CaseInsensitiveSet dictionary,
      ExclusionFilter commonNames,
      @BlockedNames Set<String> freeEmailDomains) {
    this.emailLookup = emailLookup;
    this.dictionary = dictionary;
    this.commonNames = commonNames;
    this.freeEmailDomains = freeEmailDomains;
  }

  /**
   * Two steps: when findEmail finds nothing the result is false and isFreeAccount is never called.
   */
  public boolean isFreeEmailAccount(String email) {
    Optional<EmailInfo> emailInfo = emailLookup.findEmail(email);
    if (!emailInfo.isPresent()) {
      return false;
    }
    return emailLookup.isFreeAccount(email);
  }

  public boolean isFreeEmailDomain(String domain) {
    // Trims and lowercases first, so " Example.COM " matches a stored "example.com"; the domain
    // must not be null.
    return freeEmailDomains.contains(domain.trim().toLowerCase());
  }

  public Optional<Double> getFeatureValue(ContactFeature feature, PropertyValueIndex index) {
    // Wraps the nullable result; a null becomes Optional.absent().
    return Optional.fromNullable(computeFeatureValue(feature, index));
  }

  private Double computeFeatureValue(ContactFeature feature, PropertyValueIndex index) {
    // Read once for the feature's own property; an absent property gives "", so length cases give
    // 0 and flag cases give 0.0.
    String featureValue = index.getContactValueOrEmpty(feature.getPropertyName());
    switch (feature) {
      case firstNameLength:
      case lastNameLength:
      case companyNameLength:
      case emailLength:
      case phoneExtensionLength:
      case mobilePhoneExtensionLength:
      case faxExtensionLength:
        // Counts every character, including spaces and punctuation.
        return (double) featureValue.length();
      case firstNameExists:
      case lastNameExists:
      case companyNameExists:
      case emailExists:
        // Any non-empty value, even whitespace only, counts as present.
        return featureValue.isEmpty() ? 0.0 : 1.0;
      case firstNameIsCapitalized:
      case lastNameIsCapitalized:
      case companyNameIsCapitalized:
        return startsWithUpperCase(featureValue) ? 1.0 : 0.0;
      case firstNameContainsSpecialChars:
      case lastNameContainsSpecialChars:
      case companyNameContainsSpecialChars:
        return containsSpecialChars(featureValue) ? 1.0 : 0.0;
      case firstNameContainsDigits:
      case lastNameContainsDigits:
      case companyNameContainsDigits:
        return containsDigits(featureValue) ? 1.0 : 0.0;
      case firstNameAllLowercase:
      case lastNameAllLowercase:
      case companyNameAllLowercase:
        return isAllLowerCase(featureValue) ? 1.0 : 0.0;
      case firstNameAllUppercase:
      case lastNameAllUppercase:
      case companyNameAllUppercase:
        return isAllUpperCase(featureValue) ? 1.0 : 0.0;
      case firstNameEntropy:
      case lastNameEntropy:
      case companyNameEntropy:
      case emailEntropy:
        return characterEntropy(featureValue);
      case firstNameKeyboardScoreQWER:
      case lastNameKeyboardScoreQWER:
      case companyNameKeyboardScoreQWER:
        return qwertyKeyboardScore(featureValue);
      case firstNameKeyboardScoreASDF:
      case lastNameKeyboardScoreASDF:
      case companyNameKeyboardScoreASDF:
        return asdfKeyboardScore(featureValue);
      case firstNameKeyboardScoreZXCV:
      case lastNameKeyboardScoreZXCV:
      case companyNameKeyboardScoreZXCV:
        return zxcvKeyboardScore(featureValue);
      case firstNameKeyboardRowSwitchEntropy:
      case lastNameKeyboardRowSwitchEntropy:
      case companyNameKeyboardRowSwitchEntropy:
        return keyboardRowSwitchEntropy(featureValue);
      case phoneLength:
      case mobilePhoneLength:
      case faxLength:
        // Counts digits only; e.g. "+1 (555) 010-0000" gives 11.
        return (double) stripNonDigits(featureValue).length();
      case phoneExists:
      case mobilePhoneExists:
      case faxExists:
        // A value with no digits, such as "n/a", counts as absent.
        return stripNonDigits(featureValue).isEmpty() ? 0.0 : 1.0;
      case emailNumberBounces:
      case emailNumberOpen:
      case emailNumberClick:
      case emailNumberDelivered:
      case pageViews:
      case averagePageViews:
      case visits:
      case eventCompletions:
      case conversionEvents:
      case conversionEventsUnique:
      case broadcastClicks:
      case twitterClicks:
      case linkedInClicks:
      case facebookClicks:
      case googlePlusClicks:
        // Raw counts parsed as doubles with parseDoubleOrZero.
        return parseDoubleOrZero(featureValue);
      case visitsHasAny:
      case pageViewsHasAny:
      case averagePageViewsHasAny:
      case eventCompletionsHasAny:
      case conversionEventsHasAny:
      case conversionEventsUniqueHasAny:
      case googlePlusHasClicked:
      case facebookHasClicked:
      case linkedInHasClicked:
      case twitterHasClicked:
      case broadcastHasClicked:
        // Only a strictly positive count gives 1.0; zero and negatives give 0.0.
        return parseDoubleOrZero(featureValue) > 0 ? 1.0 : 0.0;
      case socialHasClicked:
        // Ignores featureValue and reads the five social click properties itself.
        return socialClickFeature(index);
      case kloutScore:
        // The only case that passes null on directly, when the value does not parse as a double.
        return StringFeatureUtils.parseOptionalDouble(featureValue).orNull();
      case firstAndLastNameSimilarity:
        return nameSimilarity(ContactProperty.firstname.name(), ContactProperty.lastname.name(),
            index);
      case firstAndCompanyNameSimilarity:
        return nameSimilarity(ContactProperty.firstname.name(), ContactProperty.company.name(),
            index);
      case lastAndCompanyNameSimilarity:
        return nameSimilarity(ContactProperty.lastname.name(), ContactProperty.company.name(),
            index);
      case firstLastAndCompanyNameSimilarity:
        return combinedNameSimilarity(ContactProperty.firstname.name(),
            ContactProperty.lastname.name(), ContactProperty.company.name(), index);
      case emailOptOut:
      case emailIneligible:
      case phoneIsValid:
      case mobilePhoneIsValid:
      case faxIsValid:
        // Only "true" in any letter case gives 1.0; empty or any other text gives 0.0.
        return "True".equalsIgnoreCase(featureValue) ? 1.0 : 0.0;
      case emailIsValid:
        // Syntactic check by the shared validator; no lookup is made.
        return TimelineUtils.EMAIL_VALIDATOR.isValid(featureValue) ? 1.0 : 0.0;
      case emailIsFreeAccount:
        // Goes through isFreeEmailAccount, so an unknown email gives 0.0.
        return freeAccountFeature(featureValue);
      case emailLocalPartFirstNameSimilarity:
        return emailLocalPartSimilarity(ContactProperty.firstname.name(), index);
      case emailLocalPartLastNameSimilarity:
        return emailLocalPartSimilarity(ContactProperty.lastname.name(), index);
      case emailLocalPartIsSimilarToFirstOrLastName:
        return anyEmailLocalPartSimilar(
            Sets.newHashSet(ContactProperty.firstname.name(), ContactProperty.lastname.name()),
            index);
      case emailDomainPartCompanyNameSimilarity:
        return emailDomainSimilarity(ContactProperty.company.name(), index);
      case emailClicksOverDelivered:
        return propertyRatio(ContactProperty.hs_email_click.name(),
            ContactProperty.hs_email_delivered.name(), index);
      case emailBouncesOverDelivered:
        return propertyRatio(ContactProperty.hs_email_bounce.name(),
            ContactProperty.hs_email_delivered.name(), index);
      // First name must be a dictionary word and not excluded by isExcludedName.
      case firstNameIsDictionaryWord:
        return dictionary.containsIgnoreCase(featureValue) && !commonNames
            .isExcludedName(featureValue) ? 1.0 : 0.0;
      // Last name uses isExcludedValue instead, so the two name features apply different
      // exclusions.
      case lastNameIsDictionaryWord:
        return dictionary.containsIgnoreCase(featureValue) && !commonNames
            .isExcludedValue(featureValue) ? 1.0 : 0.0;
      // Company name has no exclusion step.
      case companyNameIsDictionaryWord:
        return dictionary.containsIgnoreCase(featureValue) ? 1.0 : 0.0;
      // Dictionary check uses the local part, but the exclusion check is applied to the whole
      // email value.
      case emailLocalPartIsDictionaryWord:
        return dictionary.containsIgnoreCase(emailLocalPart(featureValue)) && !commonNames
            .isExcluded(featureValue) ? 1.0 : 0.0;
      case emailDomainPartIsDictionaryWord:
        return isDictionaryDomain(featureValue);
      case firstNameIsCommonAmericanName:
        // Same name checks as above, reported on their own without the dictionary test.
        return commonNames.isExcludedName(featureValue) ? 1.0 : 0.0;
      case lastNameIsCommonAmericanName:
        return commonNames.isExcludedValue(featureValue) ? 1.0 : 0.0;
      // Any ContactFeature constant without a case above fails here at run time, not at compile
      // time.
      default:
        throw new IllegalStateException(String
            .format("encountered an unhandeled feature label: %s", feature.name()));
    }
  }

  /**
   * Domain comes from the email lookup; an unresolved email gives 0.0.
   */
  private Double isDictionaryDomain(String featureValue) {
    Optional<EmailInfo> findEmail = emailLookup.findEmail(featureValue);
    if (!findEmail.isPresent()) {
      return 0.0;
    } else {
      return dictionary.containsIgnoreCase(findEmail.get().getDomain()) ? 1.0 : 0.0;
    }
  }

  private static Double socialClickFeature(PropertyValueIndex index) {
    // Capacity 5 matches the five social properties added below.
    Collection<Double> socialClicks = new ArrayList<>(5);
    socialClicks.add(parseDoubleOrZero(
        index.getContactValueOrEmpty(ContactProperty.hs_social_google_plus_clicks.name())));
    socialClicks.add(parseDoubleOrZero(
        index.getContactValueOrEmpty(ContactProperty.hs_social_facebook_clicks.name())));
    socialClicks.add(parseDoubleOrZero(
        index.getContactValueOrEmpty(ContactProperty.hs_social_linkedin_clicks.name())));
    socialClicks.add(parseDoubleOrZero(
        index.getContactValueOrEmpty(ContactProperty.hs_social_twitter_clicks.name())));
    socialClicks.add(parseDoubleOrZero(
        index.getContactValueOrEmpty(ContactProperty.hs_social_num_broadcast_clicks.name())));
    // 1.0 if any one count is positive; e.g. twitter 2 and all others 0 gives 1.0.
    return socialClicks.stream().anyMatch(v -> v > 0) ? 1.0 : 0.0;
  }

  /**
   * Compares the email's local part with the named property's value, both "" when absent.
   */
  private static Double emailLocalPartSimilarity(String propertyName, PropertyValueIndex index) {
    String emailValue =
        StringFeatureUtils.emailLocalPart(index.getContactValueOrEmpty(ContactProperty.email.name()));
    return StringFeatureUtils.nameSimilarity(emailValue, index.getContactValueOrEmpty(propertyName));
  }

  /**
   * Resolves the email through emailLookup; on failure returns 0.0 without reading the other
   * property.
   */
  private Double emailDomainSimilarity(String propertyName, PropertyValueIndex index) {
    String emailValue = index.getContactValueOrEmpty(ContactProperty.email.name());
    Optional<EmailInfo> findEmail = emailLookup.findEmail(emailValue);
    if (!findEmail.isPresent()) {
      return 0.0;
    }
    String value = index.getContactValueOrEmpty(propertyName);
    return StringFeatureUtils.nameSimilarity(findEmail.get().getDomain(), value);
  }

  private static Double anyEmailLocalPartSimilar(Collection<String> names, PropertyValueIndex index) {
    // anyMatch stops at the first name whose score exceeds the threshold.
    return names.stream().map(name -> emailLocalPartSimilarity(name, index)).anyMatch(v -> v > SIMILARITY_THRESHOLD) ? 1.0 : 0.0;
  }

  private static Double nameSimilarity(String firstName, String secondName,
      PropertyValueIndex index) {
    String firstNameValue = index.getContactValueOrEmpty(firstName);
    String secondNameValue = index.getContactValueOrEmpty(secondName);
    return StringFeatureUtils.nameSimilarity(firstNameValue, secondNameValue);
  }

  private static Double combinedNameSimilarity(String firstName, String secondName,
      String thirdName, PropertyValueIndex index) {
    String firstNameValue = index.getContactValueOrEmpty(firstName);
    String secondNameValue = index.getContactValueOrEmpty(secondName);
    String thirdNameValue = index.getContactValueOrEmpty(thirdName);
    // Joined with no separator, e.g. "Ann" and "Lee" become "AnnLee" before comparison with the
    // company.
    return StringFeatureUtils.nameSimilarity(firstNameValue + secondNameValue, thirdNameValue);
  }


  private static Double propertyRatio(String numerator, String denominator,
      PropertyValueIndex index) {
    Double numeratorValue = parseDoubleOrZero(index.getContactValueOrEmpty(numerator));
    Double denominatorValue = parseDoubleOrZero(index.getContactValueOrEmpty(denominator));
    // A zero denominator gives 0.0 rather than a division result; e.g. 3 clicks over 12 delivered
    // gives 0.25.
    return denominatorValue == 0.0 ? 0.0 : numeratorValue / denominatorValue;
  }

  private Double freeAccountFeature(String value) {
    // Turns the boolean from isFreeEmailAccount into 1.0 or 0.0.
    return (isFreeEmailAccount(value)) ? 1.0 : 0.0;
  }
}
