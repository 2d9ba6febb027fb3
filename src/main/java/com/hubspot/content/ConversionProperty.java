/*
 * Names the conversion properties; each constant carries the exact string key it is stored under.
 */
package com.hubspot.content;

public enum ConversionProperty {
  IS_CONVERSION("is_conversion"),
  EVENT_ID("eventId"),
  CONTACT_LIFECYCLESTAGE("contact_lifecyclestage"),
  TIMESTAMP("timestamp"),
  PORTALID("portalId");

  private final String propertyName;

  private ConversionProperty(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return this.propertyName;
  }
}
