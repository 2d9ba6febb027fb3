/*
 * Declares a fixed feature specification: a hand-picked set of per-contact features and a single
 * categorical property, SOURCE. ContactFeatureExtractor.create picks a FeatureSpec through the
 * model's FeatureSetVersion and passes it to ModelFeatureExtractor and ExampleFeatureBuilder. Both
 * sets are static, so every instance, including the one held by FeatureSetVersion.DEFAULT_V1,
 * returns the same set objects.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

public class DefaultFeatureSetV1 extends FeatureSpec implements Serializable {
  /**
   * EnumSet iterates in the declaration order of ContactFeature, not in the order listed here, and
   * a feature named twice is kept once, so reordering these lines changes nothing. Unlike
   * DefaultFeatureSetV2, this set keeps the Exists, HasAny and HasClicked indicators next to each
   * count, plus phone and mobile phone length and existence.
   */
  private static final Set<ContactFeature> enabledFeatures = EnumSet.of(
      ContactFeature.firstNameLength,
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
      ContactFeature.firstAndLastNameSimilarity,
      ContactFeature.phoneLength,
      ContactFeature.phoneExists,
      ContactFeature.mobilePhoneLength,
      ContactFeature.mobilePhoneExists,

      ContactFeature.conversionEvents,
      ContactFeature.conversionEventsHasAny,
      ContactFeature.conversionEventsUnique,
      ContactFeature.conversionEventsUniqueHasAny,
      ContactFeature.visits,
      ContactFeature.visitsHasAny,
      ContactFeature.pageViews,
      ContactFeature.pageViewsHasAny,
      ContactFeature.averagePageViews,
      ContactFeature.averagePageViewsHasAny,
      ContactFeature.eventCompletions,
      ContactFeature.eventCompletionsHasAny,

      ContactFeature.googlePlusClicks,
      ContactFeature.googlePlusHasClicked,
      ContactFeature.facebookClicks,
      ContactFeature.facebookHasClicked,
      ContactFeature.linkedInClicks,
      ContactFeature.linkedInHasClicked,
      ContactFeature.twitterClicks,
      ContactFeature.twitterHasClicked,
      ContactFeature.broadcastClicks,
      ContactFeature.broadcastHasClicked,
      ContactFeature.socialHasClicked,
      ContactFeature.kloutScore,

      ContactFeature.emailLength,
      ContactFeature.emailExists,
      ContactFeature.emailEntropy,
      ContactFeature.emailIsValid,
      ContactFeature.emailLocalPartFirstNameSimilarity,
      ContactFeature.emailLocalPartLastNameSimilarity,
      ContactFeature.emailLocalPartIsSimilarToFirstOrLastName,
      ContactFeature.emailNumberBounces,
      ContactFeature.emailNumberOpen,
      ContactFeature.emailNumberClick,
      ContactFeature.emailNumberDelivered,
      ContactFeature.emailOptOut,
      ContactFeature.emailIneligible,
      ContactFeature.emailClicksOverDelivered,
      ContactFeature.emailBouncesOverDelivered
  );

  /**
   * Returns the shared static set itself rather than a copy, so a caller that changes it changes
   * it for every user of this class.
   */
  @Override
  public Set<ContactFeature> getFeatureTypes() {
    return enabledFeatures;
  }

  /**
   * Only SOURCE is enabled as a property feature here, while DefaultFeatureSetV2 and V3 list more.
   * This class has no vectorExtractor override, so its bucket boundaries come from what it
   * inherits from FeatureSpec.
   */
  private static final Set<PropertyFeature> enabledFields = EnumSet.of(
      PropertyFeature.SOURCE
  );

  @Override
  public Set<PropertyFeature> getPropertyTypes() {
    return enabledFields;
  }
}
