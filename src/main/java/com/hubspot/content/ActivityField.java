package com.hubspot.content;

/**
 * Parameters of an analytics activity request. Each field has a primary key and an alternate
 * key, both made from the field's name: ACTIVITY_TYPE is "activity_type" and "activityType".
 */
public enum ActivityField {
  ACTIVITY_TYPE("activity_type", "activityType"),
  PORTAL_ID("portal_id", "portalId"),
  IDENTITY_JSON("identity_json", "identityJson"),
  EVENT_ID("event_id", "eventId");

  private final String primaryKey;
  private final String alternateKey;

  ActivityField(String primaryKey, String alternateKey) {
    this.primaryKey = primaryKey;
    this.alternateKey = alternateKey;
  }

  public String getPrimaryKey() {
    return primaryKey;
  }

  public String getAlternateKey() {
    return alternateKey;
  }
}
