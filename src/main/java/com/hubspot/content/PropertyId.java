/*
 * Identifiers whose name() strings serve as keys elsewhere. PropertyFeature uses constants such as
 * emailDomain and phoneType as feature keys, so renaming a constant changes those keys.
 */
package com.hubspot.content;

public enum PropertyId {
  portalId,
  companyId,
  vid,

  // Labels
  memberOfPositiveStaticList,
  memberOfNegativeStaticList,
  isPositiveExample,

  // Email
  emailDomain,

  // Phone-related
  phoneType,
  mobilePhoneType,
  faxType,
  phoneRegionCode,
  mobilePhoneRegionCode,
  faxRegionCode,
  phoneDescription,
  mobilePhoneDescription,
  faxDescription,
  phoneExtension,
  mobilePhoneExtension,
  faxExtension,
  phoneIsValid,
  mobilePhoneIsValid,
  faxIsValid,

  // Analytics Keys
  hasFilledOutForm,
}
