/*
 * HTML-snippet integration allowed for exactly one app id; the ANY_APP_ID wildcard is rejected
 * because the override does not call the base check.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = JsonDeserializer.None.class)
public class SnapEngage extends HtmlJavaScriptIntegrationModel {
  @Override
  @JsonIgnore
  public boolean isAppIdAllowed(int appId) {
    return appId == 25696;
  }
}
