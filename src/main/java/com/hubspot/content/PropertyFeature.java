/*
 * Defines a fixed set of contact property features as enum constants. Each constant is described
 * by a PropertyFeatureBuilder that holds its property name, lookup key, category and match type,
 * and the getters read from that builder. A static map indexes every constant by its key, which
 * fromKey and hasKey use. The key, not the name, is the identity: phone, mobilephone and fax each
 * feed three constants that share a name but have distinct keys.
 */
package com.hubspot.content;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.function.Function;

public enum PropertyFeature {
  /**
   * Identity features set no key, so the constructor gives them their property name as key, for
   * example "hs_analytics_source" for SOURCE.
   */
  SOURCE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.hs_analytics_source.name())
          .setCategory(FeatureCategory.ANALYTICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  PERSONA(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.hs_persona.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  INDUSTRY(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.industry.name())
          .setCategory(FeatureCategory.CONTACT_COMPANY)
          .setMatchType(FeatureType.IDENTITY)
  ),

  NUM_EMPLOYEES(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.numemployees.name())
          .setCategory(FeatureCategory.CONTACT_COMPANY)
          .setMatchType(FeatureType.IDENTITY)
  ),

  STATE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.state.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  CITY(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.city.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  COUNTRY(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.country.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  JOB_TITLE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.jobtitle.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  IP_COUNTRY(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.ip_country.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  SALUTATION(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.salutation.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.IDENTITY)
  ),

  COMPANY(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.company.name())
          .setCategory(FeatureCategory.CONTACT_COMPANY)
          .setMatchType(FeatureType.IDENTITY)
  ),

  /**
   * The name comes from FormKeyType rather than a contact property, and the explicit key
   * hasFilledOutForm is what fromKey matches.
   */
  HAS_FILLED_FORM(
      new PropertyFeatureBuilder()
          .setName(FormKeyType.FORM.getKey())
          .setKey(PropertyId.hasFilledOutForm.name())
          .setCategory(FeatureCategory.ANALYTICS)
          .setMatchType(FeatureType.FORMTITLE_PAGETITLE)
  ),

  EMAIL_DOMAIN(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.email.name())
          .setKey(PropertyId.emailDomain.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.DOMAIN_PART)
  ),

  /**
   * The phone, mobile phone and fax properties each back a type, a region code and a description
   * feature. Only their explicit PropertyId keys keep the nine constants apart in featuresByKey.
   */
  PHONE_TYPE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.phone.name())
          .setKey(PropertyId.phoneType.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_TYPE)
  ),
  MOBILE_PHONE_TYPE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.mobilephone.name())
          .setKey(PropertyId.mobilePhoneType.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_TYPE)
  ),
  FAX_TYPE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.fax.name())
          .setKey(PropertyId.faxType.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_TYPE)
  ),

  PHONE_REGION_CODE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.phone.name())
          .setKey(PropertyId.phoneRegionCode.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_REGIONCODE)
  ),
  MOBILE_PHONE_REGION_CODE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.mobilephone.name())
          .setKey(PropertyId.mobilePhoneRegionCode.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_REGIONCODE)
  ),
  FAX_REGION_CODE(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.fax.name())
          .setKey(PropertyId.faxRegionCode.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_REGIONCODE)
  ),

  PHONE_DESCRIPTION(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.phone.name())
          .setKey(PropertyId.phoneDescription.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_DESCRIPTION)
  ),
  MOBILE_PHONE_DESCRIPTION(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.mobilephone.name())
          .setKey(PropertyId.mobilePhoneDescription.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_DESCRIPTION)
  ),
  FAX_DESCRIPTION(
      new PropertyFeatureBuilder()
          .setName(ContactProperty.fax.name())
          .setKey(PropertyId.faxDescription.name())
          .setCategory(FeatureCategory.DEMOGRAPHICS)
          .setMatchType(FeatureType.EXTRACT_DESCRIPTION)
  );

  /**
   * The builder itself is kept as the definition. Every getter below delegates to it instead of
   * copying its values into fields.
   */
  private final PropertyFeatureBuilder definition;

  /**
   * setKey returns the same builder, so reassigning the parameter changes the object passed in. A
   * null or empty key falls back to the name, so every constant has a usable key for
   * featuresByKey.
   */
  PropertyFeature(PropertyFeatureBuilder definition) {
    // Features without an explicit key are keyed by their name
    if (Strings.isNullOrEmpty(definition.getKey())) {
      definition = definition.setKey(definition.getName());
    }
    this.definition = definition;
  }

  public String getName() {
    return definition.getName();
  }

  public String getKey() {
    return definition.getKey();
  }

  public FeatureCategory getCategory() {
    return definition.getCategory();
  }

  public FeatureType getMatchType() {
    return definition.getMatchType();
  }

  // All the possible formKey types
  enum FormKeyType {
    /**
     * The formKey type used as the property name of HAS_FILLED_FORM.
     */
    FORM("fake__formSubmission");

    private final String key;

    FormKeyType(String key) {
      this.key = key;
    }

    public String getKey() {
      return key;
    }
  }

  /**
   * This is a static initializer in the enum body, so it runs after all constants are constructed
   * and values() is fully populated. It relies on keys being distinct across constants, so that
   * each key maps to exactly one feature.
   */
  private static final ImmutableMap<String, PropertyFeature> featuresByKey =
      Arrays.asList(PropertyFeature.values())
          .stream()
          .collect(CollectionUtils2.toImmutableMap(PropertyFeature::getKey, Function.identity()));

  public static PropertyFeature fromKey(String key) {
    // Matching is exact and case-sensitive. An unknown key yields null, because ImmutableMap.get
    // returns null for absent keys.
    return featuresByKey.get(key);
  }

  public static boolean hasKey(String key) {
    // Use this before fromKey when the caller cannot accept a null result.
    return featuresByKey.keySet().contains(key);
  }
}
