/*
 * HTML-snippet integration that accepts only two fixed app ids; because it does not call the base
 * check, the ANY_APP_ID wildcard is rejected.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = JsonDeserializer.None.class)
public class Drift extends HtmlJavaScriptIntegrationModel {
  @Override
  @JsonIgnore
  public boolean isAppIdAllowed(int appId) {
    return appId == 31318 || appId == 31383;
  }
}
