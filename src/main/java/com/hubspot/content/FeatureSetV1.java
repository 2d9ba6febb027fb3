/*
 * Builds its feature set from six reusable field groups instead of an explicit list, and enables
 * eleven categorical property fields, including company, location and persona.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.Set;

public class FeatureSetV1 extends FeatureSpec implements Serializable {
  /**
   * ImmutableSet keeps insertion order; the groups are created once at class load and shared by
   * every FeatureSetV1 instance.
   */
  private static final Set<FeatureSpec> featureSets = ImmutableSet.<FeatureSpec>builder()
      .add(new PhoneFieldGroup())
      .add(new NameCompanyFeatureGroup())
      .add(new EmailFieldGroup())
      .add(new TrafficMetricGroup())
      .add(new SocialScoreGroup())
      .add(new SocialClickGroup())
      .build();

  @Override
  public Set<ContactFeature> getFeatureTypes() {
    // Delegates to the inherited allFeatureTypes with all six groups.
    return allFeatureTypes(featureSets);
  }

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
      .build();

  @Override
  public Set<PropertyFeature> getPropertyTypes() {
    return fields;
  }
}
