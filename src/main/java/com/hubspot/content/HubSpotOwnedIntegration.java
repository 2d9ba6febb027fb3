/*
 * Integration constants, each paired with a display name that getName() returns.
 */
package com.hubspot.content;

public enum HubSpotOwnedIntegration {
  EVENTBRITE("Eventbrite"),
  GOOGLE_CALENDAR("GoogleCalendar"),
  GO_TO_WEBINAR("GoToWebinar"),
  SURVEY_MONKEY("SurveyMonkey"),
  UBER_CONFERENCE("UberConference"),
  WISTIA("Wistia"),
  SALESFORCE("Salesforce");

  /**
   * Kept apart from the enum's name(): GO_TO_WEBINAR gives GoToWebinar.
   */
  private final String name;

  HubSpotOwnedIntegration(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
