/*
 * Integration model holding a tracking id, which is valid only when it has the form
 * UA-digits-digits.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Objects;
import java.util.regex.Pattern;

@JsonDeserialize(using = JsonDeserializer.None.class)
public class GoogleAnalytics extends JavaScriptIntegrationModel {
  private String trackingId;

  /**
   * For example, "UA-12345-1" passes, while "UA-12345" and "ua-12345-1" fail.
   */
  private static final Pattern trackingIdPattern = Pattern.compile("^UA\\-[0-9]+\\-[0-9]+$");

  public GoogleAnalytics() {}

  public GoogleAnalytics(String trackingId) {
    this.trackingId = trackingId;
  }

  @Override
  public boolean validate() {
    return Truthiness.truthy(trackingId) && trackingIdPattern.matcher(trackingId).matches();
  }

  public void setTrackingId(String trackingId) {
    this.trackingId = trackingId;
  }

  public String getTrackingId() {
    return trackingId;
  }

  @Override
  public String toString() {
    return "GoogleAnalytics{" +
        "trackingId='" + trackingId + '\'' +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses instanceof, unlike AdRoll's getClass check, so an instance of a subclass with the same
    // id can compare equal.
    if (!(o instanceof GoogleAnalytics)) return false;
    GoogleAnalytics that = (GoogleAnalytics) o;
    return Objects.equals(trackingId, that.trackingId);
  }

  @Override
  public int hashCode() {

    // Objects.hashCode gives 0 for a null id, which fits equals treating two null ids as equal.
    return Objects.hashCode(trackingId);
  }
}
