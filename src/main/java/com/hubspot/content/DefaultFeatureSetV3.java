/*
 * Feature specification identical to DefaultFeatureSetV2 in its features and bucketing, differing
 * only in its categorical property fields.
 */
package com.hubspot.content;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

// Adds region codes and countries to the property features of DefaultFeatureSetV2
public class DefaultFeatureSetV3 extends DefaultFeatureSetV2 implements Serializable {
  /**
   * A separate copy, not derived from the parent's private set, so edits to DefaultFeatureSetV2's
   * fields do not reach this list.
   */
  private static final Set<PropertyFeature> enabledFields = EnumSet.of(
      PropertyFeature.SOURCE,
      PropertyFeature.JOB_TITLE,
      PropertyFeature.SALUTATION,
      PropertyFeature.PHONE_TYPE,
      PropertyFeature.MOBILE_PHONE_TYPE,
      PropertyFeature.FAX_TYPE,
      PropertyFeature.PHONE_REGION_CODE,
      PropertyFeature.MOBILE_PHONE_REGION_CODE,
      PropertyFeature.FAX_REGION_CODE,
      PropertyFeature.COUNTRY,
      PropertyFeature.IP_COUNTRY
  );

  @Override
  public Set<PropertyFeature> getPropertyTypes() {
    return enabledFields;
  }
}
