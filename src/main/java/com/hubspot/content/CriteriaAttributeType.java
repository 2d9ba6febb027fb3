/*
 * Pairs each criteria kind with the module-data key that holds its values, a two-slot template
 * format for one if/elseif test, and the options class its criterion JSON is read into.
 */
package com.hubspot.content;

import com.hubspot.content.model.SmartType;

/**
 * Particular criteria with particular attributes and format.
 */
public enum CriteriaAttributeType {
  LIFECYCLE("lifecycle_stages", "{{ %s contact.lifecyclestage='%s' }}", LifecycleOptions.class),
  LIST_MEMBERSHIP("list_ids","{{ %s list.%s }}", ListIdOptions.class);

  private final String attribute;
  private final String format;
  private final Class<HasOptions> criterionClass;

  CriteriaAttributeType(String attribute, String format, Class criterionClass) {
    this.attribute = attribute;
    this.format = format;
    this.criterionClass = criterionClass;
  }

  public String getAttribute() {
    return attribute;
  }

  public String getFormat() {
    return format;
  }

  public Class<HasOptions> getCriterionClass() {
    return criterionClass;
  }

  /**
   * Only the two lifecycle smart types select LIFECYCLE; every other value, null included, falls
   * through to LIST_MEMBERSHIP.
   */
  public static CriteriaAttributeType fromSmartType(SmartType smartType) {
    if(smartType == SmartType.LIFE_CYCLE || smartType == SmartType.CONTACT_LIFECYCLE)
      return LIFECYCLE;
    return LIST_MEMBERSHIP;
  }
}
