/*
 * Maps each tracking field to its string property name. Ad-account fields use their own literals;
 * conversion fields take their names from ConversionProperty.
 */
package com.hubspot.content;

public enum TrackingField {
  ACCOUNT_ID("accountId"),
  CAMPAIGN_ID("campaignId"),
  AD_SET_ID("adSetId"),
  AD_ID("adId"),
  SOURCE("source"),
  /**
   * Reusing ConversionProperty's names keeps both enums producing identical keys for the same
   * property.
   */
  IS_CONVERSION(ConversionProperty.IS_CONVERSION.getPropertyName()),
  CONTACT_LIFECYCLESTAGE(ConversionProperty.CONTACT_LIFECYCLESTAGE.getPropertyName()),
  PORTALID(ConversionProperty.PORTALID.getPropertyName()),
  TIMESTAMP(ConversionProperty.TIMESTAMP.getPropertyName()),
  EVENT_ID(ConversionProperty.EVENT_ID.getPropertyName());

  private final String propertyName;

  private TrackingField(String propertyName) {
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return this.propertyName;
  }
}
