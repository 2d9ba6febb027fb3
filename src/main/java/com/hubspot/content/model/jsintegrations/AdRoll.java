/*
 * Integration model holding an ad id and a pixel id. validate requires both to be upper-case
 * alphanumeric strings of at least twelve characters. Besides the shared wildcard, one fixed app
 * id is also allowed.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Turns off the base class's custom deserializer, so treeToValue binds this class's fields
 * directly instead of re-entering JavaScriptIntegrationDeserializer.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
public class AdRoll extends JavaScriptIntegrationModel {
  private String adId;
  private String pixelId;

  private static final Pattern adIdPattern = Pattern.compile("^[A-Z0-9]{12,}$");
  /**
   * matches() tests the whole string, so the missing ^ anchor gives the same result as the ad id
   * pattern.
   */
  private static final Pattern pixelIdPattern = Pattern.compile("[A-Z0-9]{12,}$");
  private static final int ALLOWED_APP_ID = 31942;

  public AdRoll() {}

  public AdRoll(String adId, String pixelId) {
    this.adId = adId;
    this.pixelId = pixelId;
  }

  @Override
  public boolean validate() {
    return Truthiness.truthy(adId) && adIdPattern.matcher(adId).matches() &&
        Truthiness.truthy(pixelId) && pixelIdPattern.matcher(pixelId).matches();
  }

  public String getAdId() {
    return adId;
  }

  public String getPixelId() {
    return pixelId;
  }

  public void setAdId(String adId) {
    this.adId = adId;
  }

  public void setPixelId(String pixelId) {
    this.pixelId = pixelId;
  }

  @Override
  public String toString() {
    return "AdRoll{" +
        "adId='" + adId + '\'' +
        ", pixelId='" + pixelId + '\'' +
        '}';
  }

  @Override
  public boolean isAppIdAllowed(int appId) {
    // Keeps the base wildcard: 31942 is allowed, ANY_APP_ID (-9999) is allowed through super, and
    // any other id is rejected.
    return super.isAppIdAllowed(appId) || appId == ALLOWED_APP_ID;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AdRoll adRoll = (AdRoll) o;
    return Objects.equals(adId, adRoll.adId) &&
        Objects.equals(pixelId, adRoll.pixelId);
  }

  @Override
  public int hashCode() {

    return Objects.hash(adId, pixelId);
  }
}
