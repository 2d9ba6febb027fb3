/*
 * Widens FeatureSetV2: the phone and name groups are swapped for PhoneExtendedFieldGroup and
 * NameCompanyDictionaryGroup, eleven more property fields cover email domain, per-number
 * description, region code and type, and form filling, and numeric features get explicit bucket
 * boundaries.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

public class FeatureSetV3 extends FeatureSpec implements Serializable {
  private static final Set<FeatureSpec> featureSets = ImmutableSet.<FeatureSpec>builder()
      .add(new PhoneExtendedFieldGroup())
      .add(new NameCompanyDictionaryGroup())
      .add(new EmailFieldGroup())
      .add(new TrafficMetricGroup())
      .add(new SocialScoreGroup())
      .build();

  @Override
  public Set<ContactFeature> getFeatureTypes() {
    return allFeatureTypes(featureSets);
  }

  /**
   * Twenty-two fields: the eleven shared with FeatureSetV1 and V2 come first, and ImmutableSet
   * keeps this insertion order when iterated.
   */
  private static final Set<PropertyFeature> fields = ImmutableSet.<PropertyFeature>builder()
      .add(PropertyFeature.SOURCE)
      .add(PropertyFeature.PERSONA)
      .add(PropertyFeature.INDUSTRY)
      .add(PropertyFeature.NUM_EMPLOYEES)
      .add(PropertyFeature.STATE)
      .add(PropertyFeature.CITY)
      .add(PropertyFeature.COUNTRY)
      .add(PropertyFeature.JOB_TITLE)
      .add(PropertyFeature.IP_COUNTRY)
      .add(PropertyFeature.SALUTATION)
      .add(PropertyFeature.COMPANY)
      .add(PropertyFeature.EMAIL_DOMAIN)
      .add(PropertyFeature.FAX_DESCRIPTION)
      .add(PropertyFeature.FAX_REGION_CODE)
      .add(PropertyFeature.FAX_TYPE)
      .add(PropertyFeature.MOBILE_PHONE_DESCRIPTION)
      .add(PropertyFeature.MOBILE_PHONE_REGION_CODE)
      .add(PropertyFeature.MOBILE_PHONE_TYPE)
      .add(PropertyFeature.PHONE_DESCRIPTION)
      .add(PropertyFeature.PHONE_REGION_CODE)
      .add(PropertyFeature.PHONE_TYPE)
      .add(PropertyFeature.HAS_FILLED_FORM)
      .build();

  @Override
  public Set<PropertyFeature> getPropertyTypes() {
    return fields;
  }

  /**
   * Same rule as DefaultFeatureSetV2.vectorExtractor, written out again because this class extends
   * FeatureSpec directly, so a change to one does not affect the other.
   */
  @Override
  public Function<ContactFeature, List<Double>> vectorExtractor() {
    return (feature -> {
      FeatureBuckets scope = feature.getNormalization();
      switch(scope) {
        case ACTIVITY_COUNTS:
          // A feature in the ACTIVITY_COUNTS group, for example, gets the five boundaries 1, 3, 5,
          // 7 and 9 rather than the group's own.
          return Lists.newArrayList(1D, 3D, 5D, 7D, 9D); // fixed bucket boundaries for activity counts
        default:
          return scope.getBucketBoundaries();
      }
    });
  }
}
