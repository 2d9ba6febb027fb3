/*
 * Names Facebook event properties. Every constant except POST_ID takes its name from the matching
 * ConversionProperty constant, so those names stay identical to the conversion property names.
 */
package com.hubspot.content;

public enum FacebookEventProperty {
  POST_ID("postId"),
  IS_CONVERSION(ConversionProperty.IS_CONVERSION.getPropertyName()),
  CONTACT_LIFECYCLESTAGE(ConversionProperty.CONTACT_LIFECYCLESTAGE.getPropertyName()),
  PORTALID(ConversionProperty.PORTALID.getPropertyName()),
  TIMESTAMP(ConversionProperty.TIMESTAMP.getPropertyName()),
  EVENT_ID(ConversionProperty.EVENT_ID.getPropertyName());

  private final String propertyName;

  FacebookEventProperty(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
