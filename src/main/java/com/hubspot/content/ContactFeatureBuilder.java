/*
 * Turns one contact property (a key and its raw value) into a collection of PropertyFeatureValue
 * for classification, and turns associated contact entries into form features. buildFeatures
 * routes each key in a fixed order: phone, mobile phone and fax keys go to buildPhoneFeatures,
 * keys named by an enabled feature go to buildEmailFeatures, and any other key passes through as a
 * single raw value. The enabled-feature set is fixed at construction and gates the optional phone
 * features and the form feature. A static analyzer parses phone numbers once per call.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;
import com.hubspot.content.PhoneNumberAnalyzer.PhoneNumberInfo;
import com.hubspot.content.PropertyFeatureValue.ValueSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Build and enrich features for classification. High level methods for calculating metadata features.
 */
public class ContactFeatureBuilder {
  /**
   * Static, so every builder instance shares this one analyzer; only buildPhoneFeatures uses it.
   */
  private final static PhoneNumberAnalyzer phoneParser = new PhoneNumberAnalyzer();

  /**
   * Indexes enabled features by their property name; a Multimap because several features may share
   * one name, and get(key) returns all of them.
   */
  private final Multimap<String, PropertyFeature> fieldsByProperty;

  /**
   * Same set object that was passed in; consulted on each call to decide which optional phone
   * features and whether the form feature are produced.
   */
  private final Set<PropertyFeature> enabledFeatures;

  /**
   * Keys in this set are routed to phone parsing before fieldsByProperty is checked, so they never
   * reach the email path even if an enabled feature shares their name.
   */
  private final static Set<String> phonePropertyNames = ImmutableSet.<String>builder().add(
      ContactProperty.phone.name())
      .add(ContactProperty.mobilephone.name())
      .add(ContactProperty.fax.name())
      .build();


  public ContactFeatureBuilder(Set<PropertyFeature> enabledFeatures) {
    this.enabledFeatures = enabledFeatures;
    // Built once here as an immutable multimap, so later changes to the passed set show up in
    // enabledFeatures but not in this index.
    fieldsByProperty = enabledFeatures.stream()
        .collect(GuavaCollectors.toImmutableMultimap(PropertyFeature::getName, Function.identity()));
  }

  /**
   * Enrich properties that need extra features.
   */
  public Collection<PropertyFeatureValue> buildFeatures(String key, String value) {
    // Used only by the last two paths; the phone path returns its own list.
    List<PropertyFeatureValue> results = new ArrayList<>();

    // Checked first, so a phone key skips both the email and raw-value paths.
    if (phonePropertyNames.contains(key)) {
      return buildPhoneFeatures(key, value);
    }

    // Example: key "email" with EMAIL_DOMAIN enabled yields a domain categorical plus the raw
    // email value.
    if (fieldsByProperty.containsKey(key)) {
      results.addAll(buildEmailFeatures(fieldsByProperty.get(key), value));
      return results;
    }

    // Fallback: one plain value feature keyed by the property name.
    results.add(PropertyFeatureFactory.createValue(key, value));

    return results;
  }

  /**
   * Create a Categorical HAS_FILLED_FORM feature from each of the Associated ContactEntries.
   */
  public Collection<PropertyFeatureValue> buildFormFeatures(Collection<ContactProtos.ContactEntry> associatedContactEntries) {
    // When HAS_FILLED_FORM is disabled the entries are ignored and an empty immutable set is
    // returned.
    if (!enabledFeatures.contains(PropertyFeature.HAS_FILLED_FORM)) {
      return Collections.emptySet();
    }

    // Each entry yields one HAS_FILLED_FORM feature tagged with the FORM source; collecting into a
    // Set merges entries whose feature values are equal.
    return associatedContactEntries.stream()
        .map(entry -> formValues(entry))
        .map(values -> PropertyFeatureFactory.createFromList(PropertyFeature.HAS_FILLED_FORM.getKey(), values, true, ValueSource.FORM))
        .collect(Collectors.toSet());
  }

  /**
   * Form id always comes first, then the page title only when the proto has one set.
   */
  private static List<String> formValues(ContactProtos.ContactEntry entry) {
    List<String> results = new ArrayList<>();

    results.add(entry.getFormId());
    if (entry.hasPageTitle()) {
      results.add(entry.getPageTitle());
    }

    return results;
  }

  /**
   * Parse a phone number property into a list of phone features.
   */
  private List<PropertyFeatureValue> buildPhoneFeatures(String propertyName, String value) {
    // Capacity 6 is the most any branch adds: validity, extension, three optional categoricals and
    // the raw value.
    List<PropertyFeatureValue> phoneFeatures = new ArrayList<>(6);
    // The number is analyzed once and the same result feeds every feature added below.
    PhoneNumberInfo phoneNumberInfo = phoneParser.analyze(value, propertyName);

    // The three branches have the same shape and differ only in the property ids and feature keys
    // they write.
    if (ContactProperty.phone.name().equals(propertyName)) {
      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.phoneIsValid.name(), phoneNumberInfo.getValidityText())
      );
      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.phoneExtension.name(), phoneNumberInfo.getExtension())
      );

      // Validity and extension are always added; description, region code and type only when their
      // feature is enabled.
      if (enabledFeatures.contains(PropertyFeature.PHONE_DESCRIPTION)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.PHONE_DESCRIPTION.getKey(), phoneNumberInfo.getDescription())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.PHONE_REGION_CODE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.PHONE_REGION_CODE.getKey(), phoneNumberInfo.getRegionCode())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.PHONE_TYPE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.PHONE_TYPE.getKey(), phoneNumberInfo.getType())
        );
      }
    } else if (ContactProperty.mobilephone.name().equals(propertyName)) {
      // Mobile-phone branch: same steps as phone, under mobile-phone ids and keys.
      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.mobilePhoneIsValid.name(), phoneNumberInfo.getValidityText())
      );
      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.mobilePhoneExtension.name(), phoneNumberInfo.getExtension())
      );

      if (enabledFeatures.contains(PropertyFeature.MOBILE_PHONE_DESCRIPTION)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.MOBILE_PHONE_DESCRIPTION.getKey(), phoneNumberInfo.getDescription())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.MOBILE_PHONE_REGION_CODE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.MOBILE_PHONE_REGION_CODE.getKey(), phoneNumberInfo.getRegionCode())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.MOBILE_PHONE_TYPE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.MOBILE_PHONE_TYPE.getKey(), phoneNumberInfo.getType())
        );
      }
    } else if (ContactProperty.fax.name().equals(propertyName)) {
      // Fax branch: same steps again, under fax ids and keys.
      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.faxIsValid.name(), phoneNumberInfo.getValidityText())
      );

      phoneFeatures.add(
          PropertyFeatureFactory.createValue(PropertyId.faxExtension.name(), phoneNumberInfo.getExtension())
      );

      if (enabledFeatures.contains(PropertyFeature.FAX_DESCRIPTION)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.FAX_DESCRIPTION.getKey(), phoneNumberInfo.getDescription())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.FAX_REGION_CODE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.FAX_REGION_CODE.getKey(), phoneNumberInfo.getRegionCode())
        );
      }

      if (enabledFeatures.contains(PropertyFeature.FAX_TYPE)) {
        phoneFeatures.add(
            PropertyFeatureFactory.createCategorical(PropertyFeature.FAX_TYPE.getKey(), phoneNumberInfo.getType())
        );
      }
    }
    // The raw value is appended last in every branch; e.g. phone with all three options enabled
    // gives phoneIsValid, phoneExtension, description, region code, type, then phone.
    phoneFeatures.add(PropertyFeatureFactory.createValue(propertyName, value));

    return phoneFeatures;
  }

  /**
   * propertyFeatures holds every enabled feature that shares the property name being built.
   */
  private List<PropertyFeatureValue> buildEmailFeatures(Collection<PropertyFeature> propertyFeatures, String value) {
    List<PropertyFeatureValue> emailFeatures = new ArrayList<>();

    // EMAIL_DOMAIN takes precedence: any other features sharing this name produce nothing on this
    // path.
    if (propertyFeatures.contains(PropertyFeature.EMAIL_DOMAIN)) {

      emailFeatures.add(PropertyFeatureFactory.createCategorical(
          PropertyFeature.EMAIL_DOMAIN.getKey(), StringFeatureUtils.emailDomain(value)));
      // The raw value is stored under the email property name, whatever key was passed in.
      emailFeatures.add(PropertyFeatureFactory.createValue(ContactProperty.email.name(), value));
      return emailFeatures;
    }

    // Otherwise each feature becomes one categorical keyed by its own key carrying the unmodified
    // value; no raw value feature is added on this path.
    return propertyFeatures.stream()
        .map(feature -> {
          return PropertyFeatureFactory.createCategorical(feature.getKey(), value);
        }).collect(Collectors.toList());
  }
}
