/*
 * Names the groups a feature can belong to, three of which are marked deprecated.
 */
package com.hubspot.content;

public enum FeatureCategory {
  @Deprecated
  NAME,
  @Deprecated
  COMMUNICATION,
  @Deprecated
  CATEGORICAL,
  EMAIL,
  ANALYTICS,
  SOCIAL,
  SPAM,
  CONTACT_COMPANY,
  DEMOGRAPHICS
}
