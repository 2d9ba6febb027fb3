/*
 * HTML-snippet integration with no validation, whose isAppIdAllowed returns true for every app id,
 * the wildcard included.
 */
package com.hubspot.content.model.jsintegrations;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = JsonDeserializer.None.class)
public class SampleApp extends HtmlJavaScriptIntegrationModel {
  @Override
  @JsonIgnore
  public boolean isAppIdAllowed(int appId) {
    return true;
  }
}
