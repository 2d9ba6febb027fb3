/*
 * Defines a second default feature specification: a per-contact feature set, six categorical
 * property fields, and a rule that picks bucket boundaries for numeric features. The rule maps
 * each ContactFeature to the boundaries of its normalization group, overriding only activity
 * counts. DefaultFeatureSetV3 extends this class and inherits the feature set and the rule
 * unchanged.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class DefaultFeatureSetV2 extends FeatureSpec implements Serializable {
  /**
   * Drops the Exists, HasAny and HasClicked indicators and the phone length and existence features
   * kept in DefaultFeatureSetV1, and adds validity flags and extension lengths for phone, mobile
   * phone and fax.
   */
  private static final Set<ContactFeature> enabledFeatures = EnumSet.of(
      ContactFeature.firstNameLength,
      ContactFeature.firstNameIsCapitalized,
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

      ContactFeature.conversionEvents,
      ContactFeature.conversionEventsUnique,
      ContactFeature.visits,
      ContactFeature.pageViews,
      ContactFeature.averagePageViews,
      ContactFeature.eventCompletions,

      ContactFeature.googlePlusClicks,
      ContactFeature.facebookClicks,
      ContactFeature.linkedInClicks,
      ContactFeature.twitterClicks,
      ContactFeature.broadcastClicks,
      ContactFeature.socialHasClicked,
      ContactFeature.kloutScore,

      ContactFeature.emailLength,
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
      ContactFeature.emailBouncesOverDelivered,

      ContactFeature.phoneIsValid,
      ContactFeature.mobilePhoneIsValid,
      ContactFeature.faxIsValid,

      ContactFeature.phoneExtensionLength,
      ContactFeature.mobilePhoneExtensionLength,
      ContactFeature.faxExtensionLength
  );

  @Override
  public Set<ContactFeature> getFeatureTypes() {
    return enabledFeatures;
  }

  /**
   * Private, so DefaultFeatureSetV3 cannot build on this set and lists the same six fields again
   * in its own.
   */
  private static final Set<PropertyFeature> enabledFields = EnumSet.of(
      PropertyFeature.SOURCE,
      PropertyFeature.JOB_TITLE,
      PropertyFeature.SALUTATION,
      PropertyFeature.PHONE_TYPE,
      PropertyFeature.MOBILE_PHONE_TYPE,
      PropertyFeature.FAX_TYPE
  );

  @Override
  public Set<PropertyFeature> getPropertyTypes() {
    return enabledFields;
  }

  /**
   * The returned function decides boundaries from getNormalization alone, so two features in the
   * same group always get the same boundaries.
   */
  @Override
  public Function<ContactFeature, List<Double>> vectorExtractor() {
    return (feature -> {
      FeatureBuckets scope = feature.getNormalization();
      // Switching on a null normalization throws NullPointerException, so every feature passed in
      // needs a non-null group.
      switch(scope) {
        case ACTIVITY_COUNTS:
          // For example, any feature normalized as ACTIVITY_COUNTS gets [1.0, 3.0, 5.0, 7.0, 9.0]
          // whatever that group itself defines, as a new list on each call.
          return Lists.newArrayList(1D, 3D, 5D, 7D, 9D); // fixed bucket boundaries for activity counts
        default:
          return scope.getBucketBoundaries();
      }
    });
  }
}
