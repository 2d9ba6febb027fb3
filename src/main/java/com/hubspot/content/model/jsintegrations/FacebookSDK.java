/*
 * Integration model carrying one app id string, which is valid only when it is all digits and at
 * least nine characters long.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Objects;
import java.util.regex.Pattern;

@JsonDeserialize(using = JsonDeserializer.None.class)
public class FacebookSDK extends JavaScriptIntegrationModel {
  /**
   * This string is separate from the int that isAppIdAllowed receives; that check is not
   * overridden, so it accepts only ANY_APP_ID.
   */
  private String appId;

  /**
   * For example, "123456789" passes, while "12345678" (too short) and "12a456789" (contains a
   * letter) fail.
   */
  private static final Pattern appIdPattern = Pattern.compile("^[0-9]{9,}$");

  public FacebookSDK() {}

  public FacebookSDK(String appId) {
    this.appId = appId;
  }

  @Override
  public boolean validate() {
    return Truthiness.truthy(appId) && appIdPattern.matcher(appId).matches();
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  @Override
  public String toString() {
    return "FacebookSDK{" +
        "appId='" + appId + '\'' +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FacebookSDK facebookSDK = (FacebookSDK) o;
    return Objects.equals(appId, facebookSDK.appId);
  }

  @Override
  public int hashCode() {

    return Objects.hash(appId);
  }
}
