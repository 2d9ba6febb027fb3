/*
 * Defines a fixed catalog of named features computed from contact properties. Each constant wraps
 * a PropertyFeatureBuilder that records a category, the property to read, how the input is
 * extracted (a primary FeatureType and sometimes a secondary one), the operator applied, the
 * bucket scope and, for some, a label direction. The constructor fills in a missing key from the
 * property name, and the getters then expose the stored settings under other names. The instance
 * format methods build feature names such as "visitsIn[1,5)". The static indicator methods turn a
 * raw value into 1.00 or 0.00 under the same range, threshold and equality rules. A static set
 * lists the constants whose features are bucketed counts or lengths.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.text.DecimalFormat;
import java.util.Set;

public enum ContactFeature {

  /**
   * The first-name group: a length feature in DEMOGRAPHICS, then presence, capitalization,
   * character-class and case checks, a gibberish score and four keyboard scores, all in SPAM. Only
   * this constant and the next two set ExampleLabel.POSITIVE; later first-name constants leave the
   * label mode unset. This constant is listed in countNames.
   */
  firstNameLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.NAME_LENGTH)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * Uses the EXISTS operator with scope NONE. Like every constant whose operator is not BUCKETED,
   * it is left out of countNames.
   */
  firstNameExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),


  firstNameIsCapitalized(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_CAPITALIZED)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),


  /**
   * From here to the end of the first-name group, no constant calls setLabelMode, so getDirection
   * returns whatever the builder holds by default.
   */
  firstNameContainsSpecialChars(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_SPECIAL_CHARACTERS)
      .setScope(FeatureBuckets.NONE)),

  firstNameContainsDigits(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_DIGITS)
      .setScope(FeatureBuckets.NONE)),

  firstNameAllUppercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_UPPERCASE)
      .setScope(FeatureBuckets.NONE)),

  firstNameAllLowercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_LOWERCASE)
      .setScope(FeatureBuckets.NONE)),

  /**
   * GIBBERISH_SCORE results are bucketed with the ENTROPY scope, the same scope used by the
   * keyboard row-switch score below. The three per-row keyboard scores use PROPORTION instead.
   * None of these are in countNames.
   */
  firstNameEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.GIBBERISH_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  firstNameKeyboardScoreQWER(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.QWER_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  firstNameKeyboardScoreASDF(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.ASDF_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  firstNameKeyboardScoreZXCV(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.ZXCV_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  firstNameKeyboardRowSwitchEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.KEYBOARD_ROW_SWITCH_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  /**
   * The last-name group uses the same inputs, operators and scopes as the first-name group, in the
   * same order, but no last-name constant sets a label mode.
   */
  lastNameLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.NAME_LENGTH)),

  lastNameExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)),

  lastNameIsCapitalized(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_CAPITALIZED)
      .setScope(FeatureBuckets.NONE)),

  lastNameContainsSpecialChars(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_SPECIAL_CHARACTERS)
      .setScope(FeatureBuckets.NONE)),

  lastNameContainsDigits(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_DIGITS)
      .setScope(FeatureBuckets.NONE)),

  lastNameAllUppercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_UPPERCASE)
      .setScope(FeatureBuckets.NONE)),

  lastNameAllLowercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_LOWERCASE)
      .setScope(FeatureBuckets.NONE)),

  lastNameEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.GIBBERISH_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  lastNameKeyboardScoreQWER(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.QWER_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  lastNameKeyboardScoreASDF(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.ASDF_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  lastNameKeyboardScoreZXCV(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.ZXCV_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  lastNameKeyboardRowSwitchEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.KEYBOARD_ROW_SWITCH_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  /**
   * The company group matches the first-name group setting for setting, including
   * ExampleLabel.POSITIVE on its first three constants. Only companyNameLength from this group is
   * in countNames.
   */
  companyNameLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.NAME_LENGTH)
      .setLabelMode(ExampleLabel.POSITIVE)),

  companyNameExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  companyNameIsCapitalized(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_CAPITALIZED)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  companyNameContainsSpecialChars(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_SPECIAL_CHARACTERS)
      .setScope(FeatureBuckets.NONE)),

  companyNameContainsDigits(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.CONTAINS_DIGITS)
      .setScope(FeatureBuckets.NONE)),

  companyNameAllUppercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_UPPERCASE)
      .setScope(FeatureBuckets.NONE)),

  companyNameAllLowercase(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.ALL_LOWERCASE)
      .setScope(FeatureBuckets.NONE)),

  companyNameEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.GIBBERISH_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  companyNameKeyboardScoreQWER(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.QWER_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  companyNameKeyboardScoreASDF(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.ASDF_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  companyNameKeyboardScoreZXCV(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.ZXCV_KEYBOARD_ROW_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),
  /**
   * Ends the per-field SPAM block. The cross-field similarity constants that follow name one
   * property in setName and take the comparison from the FeatureType.
   */
  companyNameKeyboardRowSwitchEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.KEYBOARD_ROW_SWITCH_MASHING_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),


  /**
   * Reads firstname but takes LAST_NAME_SIMILARITY as its input, bucketed by PROPORTION. Unlike
   * the two constants after it, its category is SPAM, not CONTACT_COMPANY.
   */
  firstAndLastNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.LAST_NAME_SIMILARITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),


  firstAndCompanyNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.CONTACT_COMPANY)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.COMPANY_NAME_SIMILARITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  lastAndCompanyNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.CONTACT_COMPANY)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.COMPANY_NAME_SIMILARITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  /**
   * The name mentions three fields, yet it reads the company property and gets the first- and
   * last-name side from the FIRST_AND_LAST_NAME_SIMILARITY input.
   */
  firstLastAndCompanyNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.CONTACT_COMPANY)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.FIRST_AND_LAST_NAME_SIMILARITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  /**
   * The email group. Length uses its own EMAIL_LENGTH scope rather than NAME_LENGTH, and it is the
   * only email-derived length in countNames.
   */
  emailLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.EMAIL_LENGTH)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailIsValid(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_VALID)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * The only email constant filed under SPAM in this block; the rest of the block is EMAIL.
   */
  emailEntropy(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.GIBBERISH_SCORE)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ENTROPY)),

  emailIsFreeAccount(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_FREE_ACCOUNT)
      .setScope(FeatureBuckets.NONE)),

  /**
   * Each email local-part or domain-part constant uses LOCAL_PART or DOMAIN_PART as its primary
   * input. Those that compare against another field put the comparison in setOptionalMatchType,
   * which getSecondaryInput returns.
   */
  emailLocalPartFirstNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.LOCAL_PART)
      .setOptionalMatchType(Optional.of(FeatureType.FIRST_NAME_SIMILARITY))
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailLocalPartLastNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.LOCAL_PART)
      .setOptionalMatchType(Optional.of(FeatureType.LAST_NAME_SIMILARITY))
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),


  /**
   * Uses IS_SIMILAR with scope NONE instead of a bucketed proportion. Its secondary input
   * FIRST_OR_LAST_NAME covers both names in one feature.
   */
  emailLocalPartIsSimilarToFirstOrLastName(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.LOCAL_PART)
      .setOptionalMatchType(Optional.of(FeatureType.FIRST_OR_LAST_NAME))
      .setOperator(FeatureOperator.IS_SIMILAR)
      .setScope(FeatureBuckets.NONE)),


  emailDomainPartCompanyNameSimilarity(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.DOMAIN_PART)
      .setOptionalMatchType(Optional.of(FeatureType.COMPANY_NAME_SIMILARITY))
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)),

  /**
   * The four email activity counts read hs_email_* properties with IDENTITY input and
   * ACTIVITY_COUNTS buckets. All four are in countNames. Bounces are marked NEGATIVE, opens and
   * clicks POSITIVE, and delivered has no label mode.
   */
  emailNumberBounces(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_bounce.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.NEGATIVE)),

  emailNumberOpen(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_open.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailNumberClick(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_click.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailNumberDelivered(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_delivered.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)),

  /**
   * Opt-out and ineligibility are boolean properties read with IS_TRUE. Both are marked NEGATIVE.
   */
  emailOptOut(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_optout.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_TRUE)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.NEGATIVE)),

  emailIneligible(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_is_ineligible.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_TRUE)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.NEGATIVE)),

  /**
   * Reads hs_email_click and divides by delivered emails through the DIVIDED_BY_EMAILS_DELIVERED
   * input, so its scope is PROPORTION. It is not in countNames, although emailNumberClick reads
   * the same property.
   */
  emailClicksOverDelivered(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_click.name())
      .setMatchType(FeatureType.DIVIDED_BY_EMAILS_DELIVERED)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)
      .setLabelMode(ExampleLabel.POSITIVE)),

  emailBouncesOverDelivered(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.EMAIL)
      .setName(ContactProperty2.hs_email_bounce.name())
      .setMatchType(FeatureType.DIVIDED_BY_EMAILS_DELIVERED)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PROPORTION)
      .setLabelMode(ExampleLabel.NEGATIVE)),

  /**
   * Phone, mobile phone and fax each get a digit-count length in PHONE_LENGTH buckets and an
   * existence check on EXTRACT_DIGITS. The lengths are in countNames, the existence checks are
   * not. Only the phone pair sets ExampleLabel.POSITIVE.
   */
  phoneLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.phone.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS_LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PHONE_LENGTH)
      .setLabelMode(ExampleLabel.POSITIVE)),

  phoneExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.phone.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  mobilePhoneLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.mobilephone.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS_LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PHONE_LENGTH)),

  mobilePhoneExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.mobilephone.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)),

  faxLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.fax.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS_LENGTH)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PHONE_LENGTH)),

  faxExists(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.fax.name())
      .setMatchType(FeatureType.EXTRACT_DIGITS)
      .setOperator(FeatureOperator.EXISTS)
      .setScope(FeatureBuckets.NONE)),


  googlePlusClicks(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_google_plus_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * Deprecated, but still a live constant: values() still returns it, and valueOf still resolves
   * its name.
   */
  @Deprecated
  googlePlusHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_google_plus_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  facebookClicks(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_facebook_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  facebookHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_facebook_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  linkedInClicks(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_linkedin_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  linkedInHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_linkedin_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  twitterClicks(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_twitter_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  twitterHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_twitter_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  broadcastClicks(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_num_broadcast_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  broadcastHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_num_broadcast_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * The name passed to setName is the Facebook click property. The secondary input
   * FACEBOOK_OR_TWITTER_OR_GOOGLE_OR_LINKEDIN_CLICKS widens this HAS_ANY check beyond that single
   * property.
   */
  socialHasClicked(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName(ContactProperty2.hs_social_facebook_clicks.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOptionalMatchType(Optional.of(FeatureType.FACEBOOK_OR_TWITTER_OR_GOOGLE_OR_LINKEDIN_CLICKS))
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * The only constant whose property name is a string literal rather than a ContactProperty2
   * constant name. It is bucketed with the PERCENT scope, is not in countNames, and has no label
   * mode.
   */
  kloutScore(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SOCIAL)
      .setName("kloutscoregeneral")
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.PERCENT)),

  conversionEvents(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.num_conversion_events.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  conversionEventsHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.num_conversion_events.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  conversionEventsUnique(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.num_unique_conversion_events.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  conversionEventsUniqueHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.num_unique_conversion_events.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  eventCompletions(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_event_completions.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  eventCompletionsHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_event_completions.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  visits(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_visits.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  visitsHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_visits.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  pageViews(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_page_views.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  pageViewsHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_num_page_views.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * Although the property holds an average rather than a raw count, this constant uses
   * ACTIVITY_COUNTS buckets and is listed in countNames with the true counts.
   */
  averagePageViews(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_average_page_views.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.ACTIVITY_COUNTS)
      .setLabelMode(ExampleLabel.POSITIVE)),

  @Deprecated
  averagePageViewsHasAny(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.ANALYTICS)
      .setName(ContactProperty2.hs_analytics_average_page_views.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.HAS_ANY)
      .setScope(FeatureBuckets.NONE)
      .setLabelMode(ExampleLabel.POSITIVE)),

  /**
   * The dictionary-word checks, all SPAM with scope NONE. The email variants apply
   * IS_DICTIONARY_WORD to the LOCAL_PART or DOMAIN_PART input instead of the whole address.
   */
  firstNameIsDictionaryWord(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_DICTIONARY_WORD)
      .setScope(FeatureBuckets.NONE)),

  lastNameIsDictionaryWord(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_DICTIONARY_WORD)
      .setScope(FeatureBuckets.NONE)),

  companyNameIsDictionaryWord(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.company.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_DICTIONARY_WORD)
      .setScope(FeatureBuckets.NONE)),

  emailLocalPartIsDictionaryWord(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.LOCAL_PART)
      .setOperator(FeatureOperator.IS_DICTIONARY_WORD)
      .setScope(FeatureBuckets.NONE)),

  emailDomainPartIsDictionaryWord(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.email.name())
      .setMatchType(FeatureType.DOMAIN_PART)
      .setOperator(FeatureOperator.IS_DICTIONARY_WORD)
      .setScope(FeatureBuckets.NONE)),

  /**
   * Common-name checks are filed under DEMOGRAPHICS rather than SPAM and exist only for the first
   * and last names.
   */
  firstNameIsCommonAmericanName(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.firstname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_COMMON_USA_NAME)
      .setScope(FeatureBuckets.NONE)),

  lastNameIsCommonAmericanName(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.lastname.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_COMMON_USA_NAME)
      .setScope(FeatureBuckets.NONE)),

  /**
   * This constant and the five after it are the only ones that call setKey. So getPropertyName
   * returns a PropertyId name here, while getFallbackName still returns the phone property name.
   */
  phoneIsValid(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.phone.name())
      .setKey(PropertyId.phoneIsValid.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_VALID)
      .setScope(FeatureBuckets.NONE)),

  mobilePhoneIsValid(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.mobilephone.name())
      .setKey(PropertyId.mobilePhoneIsValid.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_VALID)
      .setScope(FeatureBuckets.NONE)),

  faxIsValid(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.SPAM)
      .setName(ContactProperty2.fax.name())
      .setKey(PropertyId.faxIsValid.name())
      .setMatchType(FeatureType.IDENTITY)
      .setOperator(FeatureOperator.IS_VALID)
      .setScope(FeatureBuckets.NONE)),

  /**
   * The extension constants use EXTRACT_EXTENSION with BUCKETED and the EXISTS scope, the only use
   * of that scope. All three are in countNames. The semicolon after the last one ends the constant
   * list, and ordinal() and values() follow this declaration order.
   */
  phoneExtensionLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.phone.name())
      .setKey(PropertyId.phoneExtension.name())
      .setMatchType(FeatureType.EXTRACT_EXTENSION)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.EXISTS)),

  mobilePhoneExtensionLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.mobilephone.name())
      .setKey(PropertyId.mobilePhoneExtension.name())
      .setMatchType(FeatureType.EXTRACT_EXTENSION)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.EXISTS)),

  faxExtensionLength(new PropertyFeatureBuilder()
      .setCategory(FeatureCategory.DEMOGRAPHICS)
      .setName(ContactProperty2.fax.name())
      .setKey(PropertyId.faxExtension.name())
      .setMatchType(FeatureType.EXTRACT_EXTENSION)
      .setOperator(FeatureOperator.BUCKETED)
      .setScope(FeatureBuckets.EXISTS));

  /**
   * Holds every setting of the constant; each getter below reads straight from it. The enum itself
   * stores nothing else per constant.
   */
  private final PropertyFeatureBuilder definition;

  /**
   * Pattern "#.##" prints at most two fraction digits and drops trailing zeros, for example 10.0
   * gives "10", 2.5 gives "2.5" and 3.14159 gives "3.14". The no-argument-locale constructor takes
   * the default locale's symbols, so the decimal separator can differ between JVMs. DecimalFormat
   * is not thread-safe, which is why formatNumber locks on this shared instance.
   */
  private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

  /**
   * Static fields of an enum are initialized after all constants, so every name referenced here
   * already exists. For the same reason the constructor cannot read this set or decimalFormat. The
   * set holds exactly the 25 constants whose scope is NAME_LENGTH, EMAIL_LENGTH, PHONE_LENGTH,
   * ACTIVITY_COUNTS or EXISTS; a new constant with one of those scopes must be added here by hand.
   */
  private static final Set<String> countNames = Sets.newHashSet(
      firstNameLength.name(),
      lastNameLength.name(),
      companyNameLength.name(),
      emailLength.name(),
      emailNumberBounces.name(),
      emailNumberOpen.name(),
      emailNumberClick.name(),
      emailNumberDelivered.name(),
      phoneLength.name(),
      mobilePhoneLength.name(),
      faxLength.name(),
      googlePlusClicks.name(),
      facebookClicks.name(),
      linkedInClicks.name(),
      twitterClicks.name(),
      broadcastClicks.name(),
      conversionEvents.name(),
      conversionEventsUnique.name(),
      eventCompletions.name(),
      visits.name(),
      pageViews.name(),
      averagePageViews.name(),
      phoneExtensionLength.name(),
      mobilePhoneExtensionLength.name(),
      faxExtensionLength.name()
  );

  /**
   * Runs once per constant during class initialization, before the static fields below are set. If
   * the builder's name is also null or empty, the key stays that way.
   */
  ContactFeature(PropertyFeatureBuilder definition) {
    // Without an explicit key, the property name serves as the key.
    if (Strings.isNullOrEmpty(definition.getKey())) {
      // The local parameter is reassigned to whatever setKey returns, so the field stores that
      // result. For example, firstNameLength gets the firstname property name as its key, while
      // phoneIsValid keeps its explicit PropertyId key.
      definition = definition.setKey(definition.getName());
    }
    this.definition = definition;
  }

  public FeatureCategory getCategory() {
    return definition.getCategory();
  }

  /**
   * Returns the value given to setName, the property the feature reads. For most constants it
   * equals getPropertyName; it differs only for the six constants that call setKey.
   */
  public String getFallbackName() {
    return definition.getName();
  }

  /**
   * Returns the builder's key, which the constructor has already defaulted to the name when no key
   * was set.
   */
  public String getPropertyName() {
    return definition.getKey();
  }

  /**
   * Present only where the constant called setOptionalMatchType, such as the email local-part and
   * domain-part similarities and socialHasClicked. For other constants the result is whatever the
   * builder holds by default.
   */
  public Optional<FeatureType> getSecondaryInput() {
    return definition.getOptionalMatchType();
  }

  /**
   * The primary FeatureType, stored through setMatchType, for example LENGTH, IDENTITY, LOCAL_PART
   * or EXTRACT_DIGITS.
   */
  public FeatureType getInput() {
    return definition.getMatchType();
  }

  /**
   * The FeatureOperator stored through setOperator. BUCKETED constants pair with a non-NONE scope
   * from getNormalization; the boolean-style operators use NONE.
   */
  public FeatureOperator getTransform() {
    return definition.getOperator();
  }

  public FeatureBuckets getNormalization() {
    return definition.getScope();
  }

  /**
   * The ExampleLabel stored through setLabelMode. Many constants never set it, and for those the
   * value comes from the builder's default.
   */
  public ExampleLabel getDirection() {
    return definition.getLabelMode();
  }

  /**
   * Names a half-open bucket that includes low and excludes high, matching inRangeIndicator. For
   * example, visits with low 1 and high 5 gives "visitsIn[1,5)", and low 0.5 and high 2.0 gives
   * "visitsIn[0.5,2)". The constant name, not the property name, starts the string.
   */
  public String formatInRange(double low, double high) {
    return String.format("%sIn[%s,%s)", name(), formatNumber(low), formatNumber(high));
  }

  /**
   * Produces a threshold label such as "pageViews>=10" for 10.0, matching the inclusive test in
   * atLeastIndicator.
   */
  public String formatAtLeast(double value) {
    return String.format("%s>=%s", name(), formatNumber(value));
  }

  /**
   * Produces an exact-value label such as "emailOptOut=1" for 1.0, matching equalsIndicator.
   */
  public String formatEquals(double value) {
    return String.format("%s=%s", name(), formatNumber(value));
  }

  /**
   * Holds the lock only for the single format call, so concurrent callers of the three format
   * methods queue briefly instead of sharing DecimalFormat's internal buffers. Values that round
   * to the same text, such as 3.141 and 3.144 (both "3.14"), yield identical labels.
   */
  private static String formatNumber(double value) {
    synchronized (decimalFormat) {
      return decimalFormat.format(value);
    }
  }

  /**
   * Lower bound inclusive, upper bound exclusive. With low 3 and high 5, a value of 3 gives 1.00,
   * 4.99 gives 1.00 and 5 gives 0.00. Adjacent ranges such as [3,5) and [5,8) therefore never both
   * fire. A NaN value, or a low at or above high, always yields 0.00.
   */
  public static double inRangeIndicator(double value, double low, double high) {
    return (value >= low && value < high) ? 1.00 : 0.00;
  }

  /**
   * Inclusive threshold: with threshold 10, the value 10 gives 1.00 and 9.99 gives 0.00. NaN fails
   * the comparison and yields 0.00.
   */
  public static double atLeastIndicator(double value, double threshold) {
    return (value >= threshold) ? 1.00 : 0.00;
  }

  /**
   * Uses exact double equality. A value computed as 0.1 + 0.2 compared with target 0.3 gives 0.00,
   * while stored integers such as 1.0 against 1 match. NaN never equals anything, so it yields
   * 0.00.
   */
  public static double equalsIndicator(double value, double target) {
    return (value == target) ? 1.00 : 0.00;
  }

  /**
   * Returns the same HashSet instance on every call rather than a copy, so any change a caller
   * makes is seen by every later caller and by membership checks elsewhere.
   */
  public static Set<String> getCountNames() {
    return countNames;
  }
}
